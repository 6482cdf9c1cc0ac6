/** Stand-in for ShanYan's GetPhoneInfoListener. */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
