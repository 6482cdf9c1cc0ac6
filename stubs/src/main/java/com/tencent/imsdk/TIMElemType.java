package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMElemType: the kinds of message element the app uses. */
public enum TIMElemType {
    Invalid, Text, Custom, Face, Sound, File, Image, Video
}
