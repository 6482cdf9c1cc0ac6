package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMUserFullInfo: a user's profile. */
public class V2TIMUserFullInfo {
}
