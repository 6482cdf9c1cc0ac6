/*
 * Describes a guard-opening message between a sender (from*) and a receiver (to*), together with
 * the guard level. It is built with just the sender's nickname and avatar and the level, and the
 * other fields are filled through setters.
 */
package com.live.paopao.live.bean;

public class LiveOpenGuardBean {
    private String msgtype;
    private String fromuid;
    private String fromnick;
    private String fromavatar;
    private String touid;
    private String tonick;
    private String toavatar;
    private String guardlevel;//守护等级,1：总督,2：提督,3：舰长

    /**
     * The only constructor. It leaves msgtype, fromuid, touid, tonick and toavatar null, so code
     * that reads them must check for null until their setters have run.
     */
    public LiveOpenGuardBean(String fromnick, String fromavatar, String guardlevel) {
        this.fromnick = fromnick;
        this.fromavatar = fromavatar;
        this.guardlevel = guardlevel;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public String getFromnick() {
        return fromnick;
    }

    public void setFromnick(String fromnick) {
        this.fromnick = fromnick;
    }

    public String getFromavatar() {
        return fromavatar;
    }

    public void setFromavatar(String fromavatar) {
        this.fromavatar = fromavatar;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getTonick() {
        return tonick;
    }

    public void setTonick(String tonick) {
        this.tonick = tonick;
    }

    public String getToavatar() {
        return toavatar;
    }

    public void setToavatar(String toavatar) {
        this.toavatar = toavatar;
    }

    public String getGuardlevel() {
        return guardlevel;
    }

    public void setGuardlevel(String guardlevel) {
        this.guardlevel = guardlevel;
    }
}
