package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.live.paopao.login.activity.LoginActivity;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.main.activity.SplashActivity;
import com.live.paopao.util.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash counts down and leads to the login screen, or to the main screen when logged in. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashLeadsToLoginWhenLoggedOut() throws Exception {
        assertEquals(LoginActivity.class.getName(), landing().getComponent().getClassName());
    }

    @Test
    public void splashLeadsToMainScreenWhenLoggedIn() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "isLogin", "1");
        assertEquals(MainActivity.class.getName(), landing().getComponent().getClassName());
    }

    /** Runs the splash against the backend stand-in until it starts the next screen; returns that intent. */
    static Intent landing() throws Exception {
        TestBackend.get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        long end = System.currentTimeMillis() + 15_000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("the splash started no screen", next);
        return next;
    }
}
