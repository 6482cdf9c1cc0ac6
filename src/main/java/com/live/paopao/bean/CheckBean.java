/*
 * Holds three independent boolean flags. The constructor sets all three together, and each can
 * then be read or changed by its own accessor pair. toString prints all three.
 */
package com.live.paopao.bean;

public class CheckBean {

    @Override
    public String toString() {
        // Field names appear verbatim, for example CheckBean{one_check=true, two_check=false,
        // threw_check=false}.
        return "CheckBean{" +
                "one_check=" + one_check +
                ", two_check=" + two_check +
                ", threw_check=" + threw_check +
                '}';
    }

    public CheckBean(boolean one_check, boolean two_check, boolean threw_check) {
        this.one_check = one_check;
        this.two_check = two_check;
        this.threw_check = threw_check;
    }

    public boolean isOne_check() {
        return one_check;
    }

    public void setOne_check(boolean one_check) {
        this.one_check = one_check;
    }

    public boolean isTwo_check() {
        return two_check;
    }

    public void setTwo_check(boolean two_check) {
        this.two_check = two_check;
    }

    public boolean isThrew_check() {
        return threw_check;
    }

    public void setThrew_check(boolean threw_check) {
        this.threw_check = threw_check;
    }

    /**
     * There is no no-argument constructor, so every instance needs all three values up front.
     */
    private boolean one_check;
    private boolean two_check;
    private boolean threw_check;

}
