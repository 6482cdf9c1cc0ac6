/** Stand-in for ShanYan's OneKeyLoginListener: the outcome of a tap on the authorisation page. */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
