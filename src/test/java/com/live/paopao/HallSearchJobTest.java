/*
 * Checks the live tab's hall cards and both search screens against the backend State. Tests create
 * users and live rooms under the state's lock and record each room in RoomWatchJobTest.OPENED;
 * RoomWatchJobTest.endRooms is called after every test. After logging in, each test drives
 * MainActivity. Each screen a tap starts is taken from the shadow activity's started-intent queue,
 * checked by class and extras, and sometimes built with Robolectric. tapCard finds a TextView with
 * a given id and text anywhere in the window, climbs to the list item and clicks it. search fills
 * a field and fires its search editor action. The until wait comes from LiveRoomJobTest.
 */
package com.live.paopao;

import static com.live.paopao.LiveRoomJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.friend.activity.ConsumerDetailsActivity;
import com.live.paopao.friend.activity.SearchFriendActivity;
import com.live.paopao.live.activity.VoiceLiveActivity;
import com.live.paopao.lives.activity.UserLiveActivity;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.mine.activity.SearchActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import paopao.backend.State;

/** The live tab: a hall card opens its room; search finds users by id and by name and opens them. */
@RunWith(RobolectricTestRunner.class)
public class HallSearchJobTest {

    @Before
    public void forgetLastTap() throws Exception {
        // Idle's record of the last tap is reset before each test.
        Idle.forgetLastTap();
    }

    @After
    public void endTheRoomsOpened() {
        // Runs RoomWatchJobTest.endRooms after every test.
        RoomWatchJobTest.endRooms();
    }

    @Test
    public void aTappedHallCardOpensItsRoom() throws Exception {
        State state = TestBackend.get().getState();
        State.User viewer;
        State.LiveRoom video;
        State.LiveRoom voice;
        synchronized (state) {
            State.User first = state.createUser("13900001301");
            first.nickname = "card video anchor";
            State.User second = state.createUser("13900001302");
            second.nickname = "card voice anchor";
            viewer = state.createUser("13900001303");
            video = state.addLiveRoom(first, "card video room", "0");
            voice = state.addLiveRoom(second, "card voice room", "1");
            RoomWatchJobTest.OPENED.addAll(List.of(video, voice));
            voice.roomtype = "1";
        }
        TestBackend.logIn(viewer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Video cards carry their title in tv_live_title; the tap must start UserLiveActivity with
        // the anchorId and roomId extras.
        Intent opened = tapCard(main, R.id.tv_live_title, "card video room");
        assertEquals(UserLiveActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(video.userid, opened.getStringExtra("anchorId"));
        assertEquals(video.roomid, opened.getStringExtra("roomId"));
        // ShadowMediaPlayer needs media info for each data source it receives. This provider
        // answers with an empty MediaInfo for any source, so the room can start playback under the
        // test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        UserLiveActivity live = Robolectric.buildActivity(UserLiveActivity.class, opened).setup().get();
        TextView anchor = live.findViewById(R.id.tv_anchor_nick_name);
        // The anchor's nickname appearing shows that the room screen loaded the backend's data for
        // this room.
        assertTrue("the room shows its anchor", until(live, () -> "card video anchor".equals(anchor.getText().toString())));

        // Voice cards use tv_voice_title and start VoiceLiveActivity with differently named
        // extras: Anchor_id, roomid and roomtype.
        opened = tapCard(main, R.id.tv_voice_title, "card voice room");
        assertEquals(VoiceLiveActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(voice.userid, opened.getStringExtra("Anchor_id"));
        assertEquals(voice.roomid, opened.getStringExtra("roomid"));
        assertEquals("a locked room asks for its password", "1", opened.getStringExtra("roomtype"));
    }

    @Test
    public void searchFindsUsersByIdAndNameAndOpensThem() throws Exception {
        State state = TestBackend.get().getState();
        State.User searcher;
        State.User resting;
        State.User live;
        State.LiveRoom room;
        synchronized (state) {
            searcher = state.createUser("13900001311");
            resting = state.createUser("13900001312");
            resting.nickname = "寻人甲";
            live = state.createUser("13900001313");
            live.nickname = "寻人乙";
            room = state.addLiveRoom(live, "found live", "0");
            RoomWatchJobTest.OPENED.add(room);
        }
        TestBackend.logIn(searcher);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_search).performClick();
        // The search icon must start SearchActivity, which is then built from that exact intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        RecyclerView rows = search.findViewById(R.id.rv_search);

        // An empty keyword is submitted, then a 500 pause gives any request time to come back. The
        // list must still be empty.
        search(search, R.id.search_edit, "");
        Idle.until(() -> false, 500);
        assertEquals("an empty keyword sends nothing", 0, rows.getAdapter().getItemCount());

        // Searching by the resting user's id must match only that user, not the live user whose
        // nickname shares its prefix.
        search(search, R.id.search_edit, resting.userid);
        assertTrue(until(search, () -> LiveRoomJobTest.texts(rows, R.id.tv_nickname).equals(List.of("寻人甲"))));

        // The shared name prefix matches both users, listed with the resting user first and the
        // live user second.
        search(search, R.id.search_edit, "寻人");
        assertTrue(until(search, () -> LiveRoomJobTest.texts(rows, R.id.tv_nickname).equals(List.of("寻人甲", "寻人乙"))));
        // The first row's user has no room, so tapping it opens their profile with the touserid
        // extra.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(ConsumerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(resting.userid, next.getStringExtra("touserid"));
        // The second row's user is live, so the tap opens UserLiveActivity with that room's
        // roomId.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(UserLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(room.roomid, next.getStringExtra("roomId"));

        // the friends tab's search lists the same users
        main.findViewById(R.id.rl_home).performClick();
        // A 300 pause lets the tab switch finish before the friends tab's search button is tapped.
        Idle.until(() -> false, 300);
        main.findViewById(R.id.rl_search).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), next.getComponent().getClassName());
        SearchFriendActivity friends = Robolectric.buildActivity(SearchFriendActivity.class, next).setup().get();
        // The friends search screen uses its own field (ev_search_edit) and list (search_rvview),
        // but must return the same two users in the same order.
        search(friends, R.id.ev_search_edit, "寻人");
        RecyclerView found = friends.findViewById(R.id.search_rvview);
        assertTrue(until(friends, () -> LiveRoomJobTest.texts(found, R.id.tv_nickname).equals(List.of("寻人甲", "寻人乙"))));
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(Activity screen, int field, String keyword) {
        EditText edit = screen.findViewById(field);
        edit.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH fires the field's editor listener as the
        // keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits for the hall to show a card with this text, taps the card and returns the screen it starts. */
    private static Intent tapCard(MainActivity main, int id, String text) throws Exception {
        // An AtomicReference carries the found view out of the polling lambda, which cannot assign
        // a local variable.
        AtomicReference<View> card = new AtomicReference<>();
        assertTrue("the hall shows " + text, until(main, () -> {
            // The whole decor view is searched again on each poll, since cards may be bound only
            // after the hall's data arrives.
            card.set(find(main.getWindow().getDecorView(), id, text));
            return card.get() != null;
        }));
        View item = card.get();
        // Climbs from the title to the view whose parent is the RecyclerView, the item root. That
        // root, not the title, is clicked.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The most recently started intent is taken from the shadow queue; null means the tap
        // started no screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the card opens a screen", next);
        return next;
    }

    /**
     * Depth-first, pre-order search that returns the first TextView matching both the id and the
     * exact text.
     */
    private static View find(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Neither this view nor any descendant matched, so the caller keeps polling.
        return null;
    }
}
