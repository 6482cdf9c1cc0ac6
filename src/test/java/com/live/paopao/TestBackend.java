package com.live.paopao;

import android.content.Context;

import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.torvivel.sdk.net.AppConfig;

import org.robolectric.RuntimeEnvironment;

import paopao.backend.BackendServer;
import paopao.backend.State;
import paopao.pay.PayServer;

/**
 * One backend stand-in for the whole test run, on a loopback port; the app's RetrofitHelper.BASE_URL
 * points at it before any client reads it.
 */
final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /** Stores the account the way the login screens do, so the app starts logged in as this user. */
    static State.User logIn(State.User user) {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "isLogin", "1");
        SPUtils.put(context, "u_id", user.userid);
        SPUtils.put(context, "token", user.token);
        SPUtils.put(context, "u_nickname", user.nickname);
        SPUtils.put(context, "u_level", user.userlevel);
        SPUtils.put(context, "u_timid", user.timid);
        SPUtils.put(context, "u_timsig", user.timsig);
        return user;
    }

    static synchronized BackendServer get() {
        if (server == null) {
            try {
                // as on a device: Retrofit then hands HttpUtil's callbacks to the main thread
                System.setProperty("java.vm.name", "Dalvik");
                server = new BackendServer(DESUtrl.KEY);
                RetrofitHelper.BASE_URL = server.start();
                // the payment service stand-in, with the merchant key the application gave the SDK
                System.setProperty("paopao.pay.url", new PayServer(AppConfig.secretKey).start());
                AppConfig.baseUrl = System.getProperty("paopao.pay.url");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
