package com.live.paopao;

import com.live.paopao.retrofit.RetrofitHelper;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the backend stand-in and points the app at it, lets Robolectric create
 * MyApplication from the manifest, and prints what it started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        TestBackend.get();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        System.out.println("Backend stand-in at " + RetrofitHelper.BASE_URL);
        System.out.println("Started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        System.out.println("IM stand-in set up by TimInit: " + (TIMManager.getInstance().getUserConfig() != null));
        System.out.println("Channel: " + MyApplication.getPID());
    }
}
