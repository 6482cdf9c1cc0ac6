package com.live.paopao.live.bean;

/**
 * Plain holder for a message with its live id and room id, and the room's roomtype and livetype
 * where the message gave them. All fields are strings and stay null when built with the no-arg
 * constructor.
 */
public class AllRoomFlyBean {
    private String msg;
    private String liveuid;//直播id
    private String roomid;//房间id
    private String roomtype;
    private String livetype;

    public AllRoomFlyBean() {
    }

    public AllRoomFlyBean(String msg, String liveuid, String roomid) {
        this.msg = msg;
        this.liveuid = liveuid;
        this.roomid = roomid;
    }

    public AllRoomFlyBean(String msg, String liveuid, String roomid, String roomtype, String livetype) {
        this(msg, liveuid, roomid);
        this.roomtype = roomtype;
        this.livetype = livetype;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLiveuid() {
        return liveuid;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public String getLivetype() {
        return livetype;
    }
}
