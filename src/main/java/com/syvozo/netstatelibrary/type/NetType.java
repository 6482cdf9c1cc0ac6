/*
 * Network kinds passed to onConnect; NONE is the receiver's starting value.
 */
package com.syvozo.netstatelibrary.type;

/**
 * 网络类型
 */
public enum NetType {
    AUTO, WIFI, CMNET,CMWAP,NONE
}
