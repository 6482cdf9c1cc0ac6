/*
 * Pairs an int goodimg with month, season and year price strings. The four-argument constructor
 * sets all four at once. The no-argument one leaves goodimg at 0 and the prices null.
 */
package com.live.paopao.bean;

public class OpenGuardBean {
    /**
     * Unlike the price fields, an unset goodimg reads as 0 rather than null.
     */
    private int goodimg;
    private String month_price;
    private String season_price;
    private String year_price;

    public OpenGuardBean(){

    }

    public OpenGuardBean(int goodimg, String month_price, String season_price, String year_price) {
        this.goodimg = goodimg;
        this.month_price = month_price;
        this.season_price = season_price;
        this.year_price = year_price;
    }

    public int getGoodimg() {
        return goodimg;
    }

    public void setGoodimg(int goodimg) {
        this.goodimg = goodimg;
    }

    public String getMonth_price() {
        return month_price;
    }

    public void setMonth_price(String month_price) {
        this.month_price = month_price;
    }

    public String getSeason_price() {
        return season_price;
    }

    public void setSeason_price(String season_price) {
        this.season_price = season_price;
    }

    public String getYear_price() {
        return year_price;
    }

    public void setYear_price(String year_price) {
        this.year_price = year_price;
    }
}
