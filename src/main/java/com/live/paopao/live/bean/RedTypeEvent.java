/*
 * Carries a single redtype string as an event object, read and set through its accessors.
 */
package com.live.paopao.live.bean;

public class RedTypeEvent {

    String redtype;

    public String getRedtype() {
        return redtype;
    }

    public void setRedtype(String redtype) {
        this.redtype = redtype;
    }

}
