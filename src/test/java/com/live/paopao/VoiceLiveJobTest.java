/*
 * Drives voice-room screens end to end against the shared test backend: an anchor goes live,
 * viewers enter from the live hall, seats are taken, muted, closed and cleared, and the room is
 * locked, renamed and ended. One app process holds both sides, so each test switches the stored
 * account with TestBackend.logIn before the side that acts next. The helpers user, goLive and
 * enterFromHall build the common setup, and other tests call them too. Backend state is always
 * read and changed under its own lock.
 */
package com.live.paopao;

import static com.live.paopao.LiveRoomJobTest.texts;
import static com.live.paopao.LiveRoomJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.paopao.live.activity.VoiceChangeNameActivity;
import com.live.paopao.live.activity.VoiceLiveActivity;
import com.live.paopao.live.activity.VoiceLockLiveActivity;
import com.live.paopao.live.util.GiftAnimHolder;
import com.live.paopao.live.widget.SpeakView;
import com.live.paopao.main.activity.MainActivity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Gifts;
import paopao.backend.State;

/** Voice rooms: going live by voice, taking seats, closing and muting them, renaming, locking, ending. */
@RunWith(RobolectricTestRunner.class)
public class VoiceLiveJobTest {

    @Test
    public void aLuckyGiftBannerShownAgainWhileItsAnimationRunsStaysShown() {
        // The banner holder is built on a bare layout, with no room screen around it.
        android.widget.RelativeLayout room = new android.widget.RelativeLayout(RuntimeEnvironment.getApplication());
        GiftAnimHolder slot = new GiftAnimHolder(room, 0, 0);
        // Showing a second amount while the first banner's animation still runs must leave the
        // banner visible with the newer text, 20.
        slot.setText("10", "泡币");
        slot.setText("20", "泡币");
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_lucky_gift).getVisibility());
        assertEquals("获得20泡币", ((TextView) room.findViewById(R.id.tv_lucky_gift)).getText().toString());
    }

    @Test
    public void anAnchorGoesLiveByVoiceAndAViewerTakesASeat() throws Exception {
        // The anchor and viewer get distinct mobile numbers and nicknames; later checks match
        // seats and cards by these nicknames.
        State.User anchor = user("13900001701", "voice host");
        State.User viewer = user("13900001702", "seat taker");
        VoiceLiveActivity live = goLive(anchor, "welcome to my room");

        VoiceLiveActivity watch = enterFromHall(viewer, anchor);
        TextView viewers = watch.findViewById(R.id.room_user_more);
        // "1人" is the viewer count text for one viewer in the room.
        assertTrue("the room's viewers load", until(watch, () -> "1人".equals(viewers.getText().toString())));
        watch.findViewById(R.id.rl_gong_gao).performClick();
        RoomWatchJobTest.dialog(watch, "liveVoiceNoticeDialogFragment");
        // as the system brings it back when the room's screen is rebuilt
        TextView notice = Idle.restored(watch, "liveVoiceNoticeDialogFragment").requireView().findViewById(R.id.tv_content);
        assertEquals("welcome to my room", notice.getText().toString());
        // Tapping an empty seat's avatar as the viewer asks the backend for that seat.
        watch.findViewById(R.id.seat_3_avatar).performClick();
        TextView seat3 = watch.findViewById(R.id.seat_3_name);
        assertTrue("the viewer sits on seat 3", until(watch, () -> "seat taker".equals(seat3.getText().toString())));

        // the anchor hears the seats over IM and polls its viewers
        TestBackend.logIn(anchor);
        TextView anchorSeat3 = live.findViewById(R.id.seat_3_name);
        assertTrue("the anchor sees the seat", until(live, () -> "seat taker".equals(anchorSeat3.getText().toString())));
        // Moves the main looper 21 seconds ahead so the anchor's periodic viewer poll runs at
        // least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        TextView count = live.findViewById(R.id.room_user_more);
        assertTrue("the anchor sees the viewer", until(live, () -> "1人".equals(count.getText().toString())));
    }

    @Test
    public void theAnchorMutesClosesAndClearsSeats() throws Exception {
        State.User anchor = user("13900001711", "seat keeper");
        State.User viewer = user("13900001712", "seat sitter");
        VoiceLiveActivity live = goLive(anchor, "");
        VoiceLiveActivity watch = enterFromHall(viewer, anchor);
        watch.findViewById(R.id.seat_1_avatar).performClick();
        SpeakView seat1 = watch.findViewById(R.id.seat_1_avatar);
        SpeakView seat2 = watch.findViewById(R.id.seat_2_avatar);
        // Waits until the viewer's seat-1 view reports the viewer's id, meaning the seat request
        // was granted.
        assertTrue(until(watch, () -> viewer.userid.equals(seat1.getUserid())));

        TestBackend.logIn(anchor);
        // The anchor's screen learns about the seat only after a poll, hence the 21 seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        TextView anchorSeat1 = live.findViewById(R.id.seat_1_name);
        assertTrue(until(live, () -> "seat sitter".equals(anchorSeat1.getText().toString())));
        // mute the viewer's seat
        live.findViewById(R.id.seat_1_avatar).performClick();
        Dialog menu = menu(live, "VoiceAudienceMenuFragment");
        // The seat menu offers muting for an occupied seat; its label is checked before it is
        // tapped.
        assertEquals("禁麦", ((TextView) menu.findViewById(R.id.lock_tv)).getText().toString());
        menu.findViewById(R.id.lock).performClick();
        // A micstate of "0" on the viewer's screen marks the seat as muted.
        assertTrue("the viewer's seat is muted", until(watch, () -> "0".equals(seat1.getMicstate())));
        // close an empty seat: the viewer can't take it
        live.findViewById(R.id.seat_2_avatar).performClick();
        menu = menu(live, "VoiceAudienceMenuFragment");
        // For an empty seat the same menu offers closing the seat instead.
        assertEquals("封禁麦位", ((TextView) menu.findViewById(R.id.ban_tv)).getText().toString());
        menu.findViewById(R.id.ban).performClick();
        // A seatstate of "0" marks the seat as closed.
        assertTrue("the seat is closed", until(watch, () -> "0".equals(seat2.getSeatstate())));
        // The viewer is logged back in, so the next tap is the viewer's own request for the closed
        // seat.
        TestBackend.logIn(viewer);
        watch.findViewById(R.id.seat_2_avatar).performClick();
        Idle.until(() -> false, 1500); // the stand-in refuses the closed seat
        // After the refused request, the viewer is still on seat 1 and seat 2 is still empty.
        assertEquals(viewer.userid, seat1.getUserid());
        assertEquals("", seat2.getUserid());
        // put the viewer out
        TestBackend.logIn(anchor);
        live.findViewById(R.id.seat_1_avatar).performClick();
        menu(live, "VoiceAudienceMenuFragment").findViewById(R.id.out).performClick();
        // Being kicked both clears the seat and finishes the viewer's screen.
        assertTrue("the viewer is off the seat and out", until(watch, () -> "".equals(seat1.getUserid())
                && watch.isFinishing()));
        assertEquals("你已被踢出直播间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAnchorLocksAndRenamesTheRoomAndOnlyTheRightPasswordEnters() throws Exception {
        State.User anchor = user("13900001721", "lock host");
        VoiceLiveActivity live = goLive(anchor, "");
        // The anchor's own avatar opens the anchor menu with lock and rename.
        live.findViewById(R.id.Homeowner_avatar).performClick();
        menu(live, "VoiceAnchorMenuFragment").findViewById(R.id.lock).performClick();
        Activity lock = next(live, VoiceLockLiveActivity.class);
        ((EditText) lock.findViewById(R.id.edit)).setText("2468");
        lock.findViewById(R.id.submit).performClick();
        // The lock screen finishes only once the backend has accepted the password.
        assertTrue("the lock is kept", until(lock, lock::isFinishing));

        live.findViewById(R.id.Homeowner_avatar).performClick();
        menu(live, "VoiceAnchorMenuFragment").findViewById(R.id.change).performClick();
        Activity rename = next(live, VoiceChangeNameActivity.class);
        // An empty room name is refused with a toast before any request is made.
        rename.findViewById(R.id.submit).performClick();
        assertEquals("房间名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.edit)).setText("renamed room");
        rename.findViewById(R.id.submit).performClick();
        assertTrue("the name is kept", until(rename, rename::isFinishing));

        // A user entering a locked room is asked for the password in a dialog; see the password
        // helper.
        VoiceLiveActivity wrong = enterFromHall(user("13900001722", "guesser"), anchor);
        password(wrong, "1357");
        // A wrong password closes the room screen and shows a wrong-password toast.
        assertTrue(until(wrong, wrong::isFinishing));
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());

        VoiceLiveActivity right = enterFromHall(user("13900001723", "friend"), anchor);
        password(right, "2468");
        TextView name = right.findViewById(R.id.Homeowner_nickname);
        // The right password lets the room load its anchor's nickname, and the screen stays open.
        assertTrue("the right password enters", until(right, () -> "lock host".equals(name.getText().toString())));
        assertFalse(right.isFinishing());
    }

    @Test
    public void endingTheVoiceLiveShowsItsFigures() throws Exception {
        State.User anchor = user("13900001731", "ending host");
        State.User viewer = user("13900001732", "last guest");
        VoiceLiveActivity live = goLive(anchor, "");
        enterFromHall(viewer, anchor);
        State state = TestBackend.get().getState();
        // Records 3 gifts worth 30 in total from the viewer to the anchor, which the end summary
        // should show as the income figure.
        synchronized (state) {
            Gifts.Sent sent = new Gifts.Sent();
            sent.userid = viewer.userid;
            sent.touid = anchor.userid;
            sent.count = 3;
            sent.total = 30;
            sent.time = System.currentTimeMillis();
            state.giftsSent.add(sent);
        }
        TestBackend.logIn(anchor);
        live.findViewById(R.id.voice_room_close).performClick();
        // The close button asks for confirmation; the latest dialog's OK button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue("the end figures show", until(live, () ->
                live.findViewById(R.id.live_end_layout).getVisibility() == View.VISIBLE));
        // The live lasted only seconds, so the duration reads 00:00 plus two seconds digits.
        assertTrue(((TextView) live.findViewById(R.id.live_end_tv1)).getText().toString().matches("00:00:\\d\\d"));
        assertEquals("1人", ((TextView) live.findViewById(R.id.live_end_tv2)).getText().toString());
        assertEquals("30", ((TextView) live.findViewById(R.id.live_end_tv3)).getText().toString());
        synchronized (state) {
            // After the end the backend holds no live room for the anchor.
            assertNull(state.liveRoomOf(anchor.userid));
        }
    }

    @Test
    public void anAnchorWhoAllowsStorageCanLeaveWithBack() throws Exception {
        VoiceLiveActivity live = goLive(user("13900001741", "back host"), "");
        // Answers the permission request that going live made, as if the user granted it.
        ShadowActivity.PermissionsRequest asked = shadowOf(live).getLastRequestedPermission();
        live.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // onKeyDown returning false leaves the back key to the default handling.
        assertFalse("back is left to the system", live.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /** Waits for the screen's dialog fragment under this tag and answers its dialog. */
    private static Dialog menu(FragmentActivity screen, String tag) throws Exception {
        // A holder lets the polling lambda hand back the dialog it found.
        AtomicReference<Dialog> shown = new AtomicReference<>();
        assertTrue(tag + " shows", until(screen, () -> {
            DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            // Re-read on each poll: the fragment may exist before its dialog does.
            shown.set(fragment == null ? null : fragment.getDialog());
            return shown.get() != null && shown.get().isShowing();
        }));
        return shown.get();
    }

    /** The screen that this one started, of the given class. */
    private static Activity next(Activity screen, Class<? extends Activity> type) {
        // getNextStartedActivity takes the screen's next started Intent; it must name the expected
        // class.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the password into the locked room's dialog and taps 进入房间. */
    private static void password(VoiceLiveActivity watch, String pwd) {
        // Relies on the password dialog being the most recent dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_info)).setText(pwd);
        dialog.findViewById(R.id.btn_right).performClick();
    }

    /**
     * Creates a backend user with a nickname, under the state's lock like every other change to
     * state.
     */
    static State.User user(String mobile, String nickname) {
        State state = TestBackend.get().getState();
        synchronized (state) {
            State.User user = state.createUser(mobile);
            user.nickname = nickname;
            return user;
        }
    }

    /** The new anchor opens 语音直播 from the live tab, gets another suggested title (换一个) and starts; an empty title is refused. */
    static VoiceLiveActivity goLive(State.User anchor, String notice) throws Exception {
        // Shared backend state, used below to check the titles and the room the backend kept.
        State state = TestBackend.get().getState();
        VoiceLiveActivity live = (VoiceLiveActivity) HostLiveJobTest.openAnchorScreen(anchor, R.id.open_voice);
        EditText title = live.findViewById(R.id.live_edit);
        String first = title.getText().toString();
        // Taps the suggest button up to 30 times until the title changes; the cap stops the loop
        // if it never does, and the assertion below then fails.
        for (int i = 0; i < 30 && title.getText().toString().equals(first); i++) {
            live.findViewById(R.id.live_open_more).performClick();
        }
        String suggested = title.getText().toString();
        synchronized (state) {
            // Both the first and the new title must come from the backend's list of live titles,
            // and they must differ.
            assertTrue(first, state.liveTitles.contains(first));
            assertTrue(suggested, state.liveTitles.contains(suggested) && !suggested.equals(first));
        }
        // Runs the queued main-looper work so the room's IM group is created before starting.
        shadowOf(Looper.getMainLooper()).idle(); // the room's IM group is made
        title.setText("");
        live.findViewById(R.id.start_live).performClick();
        // An empty title is refused with a toast; the real title is put back afterwards.
        assertEquals("房间名不可以为空", ShadowToast.getTextOfLatestToast());
        title.setText(suggested);
        ((EditText) live.findViewById(R.id.et_announcement)).setText(notice);
        live.findViewById(R.id.start_live).performClick();
        assertTrue("the live starts", until(live, () ->
                live.findViewById(R.id.voice_read_layout).getVisibility() == View.GONE));
        synchronized (state) {
            State.LiveRoom room = state.liveRoomOf(anchor.userid);
            // A livetype of "1" marks the room as a voice live, and the kept title is the
            // suggested one.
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
            // The hall card is found by the anchor's nickname and this room title.
            title = state.liveRoomOf(anchor.userid).livetitle;
        }
        TestBackend.logIn(viewer);
        // A fresh main screen under the viewer's session lists the live rooms.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<View> card = new AtomicReference<>();
        assertTrue("the hall lists the room", until(main, () -> {
            card.set(find(main.getWindow().getDecorView(), anchor.nickname, title));
            return card.get() != null;
        }));
        card.get().performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue("the voice room opens", until(main, () -> {
            // compareAndSet keeps the first Intent found; later polls cannot overwrite it.
            next.compareAndSet(null, shadowOf(main).getNextStartedActivity());
            return next.get() != null;
        }));
        assertEquals(VoiceLiveActivity.class.getName(), next.get().getComponent().getClassName());
        VoiceLiveActivity watch = Robolectric.buildActivity(VoiceLiveActivity.class, next.get()).setup().get();
        // A roomtype of "1" skips the anchor-name check; the lock test answers a password dialog
        // on such screens after entering.
        if (!"1".equals(next.get().getStringExtra("roomtype"))) {
            TextView name = watch.findViewById(R.id.Homeowner_nickname);
            assertTrue("the room shows its anchor", until(watch, () -> anchor.nickname.equals(name.getText().toString())));
        }
        return watch;
    }

    /** The hall card (a list row) that shows this anchor and title. */
    private static View find(View view, String nickname, String title) {
        // A match is a direct child of a RecyclerView whose nickname and title texts contain both
        // values; the search is depth-first, so the first such row in tree order wins.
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
        // Null when no row in this subtree matches, so the caller keeps polling.
        return null;
    }
}
