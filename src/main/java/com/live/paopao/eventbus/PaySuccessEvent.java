package com.live.paopao.eventbus;

/** Posted on the event bus when the live room's gift package was paid for. */
public class PaySuccessEvent {
}
