/*
 * Holds five strings: usernick, useravatar, isguard, guard_level and fromseatid. The no-arg
 * constructor leaves all five null for the setters to fill. The five-argument constructor assigns
 * them in that order, so swapping two string arguments still compiles but stores values under the
 * wrong fields.
 */
package com.live.paopao.live.bean;

public class GuardAnimBean {
    private String usernick;
    private String useravatar;
    private String isguard;
    private String guard_level;
    private String fromseatid;

    public GuardAnimBean() {

    }

    public GuardAnimBean(String usernick, String useravatar, String isguard, String guard_level, String fromseatid) {
        this.usernick = usernick;
        this.useravatar = useravatar;
        this.isguard = isguard;
        this.guard_level = guard_level;
        this.fromseatid = fromseatid;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public String getIsguard() {
        return isguard;
    }

    public void setIsguard(String isguard) {
        this.isguard = isguard;
    }

    /**
     * The accessors keep the underscore of guard_level in their names.
     */
    public String getGuard_level() {
        return guard_level;
    }

    public void setGuard_level(String guard_level) {
        this.guard_level = guard_level;
    }

    public String getFromseatid() {
        return fromseatid;
    }

    public void setFromseatid(String fromseatid) {
        this.fromseatid = fromseatid;
    }
}
