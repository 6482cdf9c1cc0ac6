/*
 * Serializable user record with login-state strings, profile fields, levels, timid, timsig,
 * userpwd, hidestate and nohistate, plus an int yonthstate. It has getters and setters only. Every
 * field but yonthstate is a String that reads null when unset. yonthstate reads 0 until set.
 */
package com.live.paopao.bean;

import java.io.Serializable;

/**
 * Shares its simple name with the nested LiveroomactBean.ResultBean. Inside LiveroomactBean the
 * name means the nested class, and elsewhere in this package it means this one.
 */
public class ResultBean implements Serializable {

    private String islive;
    private String token;
    private String userid;
    private String nickname;
    /**
     * is_vip, ispay, isreg and islive are strings, not booleans, so tests on them are text
     * comparisons.
     */
    private String is_vip;
    private String gender;
    private String avatar;
    private String mobile;
    private String ispay;
    private String isreg;
    private String hidestate;
    private String livelevel;
    private String userlevel;
    private String timid;
    /**
     * timid and timsig are stored as given, with no check on set.
     */
    private String timsig;
    /**
     * No field is transient, so default Java serialization writes userpwd and token together with
     * the rest.
     */
    private String userpwd;

    public String getTimid() {
        return timid;
    }

    public void setTimid( String timid ) {
        this.timid = timid;
    }

    public String getTimsig() {
        return timsig;
    }

    public void setTimsig( String timsig ) {
        this.timsig = timsig;
    }

    public void setUserid( String userid ) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip( String is_vip ) {
        this.is_vip = is_vip;
    }

    public void setNickname( String nickname ) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender( String gender ) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar( String avatar ) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile( String mobile ) {
        this.mobile = mobile;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay( String ispay ) {
        this.ispay = ispay;
    }

    public String getIsreg() {
        return isreg;
    }

    public void setIsreg( String isreg ) {
        this.isreg = isreg;
    }

    public String getIslive() {
        return islive;
    }

    public void setIslive( String islive ) {
        this.islive = islive;
    }

    public String getToken() {
        return token;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    public String getHidestate() {
        return hidestate;
    }

    public void setHidestate( String hidestate ) {
        this.hidestate = hidestate;
    }

    public String getNohistate() {
        return nohistate;
    }

    public void setNohistate( String nohistate ) {
        this.nohistate = nohistate;
    }

    /**
     * Declared after its accessors; its position does not change how it is stored or serialized.
     */
    private String nohistate;

    public String getLivelevel() {
        return livelevel;
    }

    public void setLivelevel( String livelevel ) {
        this.livelevel = livelevel;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public void setUserlevel( String userlevel ) {
        this.userlevel = userlevel;
    }

    public int getYonthstate() {
        return yonthstate;
    }

    public void setYonthstate( int yonthstate ) {
        this.yonthstate = yonthstate;
    }

    /**
     * Only non-String field here, so its unset value is 0, not null.
     */
    private int yonthstate;

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd( String userpwd ) {
        this.userpwd = userpwd;
    }

}
