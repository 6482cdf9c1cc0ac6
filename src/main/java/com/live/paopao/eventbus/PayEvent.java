package com.live.paopao.eventbus;

/**
 * Posted on the event bus when a payment went through. isPay tells the subscribers what was paid
 * and how; the payment screens that post it set the codes.
 */
public class PayEvent {

    private String isPay;

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }
}
