/** Stand-in for ShanYan's OpenLoginAuthListener: whether the authorisation page opened. */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
