package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMSNSChangeInfo: a friend profile change notice. */
public class TIMSNSChangeInfo {
}
