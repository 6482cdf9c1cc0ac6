package com.live.paopao.live.bean;

/**
 * RxBus event for a click on a lucky-activity row of the live chat; type tells which row (1..5).
 */
public class ItemClickRxEvent {
    private int type;

    public ItemClickRxEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
