package com.tencent.imsdk.ext.group;

/** Stand-in for the Tencent IM SDK's TIMGroupPendencyItem: a pending group request. */
public class TIMGroupPendencyItem {
}
