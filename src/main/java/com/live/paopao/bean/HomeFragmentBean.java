/*
 * Combines a type string with four section fields: top, banner, two and live. Nothing here ties
 * type to which section is filled, so callers must choose the section from type and expect the
 * others to be null. The fields are public and also have accessors, so either path can change
 * them.
 */
package com.live.paopao.bean;

public class HomeFragmentBean {
    public String type;
    public HomeTop homeTop;
    public HomeBanner homeBanner;
    public HomeTwo homeTwo;
    public HomeLive homeLive;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HomeTop getHomeTop() {
        return homeTop;
    }

    public void setHomeTop(HomeTop homeTop) {
        this.homeTop = homeTop;
    }

    public HomeBanner getHomeBanner() {
        return homeBanner;
    }

    public void setHomeBanner(HomeBanner homeBanner) {
        this.homeBanner = homeBanner;
    }

    public HomeTwo getHomeTwo() {
        return homeTwo;
    }

    public void setHomeTwo(HomeTwo homeTwo) {
        this.homeTwo = homeTwo;
    }

    public HomeLive getHomeLive() {
        return homeLive;
    }

    public void setHomeLive(HomeLive homeLive) {
        this.homeLive = homeLive;
    }
}
