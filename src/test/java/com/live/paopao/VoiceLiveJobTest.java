package com.live.paopao;

import static com.live.paopao.HostLiveJobTest.texts;
import static com.live.paopao.HostLiveJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.paopao.live.activity.VoiceLiveActivity;
import com.live.paopao.main.activity.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.State;

/** Voice rooms: going live by voice, taking seats, closing and muting them, renaming, locking, ending. */
@RunWith(RobolectricTestRunner.class)
public class VoiceLiveJobTest {

    private static final List<String> SUGGESTED = List.of("sing with me", "night talk");

    @Test
    public void anAnchorGoesLiveByVoiceAndAViewerTakesASeat() throws Exception {
        State.User anchor = user("13900001701", "voice host");
        State.User viewer = user("13900001702", "seat taker");
        VoiceLiveActivity live = goLive(anchor, "");

        VoiceLiveActivity watch = enterFromHall(viewer, anchor);
        watch.findViewById(R.id.seat_3_avatar).performClick();
        TextView seat3 = watch.findViewById(R.id.seat_3_name);
        assertTrue("the viewer sits on seat 3", until(watch, () -> "seat taker".equals(seat3.getText().toString())));

        // the anchor's screen polls its seats and viewers
        TestBackend.logIn(anchor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        TextView anchorSeat3 = live.findViewById(R.id.seat_3_name);
        TextView count = live.findViewById(R.id.room_user_more);
        assertTrue("the anchor sees the seat and the viewer", until(live, () ->
                "seat taker".equals(anchorSeat3.getText().toString()) && "1人".equals(count.getText().toString())));
    }

    static State.User user(String mobile, String nickname) {
        State state = TestBackend.get().getState();
        synchronized (state) {
            State.User user = state.createUser(mobile);
            user.nickname = nickname;
            return user;
        }
    }

    /** The anchor opens 语音直播 from the live tab, keeps a suggested title and starts; an empty title is refused. */
    static VoiceLiveActivity goLive(State.User anchor, String notice) throws Exception {
        State state = TestBackend.get().getState();
        synchronized (state) {
            if (state.liveTitles.isEmpty()) {
                state.liveTitles.addAll(SUGGESTED);
            }
        }
        VoiceLiveActivity live = (VoiceLiveActivity) HostLiveJobTest.openAnchorScreen(anchor, R.id.open_voice);
        EditText title = live.findViewById(R.id.live_edit);
        String suggested = title.getText().toString();
        assertTrue(suggested, SUGGESTED.contains(suggested));
        shadowOf(Looper.getMainLooper()).idle(); // the room's IM group is made
        title.setText("");
        live.findViewById(R.id.start_live).performClick();
        assertEquals("房间名不可以为空", ShadowToast.getTextOfLatestToast());
        title.setText(suggested);
        ((EditText) live.findViewById(R.id.et_announcement)).setText(notice);
        live.findViewById(R.id.start_live).performClick();
        assertTrue("the live starts", until(live, () ->
                live.findViewById(R.id.voice_read_layout).getVisibility() == View.GONE));
        synchronized (state) {
            State.LiveRoom room = state.liveRoomOf(anchor.userid);
            assertEquals("1", room.livetype);
            assertEquals(suggested, room.livetitle);
        }
        return live;
    }

    /** The viewer taps the room's card on the live tab and gets its voice screen. */
    static VoiceLiveActivity enterFromHall(State.User viewer, State.User anchor) throws Exception {
        State state = TestBackend.get().getState();
        String title;
        synchronized (state) {
            title = state.liveRoomOf(anchor.userid).livetitle;
        }
        TestBackend.logIn(viewer);
        // the viewer let the app keep its animations (the voice screen asks for storage)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<View> card = new AtomicReference<>();
        assertTrue("the hall lists the room", until(main, () -> {
            card.set(find(main.getWindow().getDecorView(), anchor.nickname, title));
            return card.get() != null;
        }));
        card.get().performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue("the voice room opens", until(main, () -> {
            next.compareAndSet(null, shadowOf(main).getNextStartedActivity());
            return next.get() != null;
        }));
        assertEquals(VoiceLiveActivity.class.getName(), next.get().getComponent().getClassName());
        VoiceLiveActivity watch = Robolectric.buildActivity(VoiceLiveActivity.class, next.get()).setup().get();
        if (!"1".equals(next.get().getStringExtra("roomtype"))) {
            TextView name = watch.findViewById(R.id.Homeowner_nickname);
            assertTrue("the room shows its anchor", until(watch, () -> anchor.nickname.equals(name.getText().toString())));
        }
        return watch;
    }

    /** The hall card (a list row) that shows this anchor and title. */
    private static View find(View view, String nickname, String title) {
        if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                && texts(view, R.id.tv_live_nickname).contains(nickname) && texts(view, R.id.tv_live_title).contains(title)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), nickname, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
