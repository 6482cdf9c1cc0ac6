/** Stand-in for ShanYan's OneKeyLoginManager: no carrier one-key login here, so every request fails and the app uses its own login. */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "unavailable";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig authThemeConfig;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Reports the failure code 1023, "unavailable". */
    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    /** Reports the failure code 1023, "unavailable". */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.authThemeConfig = config;
    }

    /**
     * The authorisation page cannot open: the open listener gets the failure code 1023,
     * "unavailable", and the login listener is never called.
     */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
    }
}
