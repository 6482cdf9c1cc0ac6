package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMMessageListener: receives new messages; true stops later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
