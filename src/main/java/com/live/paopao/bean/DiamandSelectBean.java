/*
 * Pairs a diamand count with its price. Both are kept as given strings, so callers must do any
 * parsing.
 */
package com.live.paopao.bean;

public class DiamandSelectBean {
    public DiamandSelectBean(String diamandNum, String diamandPrice) {
        this.diamandNum = diamandNum;
        this.diamandPrice = diamandPrice;
    }

    public String getDiamandNum() {
        return diamandNum;
    }

    public void setDiamandNum(String diamandNum) {
        this.diamandNum = diamandNum;
    }

    public String getDiamandPrice() {
        return diamandPrice;
    }

    public void setDiamandPrice(String diamandPrice) {
        this.diamandPrice = diamandPrice;
    }

    /**
     * There is no default constructor, so both values must be supplied when the object is built.
     */
    private String diamandNum;
    private String diamandPrice;
}
