/*
 * Covers the viewer side of live rooms under Robolectric, against the shared TestBackend state.
 * The tests cover hall tabs listing and refreshing rooms, a viewer entering a room and being
 * counted, a room that is no longer live being refused, and the intent an anchor's live-tab entry
 * starts. The static helpers are also used by HostLiveJobTest. openRoom creates an IM group and
 * registers the room under its id, while roomScreen and enter open UserLiveActivity as the hall's
 * card does. until pumps the main looper and lays out until a condition holds, and texts gathers
 * view texts by id in layout order.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.live.paopao.live.fragment.MainLiveFragment;
import com.live.paopao.live.fragment.MainNewFragment;
import com.live.paopao.live.fragment.MainRecommendFragment;
import com.live.paopao.lives.activity.AnchorLiveActivity;
import com.live.paopao.lives.activity.UserLiveActivity;
import com.live.paopao.main.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.LiveRooms;
import paopao.backend.State;

/** The live hall lists the live rooms; a viewer enters a room and is counted; an anchor opens the live screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {

    /**
     * Both rooms are added straight to the backend. The hall must show both nicknames and both
     * titles, in any order and alongside any rooms other tests left live.
     */
    @Test
    public void theLiveHallListsTheLiveRooms() throws Exception {
        State state = TestBackend.get().getState();
        State.User first;
        State.User second;
        State.User viewer;
        synchronized (state) {
            first = state.createUser("13900000201");
            first.nickname = "hall anchor one";
            second = state.createUser("13900000202");
            second.nickname = "hall anchor two";
            viewer = state.createUser("13900000203");
            state.addLiveRoom(first, "room one", "0");
            state.addLiveRoom(second, "room two", "0");
        }
        TestBackend.logIn(viewer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the live tab shows both rooms", until(main, () ->
                texts(main.getWindow().getDecorView(), R.id.tv_live_nickname).containsAll(
                        List.of("hall anchor one", "hall anchor two"))));
        assertTrue(texts(main.getWindow().getDecorView(), R.id.tv_live_title).containsAll(List.of("room one", "room two")));
    }

    /**
     * Both the recommend and new tabs must first show the room. After it ends and another starts,
     * keeping the count equal, a pull-to-refresh in each tab must show the new anchor and drop the
     * old one.
     */
    @Test
    public void pullingTheHallListsShowsTheRoomThatTookAnEndedOnesPlace() throws Exception {
        State state = TestBackend.get().getState();
        State.User first;
        State.User next;
        State.User viewer;
        State.LiveRoom ending;
        int hot;
        synchronized (state) {
            first = state.createUser("13900000241");
            first.nickname = "pulled anchor one";
            next = state.createUser("13900000242");
            next.nickname = "pulled anchor two";
            viewer = state.createUser("13900000243");
            ending = state.addLiveRoom(first, "ending room", "0");
            // every video room in the 推荐 tab's own list
            hot = state.hotRoomCount;
            // hotRoomCount is saved here and restored in finally so later tests see it unchanged.
            state.hotRoomCount = 0;
        }
        try {
            TestBackend.logIn(viewer);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<Fragment> tabs = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MainRecommendFragment || f instanceof MainNewFragment).collect(Collectors.toList());
            // Exactly one recommend tab and one new tab are expected, and each is checked on its
            // own view.
            assertEquals(2, tabs.size());
            for (Fragment tab : tabs) {
                assertTrue(until(main, () -> texts(tab.requireView(), R.id.tv_live_nickname).contains("pulled anchor one")));
            }
            // as many rooms as before: one ends, another starts
            synchronized (state) {
                ending.live = false;
                state.addLiveRoom(next, "next room", "0");
            }
            for (Fragment tab : tabs) {
                SmartRefreshLayout pull = tab.requireView().findViewById(R.id.refresh_layout);
                // autoRefresh returns whether it started a refresh, so until keeps calling it
                // until one starts.
                assertTrue(until(main, pull::autoRefresh));
                assertTrue("the pulled list shows the new room", until(main, () -> {
                    List<String> shown = texts(tab.requireView(), R.id.tv_live_nickname);
                    return shown.contains("pulled anchor two") && !shown.contains("pulled anchor one");
                }));
            }
        } finally {
            synchronized (state) {
                state.hotRoomCount = hot;
            }
        }
    }

    /**
     * Once entered, the screen must name the anchor and show 1 in the audience count. The
     * backend's viewers must hold only this viewer, and the screen must not be finishing.
     */
    @Test
    public void aViewerEntersALiveRoomAndIsCounted() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900000211");
            anchor.nickname = "room anchor";
            viewer = state.createUser("13900000212");
        }
        // the anchor's app creates the room's IM group and opens the room under its id
        State.LiveRoom room = openRoom(anchor, "watch me");
        UserLiveActivity live = enter(viewer, room);
        TextView name = live.findViewById(R.id.tv_anchor_nick_name);
        TextView count = live.findViewById(R.id.tv_audience_count);
        // the audience list is fetched only once the viewer has joined the room's IM group
        assertTrue("the room shows its anchor and counts the viewer", until(live, () ->
                "room anchor".equals(name.getText().toString()) && "1".equals(count.getText().toString())));
        synchronized (state) {
            assertEquals(List.of(viewer.userid), new ArrayList<>(room.viewers));
        }
        assertFalse(live.isFinishing());
    }

    /**
     * With live set to false, the room screen must toast that the live has ended, must not fill in
     * the anchor's nickname and must not add the viewer.
     */
    @Test
    public void aRoomThatIsNotLiveIsNotEntered() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        State.LiveRoom room;
        synchronized (state) {
            anchor = state.createUser("13900000221");
            anchor.nickname = "ended anchor";
            viewer = state.createUser("13900000222");
            room = state.addLiveRoom(anchor, "ended", "0");
            room.live = false;
        }
        TestBackend.logIn(viewer);
        UserLiveActivity live = roomScreen(room);
        assertTrue("the viewer is told the live has ended", until(live, () ->
                "直播已结束".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("ended anchor".equals(((TextView) live.findViewById(R.id.tv_anchor_nick_name)).getText().toString()));
        synchronized (state) {
            assertTrue(room.viewers.isEmpty());
        }
    }

    @Test
    public void anAnchorOpensTheVideoLiveScreenFromTheLiveTab() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        synchronized (state) {
            anchor = state.createUser("13900000231");
            state.conf.put("pushdomain", "rtmp://push.test");
        }
        TestBackend.logIn(anchor);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment liveTab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainLiveFragment).findFirst().get();
        liveTab.requireView().findViewById(R.id.iv_video).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.open_video).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue("the anchor screen opens", until(main, () -> {
            next.compareAndSet(null, shadowOf(main).getNextStartedActivity());
            return next.get() != null;
        }));
        assertEquals(AnchorLiveActivity.class.getName(), next.get().getComponent().getClassName());
        assertEquals("rtmp://push.test/live/" + anchor.userid, next.get().getStringExtra("publishUrl"));
        assertEquals("", next.get().getStringExtra("roomId"));
    }

    /** The anchor's app creates the room's IM group and opens the room under its id. */
    static State.LiveRoom openRoom(State.User anchor, String title) throws Exception {
        State state = TestBackend.get().getState();
        TestBackend.logIn(anchor);
        Robolectric.buildActivity(MainActivity.class).setup();
        AtomicReference<String> group = new AtomicReference<>();
        // The group is created as the logged-in anchor. onSuccess hands back the group id, and
        // onError fails with the SDK's description.
        TIMGroupManager.getInstance().createGroup(new TIMGroupManager.CreateGroupParam("AVChatRoom", title),
                new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }

                    @Override
                    public void onSuccess(String id) {
                        group.set(id);
                    }
                });
        // The room is opened under the group id only once the callback has set it, and inside the
        // state lock.
        assertTrue(Idle.until(() -> group.get() != null, 10_000));
        synchronized (state) {
            return LiveRooms.open(state, anchor, group.get(), title, "0");
        }
    }

    /** The viewer enters the room (as the hall's card does) and waits for its anchor and the viewer's count to show. */
    static UserLiveActivity enter(State.User viewer, State.LiveRoom room) throws Exception {
        TestBackend.logIn(viewer);
        Robolectric.buildActivity(MainActivity.class).setup();
        // the device's media player can play the room's sounds (app assets)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        UserLiveActivity live = roomScreen(room);
        TextView anchor = live.findViewById(R.id.tv_anchor_nick_name);
        TextView count = live.findViewById(R.id.tv_audience_count);
        String nickname = TestBackend.get().getState().users.get(room.userid).nickname;
        // the audience list is fetched only once the viewer has joined the room's IM group
        assertTrue("the viewer is in the room", until(live, () -> nickname.equals(anchor.getText().toString())
                && !"0".equals(count.getText().toString())));
        return live;
    }

    /** The room's screen, opened for the user logged in now as the hall's card opens it. */
    static UserLiveActivity roomScreen(State.LiveRoom room) {
        // anchorId and roomId come from the room. The screen is built for whoever is logged in
        // now, so callers log in first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLiveActivity.class)
                .putExtra("anchorId", room.userid).putExtra("roomId", room.roomid);
        return Robolectric.buildActivity(UserLiveActivity.class, intent).setup().get();
    }

    /** Runs the main looper (frames included) until the condition holds or 20 s pass. */
    static boolean until(Activity activity, BooleanSupplier condition) throws InterruptedException {
        // The 20 s deadline is wall-clock time, while each round advances the main looper's
        // simulated clock by 100 ms. Each round but the last sleeps 20 ms, so there are at most
        // about 1000 rounds.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = activity.getWindow().getDecorView();
            // Measuring and laying out the decor view at 1080×1920 every round lets lists create
            // their rows, so conditions on child views and their texts can be met.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (condition.getAsBoolean()) {
                return true;
            }
            // Looper time above is simulated, so this pause is what lets real time pass between
            // rounds. After the deadline, false lets callers fail with their own message.
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Walks the tree depth first, each view before its children and children in index order,
     * collecting the text of every TextView with the id. The result is empty when nothing matches,
     * and callers rely on this order to match texts to list rows.
     */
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
