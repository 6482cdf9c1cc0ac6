package com.live.paopao.bean;

import java.util.List;

/**
 * Seats of a voice room: the reply of live/getAudioLiveSeatList, and also the data of the
 * "AudioLiveSeatList" room message, both read by Gson. All values are strings; seatid is a
 * number in text (1 for the first seat) and uid is "" for an empty seat.
 */
public class AudioLiveSeatListBean {

    private String code;
    private String msg;
    private List<SeatlistBean> seatlist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SeatlistBean> getSeatlist() {
        return seatlist;
    }

    public void setSeatlist(List<SeatlistBean> seatlist) {
        this.seatlist = seatlist;
    }

    /**
     * One seat. micstate and seatstate are server flags kept as text.
     */
    public static class SeatlistBean {

        private String seatid;
        private String uid;
        private String nickname;
        private String avatar;
        private String micstate;
        private String seatstate;

        public String getSeatid() {
            return seatid;
        }

        public void setSeatid(String seatid) {
            this.seatid = seatid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMicstate() {
            return micstate;
        }

        public void setMicstate(String micstate) {
            this.micstate = micstate;
        }

        public String getSeatstate() {
            return seatstate;
        }

        public void setSeatstate(String seatstate) {
            this.seatstate = seatstate;
        }
    }
}
