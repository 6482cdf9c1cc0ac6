/*
 * Holds one user entering a room, for the entrance banner. The constructor sets all eight fields,
 * and readers get them through getters. The specialeffects field picks the banner background, per
 * its field comment, and seatid names the entrant's seat. Guard and seat values are strings, while
 * level is the only int.
 */
package com.live.paopao.bean;

/**
 * A user entering a live room, for the entrance banner.
 */
public class UserBean {

    private String id;
    private String user_nicename;
    /**
     * A plain int, so it is 0 if it was never set.
     */
    private int level;
    /**
     * The guard flag and guard level are text; compare them with equals, not ==.
     */
    private String isguard;
    private String guardlevel;
    private String avatar;
    /**
     * Seat id as text, the same form as the seatid in MySeatBean.ListBean.
     */
    private String seatid;
    /** Name of the entrance effect; the banner background is picked from it. */
    private String specialeffects;

    /**
     * Stores each argument as given, with no null checks or defaults.
     */
    public UserBean(String id, String user_nicename, int level, String isguard, String guardlevel, String avatar,
                    String seatid, String specialeffects) {
        this.id = id;
        this.user_nicename = user_nicename;
        this.level = level;
        this.isguard = isguard;
        this.guardlevel = guardlevel;
        this.avatar = avatar;
        this.seatid = seatid;
        this.specialeffects = specialeffects;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIsguard() {
        return isguard;
    }

    public void setIsguard(String isguard) {
        this.isguard = isguard;
    }

    public String getGuardlevel() {
        return guardlevel;
    }

    public void setGuardlevel(String guardlevel) {
        this.guardlevel = guardlevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSeatid() {
        return seatid;
    }

    public void setSeatid(String seatid) {
        this.seatid = seatid;
    }

    public String getSpecialeffects() {
        return specialeffects;
    }

    public void setSpecialeffects(String specialeffects) {
        this.specialeffects = specialeffects;
    }
}
