/*
 * Carries an int direction, a float dy and an action string, all set in the only constructor. The
 * setters let each value change after creation, and nothing checks any range.
 */
package com.live.paopao.live.bean;

public class DirectionEvent {
    private int direction;
    private float dy;
    private String action;

    public DirectionEvent( int direction, float dy, String action) {
        this.direction = direction;
        this.dy = dy;
        this.action = action;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
