/*
 * Carries one daiamondNum string as an event payload, set by the constructor or later by the
 * setter.
 */
package com.live.paopao.bean;

public class DiamondEvent {
    private String daiamondNum;

    public DiamondEvent() {
    }

    public DiamondEvent(String daiamondNum) {
        this.daiamondNum = daiamondNum;
    }

    public String getDaiamondNum() {
        return daiamondNum;
    }

    public void setDaiamondNum(String daiamondNum) {
        this.daiamondNum = daiamondNum;
    }
}
