package com.live.paopao;

import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric creates MyApplication from the manifest and runs its onCreate;
 * this prints what it started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        System.out.println("IM stand-in set up by TimInit: " + (TIMManager.getInstance().getUserConfig() != null));
        System.out.println("Channel: " + MyApplication.getPID());
    }
}
