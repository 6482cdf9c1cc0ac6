/*
 * Drives the live-room screen under Robolectric against the shared backend State. The tests cover
 * the audience row, a viewer's card, the online page of the rank dialog, and an upward swipe to a
 * neighbouring room. Rooms are opened through openRoom, which records each one in OPENED. After
 * every test, endRooms marks each recorded room not live and empties the list. Most State changes
 * are made inside synchronized(state), the same lock endRooms and the helpers take.
 */
package com.live.paopao;

import static com.live.paopao.LiveRoomJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.live.paopao.lives.activity.UserLiveActivity;
import com.live.paopao.lives.widget.ReboundScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import paopao.backend.State;

/** Watching a video room: the audience row, a viewer's card, the online list, swiping to another room. */
@RunWith(RobolectricTestRunner.class)
public class RoomWatchJobTest {

    /** The rooms this test class and the hall and classic-room tests opened; each test ends them when done. */
    static final List<State.LiveRoom> OPENED = new ArrayList<>();

    /**
     * JUnit calls this after each test in this class; the shared static endRooms does the work, so
     * other test classes can call it too.
     */
    @After
    public void endTheRoomsOpened() {
        endRooms();
    }

    /** Ends the rooms the test opened, so the room lists of the tests after it stay short. */
    static void endRooms() {
        // The live flags are set while holding the State monitor, the same lock the tests hold
        // when they create users, follow or read room lists.
        State state = TestBackend.get().getState();
        synchronized (state) {
            OPENED.forEach(room -> room.live = false);
        }
        // Only the live flag changes, and each room stays in State; clearing the list stops the
        // next call from ending the same rooms again.
        OPENED.clear();
    }

    @Test
    public void theAudienceRowShowsTheViewersAndOpensTheirCards() throws Exception {
        // The test needs three users: other is the viewer whose card is checked, fan gives other
        // one fan, and me is the user who enters the room.
        State state = TestBackend.get().getState();
        State.User other;
        State.User fan;
        State.User me;
        synchronized (state) {
            other = state.createUser("13900001321");
            other.nickname = "watching neighbour";
            fan = state.createUser("13900001322");
            me = state.createUser("13900001323");
        }
        State.LiveRoom room = openRoom("13900001320", "audience anchor", "audience room");
        // other is put straight into the room's viewer list, so the row holds him and, once me
        // enters, me too.
        synchronized (state) {
            room.viewers.add(other.userid);
            // These follows set the card's counts: fan follows other (1 fan), other follows the
            // anchor (1 followed), and me follows the anchor, which the iv_fans check relies on.
            state.follow(fan, other);
            state.follow(other, state.users.get(room.userid));
            state.follow(me, state.users.get(room.userid));
        }
        UserLiveActivity live = LiveRoomJobTest.enter(me, room);
        assertEquals("entering knows the viewer follows the anchor", View.VISIBLE, live.findViewById(R.id.iv_fans).getVisibility());
        RecyclerView row = live.findViewById(R.id.rcy_audience_list);
        assertTrue("the row shows both viewers", until(live, () -> row.getChildCount() == 2));

        // Position 0 is the viewer whose card is expected below, the same one the online list
        // shows first.
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        DialogFragment card = dialog(live, "userDialog");
        TextView name = card.requireView().findViewById(R.id.tv_nick_name);
        // The nickname fills in after the card is shown, so it is polled rather than read once.
        assertTrue(until(live, () -> "watching neighbour".equals(name.getText().toString())));
        assertEquals("1", ((TextView) card.requireView().findViewById(R.id.tv_follow_count)).getText().toString());
        assertEquals("1", ((TextView) card.requireView().findViewById(R.id.tv_fans_count)).getText().toString());
        // me does not follow other, so the card offers the follow action rather than its followed
        // state.
        assertEquals("关注", ((TextView) card.requireView().findViewById(R.id.tv_follow)).getText().toString());
        card.dismiss();

        live.findViewById(R.id.tv_audience_count).performClick();
        DialogFragment ranks = dialog(live, "liveRankFragment");
        ((ViewPager) ranks.requireView().findViewById(R.id.vp_rank)).setCurrentItem(2);
        // The list is looked up again on each poll because the pager may not have created that
        // page's view yet; the reference carries it out of the lambda.
        AtomicReference<RecyclerView> online = new AtomicReference<>();
        assertTrue("the online page lists the viewers", until(live, () -> {
            online.set(ranks.requireView().findViewById(R.id.rcy_online_user_list));
            return online.get() != null && LiveRoomJobTest.texts(online.get(), R.id.tv_nickname)
                    .equals(List.of("watching neighbour", me.nickname));
        }));
        BaseQuickAdapter<?, ?> viewers = (BaseQuickAdapter<?, ?>) online.get().getAdapter();
        // The load-more module reaching End shows the request for the next page returned nothing
        // more.
        assertTrue("the empty next page ends loading more", until(live, () ->
                viewers.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End));
    }

    @Test
    public void swipingUpOpensTheNextRoomOfTheHall() throws Exception {
        // Two rooms are opened so the hall has a room next to the one entered.
        State.LiveRoom first = openRoom("13900001330", "swipe anchor one", "swipe one");
        State.LiveRoom second = openRoom("13900001331", "swipe anchor two", "swipe two");
        State state = TestBackend.get().getState();
        UserLiveActivity live = LiveRoomJobTest.enter(state.createUser("13900001332"), first);
        List<String> order;
        // The list is built under the lock so it cannot change mid-stream; rooms with livetype "1"
        // are dropped to match the order the swipe follows.
        synchronized (state) {
            order = state.liveRooms().stream().filter(r -> !"1".equals(r.livetype)).map(r -> r.roomid)
                    .collect(java.util.stream.Collectors.toList());
        }
        assertTrue(order.contains(second.roomid));
        // up: the room before this one in the hall's order (going round)
        String expected = order.get((order.indexOf(first.roomid) - 1 + order.size()) % order.size());

        ReboundScrollView rebound = live.findViewById(R.id.rebound);
        long now = SystemClock.uptimeMillis();
        // Down, move and up all share the same downTime and together make a 900-pixel upward drag,
        // from y 1500 to y 600, within 200 ms.
        rebound.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        rebound.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        rebound.onTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 500, 600, 0));
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue("the next room opens", until(live, () -> {
            // getNextStartedActivity removes the intent it returns, so compareAndSet keeps the
            // first one seen and later polls returning null cannot erase it.
            next.compareAndSet(null, shadowOf(live).getNextStartedActivity());
            // Waiting for finishing as well confirms this screen is replaced by the next room, not
            // stacked under it.
            return next.get() != null && live.isFinishing();
        }));
        assertEquals(UserLiveActivity.class.getName(), next.get().getComponent().getClassName());
        assertEquals(expected, next.get().getStringExtra("roomId"));
    }

    /** A new anchor's app creates the room's IM group and opens the room under its id. */
    static State.LiveRoom openRoom(String mobile, String nickname, String title) throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        synchronized (state) {
            anchor = state.createUser(mobile);
            anchor.nickname = nickname;
        }
        // The room is added to OPENED right after opening, so endRooms ends it even if the test
        // fails later.
        State.LiveRoom room = LiveRoomJobTest.openRoom(anchor, title);
        OPENED.add(room);
        return room;
    }

    /** Waits for the screen to show the dialog fragment under this tag. */
    static DialogFragment dialog(FragmentActivity screen, String tag) throws Exception {
        AtomicReference<DialogFragment> shown = new AtomicReference<>();
        assertTrue(tag + " shows", until(screen, () -> {
            shown.set((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag));
            // The view must exist too: callers use requireView, which throws while a dialog
            // fragment has no view yet.
            return shown.get() != null && shown.get().getView() != null;
        }));
        return shown.get();
    }
}
