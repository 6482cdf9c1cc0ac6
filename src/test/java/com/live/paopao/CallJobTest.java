/*
 * Robolectric tests of paid calls between two fresh users, run against the in-process backend.
 * setUp gives caller A 80 diamonds, and gives callee B a video price of 50 and an income of 20 per
 * minute. The helpers switch the logged-in account, drive the invite and the accept, and read the
 * call record from State under its lock. Each intent a screen starts is taken from the shadows and
 * used to build the next screen, with the account switched to the user who owns that screen, as a
 * real device would have it.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.live.paopao.chat.ui.ChatActivity;
import com.live.paopao.chat.ui.ReceiveInviteActivity;
import com.live.paopao.chat.ui.VideoChatActivity;
import com.live.paopao.chat.ui.VoiceChatActivity;
import com.live.paopao.friend.activity.AnchorFriendDetailsActivity;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.util.SPUtils;
import com.live.paopao.widget.UIDialog;
import com.tencent.imsdk.TIMConversationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Calls;
import paopao.backend.Chat;
import paopao.backend.State;

/**
 * 1v1 video call: A invites B from B's page, B (online) gets the invitation screen and accepts or
 * refuses; an accepted call is charged by the minute until the caller's diamonds run out, and that
 * or a hang-up closes both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {
    /**
     * The application whose shadow grants permissions and records screens started outside any
     * activity, such as B's invitation.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private State state;
    private State.User a;
    private State.User b;
    /**
     * Kept so a test can drive A's call screen through the rest of its lifecycle, as the diamonds
     * test does to end it.
     */
    private ActivityController<VideoChatActivity> callerScreen;

    @Before
    public void setUp() throws Exception {
        state = TestBackend.get().getState();
        // State belongs to the backend, so every read and write of it in this class happens under
        // its lock.
        synchronized (state) {
            // The suffix is 10 plus the user count modulo 80, so it always has two digits; with 5
            // users it is "13900000215". Numbers stay at 11 digits and change as users are added.
            a = state.createUser("139000002" + (10 + state.users.size() % 80));
            // A is attested ("2") for both kinds; invite() later waits until the device has stored
            // this video_auth value.
            a.video_auth = "2";
            a.user_auth = "2";
            // 80 diamonds cover one minute at 50 but not two, since 30 are left after the first
            // minute.
            a.diamand = 80;
            b = state.createUser("139000003" + (10 + state.users.size() % 80));
            b.gender = "2";
            b.nickname = "小红";
            // B's video price per minute for the caller and B's income per minute; after one
            // minute the tests expect 80 − 50 = 30 for A and 20 income for B.
            Chat.prices(state, b.userid).videoprice = 50;
            Chat.prices(state, b.userid).videoincome = 20;
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // the phone's default ringtone: a 3 s sound the media player can play
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void anAcceptedVideoCallIsChargedByTheMinuteAndHangsUpOnBothSides() throws Exception {
        VideoChatActivity[] screens = acceptedCall();
        VideoChatActivity caller = screens[0];
        // Pressing back on A's screen asks for confirmation, and the positive button hangs up.
        caller.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("A's screen closes", Idle.until(caller::isFinishing, 10_000));
        assertTrue("B's screen closes", Idle.until(screens[1]::isFinishing, 10_000));
    }

    @Test
    public void theCallEndsOnBothSidesWhenTheCallersDiamondsRunOut() throws Exception {
        VideoChatActivity[] screens = acceptedCall();
        VideoChatActivity caller = screens[0];
        // Runs the per-minute charge directly; with 30 left and a price of 50, the call ends
        // instead of being charged.
        caller.videoPay(b.userid, "0", call().vid); // the next minute's tick: 30 left, 50 a minute
        assertTrue(Idle.until(() -> call().ended, 10_000));
        assertTrue(Idle.until(caller::isFinishing, 10_000));
        assertEquals("您的钻石余额已不足,已结束视频通话", ShadowToast.getTextOfLatestToast());
        callerScreen.pause().stop().destroy(); // as the system ends a finished screen: A's engine leaves the channel
        assertTrue("B's screen closes", Idle.until(screens[1]::isFinishing, 10_000));
        synchronized (state) {
            // A still has 30 diamonds and the call still counts one minute, because the failed
            // tick charged nothing.
            assertEquals(30, a.diamand);
            assertEquals(1, call().minutes);
        }
    }

    @Test
    public void theChatsCallButtonsAskForDiamondsOrInviteToAVoiceCall() throws Exception {
        synchronized (state) {
            // 10 is below the video price of 50, so the video button must bring up the recharge
            // dialog; the voice price of 20 is set here for the second half of the test.
            a.diamand = 10;
            Chat.prices(state, b.userid).audioprice = 20;
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Logging B in once with a main screen puts B online, and then the device switches to A.
        asUser(b);
        asUser(a);
        Intent chatIntent = new Intent(app, ChatActivity.class).putExtra("identify", b.userid)
                .putExtra("type", TIMConversationType.C2C).putExtra("otherName", b.nickname).putExtra("otherAvatar", b.avatar);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // The condition is never true, so this waits a full second for the chat screen to load.
        Idle.until(() -> false, 1_000);
        chat.findViewById(R.id.iv_live).performClick();
        assertTrue("too few diamonds for a video call: the recharge dialog", Idle.until(
                () -> chat.getSupportFragmentManager().findFragmentByTag("diapay_dialog") != null, 10_000));

        synchronized (state) {
            a.diamand = 200;
        }
        // A fresh chat screen is built after A's balance is raised to 200.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        Idle.until(() -> false, 1_000);
        again.findViewById(R.id.iv_call).performClick();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof UIDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the voice price of 20.
        assertTrue(((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString().contains("20"));
        confirm.findViewById(R.id.btn_ok).performClick();
        assertTrue(Idle.until(() -> again.getSupportFragmentManager().findFragmentByTag("voiceCallAnchorDialogFragment") != null, 10_000));
        // B's invitation is started from the application rather than from a screen, so it is
        // looked up with a null source.
        Intent invitation = started(null, ReceiveInviteActivity.class);
        assertNotNull("B is invited", invitation);
        assertEquals(a.userid, invitation.getStringExtra("otherid"));
        // This voice invitation carries type 1 and A's id as otherid.
        assertEquals(1, invitation.getIntExtra("type", 0));

        asUser(b);
        ReceiveInviteActivity invited = Robolectric.buildActivity(ReceiveInviteActivity.class, invitation).setup().get();
        invited.findViewById(R.id.invite_accept).performClick();
        assertTrue(Idle.until(invited::isFinishing, 10_000));
        // B's voice screen is opened with iscoming "0".
        assertEquals("0", started(invited, VoiceChatActivity.class).getStringExtra("iscoming")); // B's call screen
        Intent voice = started(again, VoiceChatActivity.class);
        assertNotNull("A's wait ends with the voice call screen", voice);
        asUser(a);
        // A's voice screen is built under A's account; its first minute must bring A from 200 to
        // 200 − 20 = 180.
        Robolectric.buildActivity(VoiceChatActivity.class, voice).setup();
        assertTrue("the first minute is charged at the voice price", Idle.until(() -> {
            synchronized (state) {
                return a.diamand == 180;
            }
        }, 10_000));
    }

    /** A invites, B accepts: both call screens, with the first minute charged. */
    private VideoChatActivity[] acceptedCall() throws Exception {
        // invite() leaves the device logged in as B, so B's invitation and call screens are built
        // first.
        AnchorFriendDetailsActivity page = invite();
        ReceiveInviteActivity invitation = Robolectric.buildActivity(ReceiveInviteActivity.class, started(null, ReceiveInviteActivity.class)).setup().get();
        invitation.findViewById(R.id.invite_accept).performClick();
        assertTrue(Idle.until(invitation::isFinishing, 10_000));
        VideoChatActivity callee = Robolectric.buildActivity(VideoChatActivity.class, started(invitation, VideoChatActivity.class)).setup().get();
        // B's answer must be recorded in the backend before A's call screen is expected.
        assertTrue("B answered", Idle.until(() -> call() != null && call().answered, 10_000));

        // A's waiting page then starts A's own call screen, which is built under A's account.
        Intent callerIntent = started(page, VideoChatActivity.class);
        assertNotNull("A's wait ends with the call screen", callerIntent);
        asUser(a);
        callerScreen = Robolectric.buildActivity(VideoChatActivity.class, callerIntent).setup();
        VideoChatActivity caller = callerScreen.get();
        // After the first minute A has 80 − 50 = 30 diamonds and B has 20 income.
        assertTrue("the first minute is charged", Idle.until(() -> call().minutes == 1, 10_000));
        synchronized (state) {
            assertEquals(30, a.diamand);
            assertEquals(20, b.allincome);
        }
        return new VideoChatActivity[] {caller, callee};
    }

    @Test
    public void aRefusedInvitationEndsTheCallersWait() throws Exception {
        AnchorFriendDetailsActivity page = invite();
        // A's wait as it comes back when A's page is rebuilt, still waiting for B
        asUser(a);
        // A's waiting dialog is rebuilt by tag, and the restored copy must still close when B
        // refuses.
        Idle.restored(page, "videoCallAnchorDialogFragment");
        asUser(b);
        ReceiveInviteActivity invitation = Robolectric.buildActivity(ReceiveInviteActivity.class, started(null, ReceiveInviteActivity.class)).setup().get();
        invitation.findViewById(R.id.invite_refuse).performClick();
        assertTrue(Idle.until(invitation::isFinishing, 10_000));
        assertTrue("A's wait ends", Idle.until(() -> page.getSupportFragmentManager().findFragmentByTag("videoCallAnchorDialogFragment") == null, 10_000));
        // A sees the toast 对方已拒绝 (the other side refused).
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());
        // A refused invitation leaves no call from A to B in State.
        assertNull(call());
    }

    @Test
    public void aMaleUsersPageAsksToConfirmAVideoCallWhenTheCallerHasTheDiamonds() throws Exception {
        synchronized (state) {
            a.diamand = 200;
            // gender "1" is the male-user case; with 200 diamonds the price confirmation must
            // still be asked.
            b.gender = "1";
        }
        asUser(b);
        asUser(a);
        videoCallPrice();
    }

    /** A opens B's page and taps 视频通话: the dialog asking to confirm B's price of 50 shows. */
    private AnchorFriendDetailsActivity videoCallPrice() throws Exception {
        // The page is opened for B's id and nickname, with an empty url extra.
        Intent intent = new Intent(app, AnchorFriendDetailsActivity.class)
                .putExtra("touserid", b.userid).putExtra("url", "").putExtra("tousernick", b.nickname);
        AnchorFriendDetailsActivity page = Robolectric.buildActivity(AnchorFriendDetailsActivity.class, intent).setup().get();
        // The condition is never true, so this waits a full second for the page to load.
        Idle.until(() -> false, 1_000);
        page.findViewById(R.id.rl_shipin).performClick();
        assertTrue("the price is asked for", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof UIDialog, 10_000));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString().contains("50"));
        return page;
    }

    /** B is online; A opens B's page, taps 视频通话 and confirms: the waiting dialog shows. */
    private AnchorFriendDetailsActivity invite() throws Exception {
        asUser(b);
        asUser(a);
        // Opening the main screen and tapping its person tab is what makes the device store A's
        // video_auth, which is polled next.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_person).performClick();
        assertTrue("the centre stores A's verification", Idle.until(() -> "2".equals(SPUtils.get(app, "video_auth", "0")), 10_000));
        AnchorFriendDetailsActivity page = videoCallPrice();
        // Confirming the price must show A's waiting dialog, tagged videoCallAnchorDialogFragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue("A waits for B", Idle.until(() -> page.getSupportFragmentManager().findFragmentByTag("videoCallAnchorDialogFragment") != null, 10_000));
        // The device ends up logged in as B, so callers build B's invitation screen next.
        asUser(b);
        return page;
    }

    /** Switches the device to the user, as the login does: the stored account and the main screen's IM login. */
    private static void asUser(State.User user) {
        // Opening a main screen after the stored login is what performs that user's IM login on
        // the device.
        TestBackend.logIn(user);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Calls.Call call() {
        // Returns the first call from A to B found in State, or null if there is none.
        synchronized (state) {
            for (Calls.Call call : Calls.calls(state)) {
                if (call.from.equals(a.userid) && call.to.equals(b.userid)) {
                    return call;
                }
            }
            return null;
        }
    }

    /** The next screen of the given class that the activity (or with null, the application) started. */
    private Intent started(Activity from, Class<?> screen) {
        // Takes started intents in order and discards those for other classes until one matches or
        // none is left, which gives null; a discarded intent cannot be fetched again.
        while (true) {
            Intent next = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
            if (next == null || next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
    }
}
