package com.live.paopao;

import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.util.DESUtrl;

import paopao.backend.BackendServer;

/**
 * One backend stand-in for the whole test run, on a loopback port; the app's RetrofitHelper.BASE_URL
 * points at it before any client reads it.
 */
final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    static synchronized BackendServer get() {
        if (server == null) {
            try {
                // as on a device: Retrofit then hands HttpUtil's callbacks to the main thread
                System.setProperty("java.vm.name", "Dalvik");
                server = new BackendServer(DESUtrl.KEY);
                RetrofitHelper.BASE_URL = server.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
