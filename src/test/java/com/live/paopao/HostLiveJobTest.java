package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.live.paopao.live.fragment.MainLiveFragment;
import com.live.paopao.main.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.State;

/** An anchor goes live from the live tab, ends the live and sees its figures, plays music, PKs, manages viewers. */
@RunWith(RobolectricTestRunner.class)
public class HostLiveJobTest {

    @Test
    public void goingLiveByVideoListsTheRoomForOthers() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User other;
        synchronized (state) {
            anchor = state.createUser("13900001601");
            anchor.nickname = "video host";
            other = state.createUser("13900001602");
            state.conf.put("pushdomain", "rtmp://push.test");
        }
        Activity live = openAnchorScreen(anchor, R.id.open_video);
        live.findViewById(R.id.tv_start_live).performClick();
        assertEquals("房间名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) live.findViewById(R.id.et_live_title)).setText("video show");
        live.findViewById(R.id.tv_start_live).performClick();
        assertTrue("the live starts", until(live, () -> live.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE));
        assertEquals("请开始你的表演!", ShadowToast.getTextOfLatestToast());
        assertHallLists(other, "video host", "video show");
    }

    @Test
    public void goingLiveFromTheShopEntryListsTheRoomForOthers() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User other;
        synchronized (state) {
            anchor = state.createUser("13900001611");
            anchor.nickname = "shop host";
            other = state.createUser("13900001612");
            state.conf.put("pushdomain", "rtmp://push.test");
        }
        Activity live = openAnchorScreen(anchor, R.id.open_shop_video);
        live.findViewById(R.id.qn_start_live).performClick();
        assertEquals("直播标题不可以为空", ShadowToast.getTextOfLatestToast());
        ((EditText) live.findViewById(R.id.qnlive_edit)).setText("shop show");
        live.findViewById(R.id.qn_start_live).performClick();
        assertTrue("the live starts", until(live, () ->
                live.findViewById(R.id.qnlive_ready_layout).getVisibility() == View.GONE));
        assertEquals("请开始你的表演！", ShadowToast.getTextOfLatestToast());
        assertHallLists(other, "shop host", "shop show");
    }

    /** Opens the live tab's start menu as the anchor, taps the entry and starts the screen it opens. */
    static Activity openAnchorScreen(State.User anchor, int entry) throws Exception {
        TestBackend.logIn(anchor);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // the device's media player can play the room's sounds (app assets)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment liveTab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainLiveFragment).findFirst().get();
        liveTab.requireView().findViewById(R.id.iv_video).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry)
                .performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue("the anchor screen opens", until(main, () -> {
            next.compareAndSet(null, shadowOf(main).getNextStartedActivity());
            return next.get() != null;
        }));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.get().getComponent().getClassName());
        return Robolectric.buildActivity(screen, next.get()).setup().get();
    }

    /** Another user's live tab lists the anchor's room. */
    static void assertHallLists(State.User user, String nickname, String title) throws Exception {
        TestBackend.logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the other user's live tab lists the room", until(main, () ->
                texts(main.getWindow().getDecorView(), R.id.tv_live_nickname).contains(nickname)
                        && texts(main.getWindow().getDecorView(), R.id.tv_live_title).contains(title)));
    }

    /** Runs the main looper (frames included) until the condition holds or 10 s pass. */
    static boolean until(Activity activity, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }
}
