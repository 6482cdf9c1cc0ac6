/*
 * Carries one isGuard string as an event payload. The value stays text and is not converted to a
 * boolean.
 */
package com.live.paopao.bean;

public class IsGuardEvent {
    private String isGuard;

    public IsGuardEvent() {
    }

    public IsGuardEvent(String isGuard) {
        this.isGuard = isGuard;
    }

    public String getIsGuard() {
        return isGuard;
    }

    public void setIsGuard(String isGuard) {
        this.isGuard = isGuard;
    }
}
