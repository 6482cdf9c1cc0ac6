/*
 * Gathers many unrelated string fields in one flat class: result codes and messages, balances,
 * live room and stream details, game details, levels, user ids and a nested share bean. Every
 * field starts null and changes only through its setter or whatever fills the bean. A caller
 * should therefore expect most fields to be absent in any one instance. toString reports only
 * three of the fields.
 */
package com.live.paopao.bean;

public class General {

    /**
     * avatar and avatar_status are separate strings, and setting one leaves the other unchanged.
     */
    private String avatar;
    private String avatar_status;

    /**
     * Only code, msg and mumubi are printed. Everything else, including diamand and the stream
     * addresses, is left out of logs. Each value is quoted, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "General{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", mumubi='" + mumubi + '\'' +
                '}';
    }

    /**
     * Counts and amounts such as newfanscount, diamand, redcash and cash are strings. Any
     * arithmetic needs parsing by the caller, which must also handle null or non-numeric text.
     */
    private String newfanscount;
    private String diamand;
    private String redcash;
    private String cash;
    /**
     * These game fields match those in GameBean.ListBean, but there is no int image field here
     * like egameimg.
     */
    private String gameurl;
    private String gamename;
    private String gameremark;
    private String gameimg;
    private String gamebigimg;
    private String gametype;
    private String screentype;
    /**
     * This is a second code and message pair, apart from code and msg. Nothing here links the two,
     * so a caller must read whichever pair was filled.
     */
    private String rescode;
    private String resmsg;
    private String livelength;
    private String publishurl;//推流地址
    /**
     * usercount, score, time and livelength are also text. A null means the value was never set.
     */
    private String usercount;
    private String score;
    private String pkid;
    private String time;
    private String roomid;
    private String livelogid;
    private String userlevelimg;
    private String livelevel;
    /**
     * Flags such as bindstate and quic stay raw strings with no boolean conversion, so checks must
     * compare their text.
     */
    private String bindstate;
    private String quic;
    private String livetype;//直播类型
    private String roomtype;//直播间类型

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    /**
     * Fields in this class are declared among the accessors, so find them by name rather than by
     * position.
     */
    private String isopen;

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    private String isfollow;
    private String liveuid;

    public String getLiveuid() {
        return liveuid;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    private String payid;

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

    /**
     * This is the main result pair. Together with mumubi, these are the only fields toString
     * prints.
     */
    private String code;
    private String msg;


    private String videourl;//拉流地址

    private String mumubi;

    public String getGameurl() {
        return gameurl;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGameremark() {
        return gameremark;
    }

    public void setGameremark(String gameremark) {
        this.gameremark = gameremark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(String avatar_status) {
        this.avatar_status = avatar_status;
    }

    public String getNewfanscount() {
        return newfanscount;
    }

    public void setNewfanscount(String newfanscount) {
        this.newfanscount = newfanscount;
    }

    public String getDiamand() {
        return diamand;
    }

    public void setDiamand(String diamand) {
        this.diamand = diamand;
    }

    public String getGameimg() {
        return gameimg;
    }

    public void setGameimg(String gameimg) {
        this.gameimg = gameimg;
    }

    public String getGamebigimg() {
        return gamebigimg;
    }

    public void setGamebigimg(String gamebigimg) {
        this.gamebigimg = gamebigimg;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getScreentype() {
        return screentype;
    }

    public void setScreentype(String screentype) {
        this.screentype = screentype;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }

    public String getLivelength() {
        return livelength;
    }

    public void setLivelength(String livelength) {
        this.livelength = livelength;
    }

    public String getPublishurl() {
        return publishurl;
    }

    public void setPublishurl(String publishurl) {
        this.publishurl = publishurl;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getLivelogid() {
        return livelogid;
    }

    public void setLivelogid(String livelogid) {
        this.livelogid = livelogid;
    }

    public String getUserlevelimg() {
        return userlevelimg;
    }

    public void setUserlevelimg(String userlevelimg) {
        this.userlevelimg = userlevelimg;
    }

    public String getLivelevel() {
        return livelevel;
    }

    public void setLivelevel(String livelevel) {
        this.livelevel = livelevel;
    }

    /**
     * Returns the stored ShareinfoBean reference itself, so changes made through it are seen by
     * every holder of this General. It is null until setShareinfo.
     */
    public ShareinfoBean getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(ShareinfoBean shareinfo) {
        this.shareinfo = shareinfo;
    }

    private ShareinfoBean shareinfo;

    /**
     * Groups four share strings (title, content, image and url) into one nested object. All four
     * are null until set.
     */
    public static class ShareinfoBean {
        public String getSharetitle() {
            return sharetitle;
        }

        public void setSharetitle(String sharetitle) {
            this.sharetitle = sharetitle;
        }

        public String getSharecontent() {
            return sharecontent;
        }

        public void setSharecontent(String sharecontent) {
            this.sharecontent = sharecontent;
        }

        public String getShareimg() {
            return shareimg;
        }

        public void setShareimg(String shareimg) {
            this.shareimg = shareimg;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        private String sharetitle;
        private String sharecontent;
        private String shareimg;
        private String shareurl;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }

    /**
     * userlevel is separate from livelevel and userlevelimg, and updating one does not touch the
     * others.
     */
    private String userlevel;

    public String getBankdiamand() {
        return bankdiamand;
    }

    public void setBankdiamand(String bankdiamand) {
        this.bankdiamand = bankdiamand;
    }

    /**
     * Kept apart from diamand; the two amounts are never combined or compared here.
     */
    private String bankdiamand;

    public String getTaskurl() {
        return taskurl;
    }

    public void setTaskurl(String taskurl) {
        this.taskurl = taskurl;
    }

    private String taskurl;

    public String getLivestar() {
        return livestar;
    }

    public void setLivestar(String livestar) {
        this.livestar = livestar;
    }

    private String livestar;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * userid and userpwd are stored exactly as given, and toString leaves both out.
     */
    private String userid;

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }

    private String userpwd;

    public String getMaxsmallvideoid() {
        return maxsmallvideoid;
    }

    public void setMaxsmallvideoid(String maxsmallvideoid) {
        this.maxsmallvideoid = maxsmallvideoid;
    }

    public String getMaxdynamicid() {
        return maxdynamicid;
    }

    public void setMaxdynamicid(String maxdynamicid) {
        this.maxdynamicid = maxdynamicid;
    }

    /**
     * These ids are strings, so sorting them as text puts "10" before "9". Parse them before
     * comparing as numbers.
     */
    private String maxsmallvideoid;
    private String maxdynamicid;

    public String getBindstate() {
        return bindstate;
    }

    public void setBindstate(String bindstate) {
        this.bindstate = bindstate;
    }

    public String getQuic() {
        return quic;
    }

    public void setQuic(String quic) {
        this.quic = quic;
    }

    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getMumubi() {
        return mumubi;
    }

    public void setMumubi(String mumubi) {
        this.mumubi = mumubi;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getRedcash() {
        return redcash;
    }

    public void setRedcash(String redcash) {
        this.redcash = redcash;
    }
}
