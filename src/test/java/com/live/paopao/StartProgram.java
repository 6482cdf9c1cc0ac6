package com.live.paopao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the backend stand-in and points the app at it, lets Robolectric create
 * MyApplication and the launcher SplashActivity, lets the splash countdown run, and opens the screen it leads to
 * (set -Dpaopao.loggedIn=true to start logged in). Prints that screen and writes a screenshot of it to
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        TestBackend.get();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        System.out.println("Backend stand-in at " + RetrofitHelper.BASE_URL);
        System.out.println("Started " + app.getClass().getName());
        if (Boolean.getBoolean("paopao.loggedIn")) {
            SPUtils.put(app, "isLogin", "1");
        }
        Intent next = SplashTest.landing();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Reached " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
