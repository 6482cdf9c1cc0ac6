/**
 * Stand-in for ShanYan's OneKeyLoginManager: the carrier's one-key login. The device's own mobile
 * number is the system property "paopao.onekey.mobile"; without it every request fails (1023) and
 * the app uses its own login. With it, the authorisation page counts as opened (1000) and its login
 * tapped: the login listener gets 1000 and {"token": ...}, a one-time token for that number, which
 * the app's server exchanges for the number (mobileOfToken, as the carrier's server answers it).
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OneKeyLoginManager {

    private static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "unavailable";

    private static final int CODE_INIT_OK = 1022;
    private static final int CODE_OK = 1000;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    /** Tokens handed out and not yet exchanged, with their numbers. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private ShanYanUIConfig authThemeConfig;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** The device's number, or null when the carrier offers none. */
    private static String mobile() {
        return System.getProperty("paopao.onekey.mobile");
    }

    /** 1022 with a number, else 1023, "unavailable". */
    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(mobile() != null ? CODE_INIT_OK : CODE_UNAVAILABLE, mobile() != null ? "" : MSG_UNAVAILABLE);
        }
    }

    /** 1022 with a number, else 1023, "unavailable". */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(mobile() != null ? CODE_INIT_OK : CODE_UNAVAILABLE, mobile() != null ? "" : MSG_UNAVAILABLE);
        }
    }

    /** The number a token was issued for, once (the carrier's server side); null for an unknown or used token. */
    public static String mobileOfToken(String token) {
        return token == null ? null : TOKENS.remove(token);
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.authThemeConfig = config;
    }

    /**
     * Without a number the page cannot open: the open listener gets 1023, "unavailable". With one it
     * gets 1000, and then the login listener 1000 and the token, as after a tap on the page's login.
     */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String mobile = mobile();
        if (mobile == null) {
            if (openListener != null) {
                openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
            return;
        }
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_OK, "");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, mobile);
        if (loginListener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    loginListener.getOneKeyLoginStatus(CODE_OK, "{\"token\":\"" + token + "\"}"));
        }
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
    }
}
