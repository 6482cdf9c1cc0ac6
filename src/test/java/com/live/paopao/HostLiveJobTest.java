/*
 * Drives the anchor's side of the app end to end under Robolectric, against the shared TestBackend
 * state. Each test creates its own users in a block synchronized on that state and sets the push
 * domain. It then reaches the anchor screen through MainActivity's live tab, as a user would, and
 * asserts on views, toasts and backend records. anchorScreenIntent and openAnchorScreen reach the
 * screen, startLive and goLive title and start it, and invitePk brings two anchors to a pending
 * PK. All waiting goes through LiveRoomJobTest.until. TestBackend.logIn decides whose requests the
 * app sends, so tests log the right user back in before acting as them.
 */
package com.live.paopao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.live.paopao.LiveRoomJobTest.texts;
import static com.live.paopao.LiveRoomJobTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.live.paopao.db.MusicDbManager;
import com.live.paopao.live.bean.SearchMusicListBean;
import com.live.paopao.live.fragment.MainLiveFragment;
import com.live.paopao.lives.activity.AnchorLiveActivity;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.util.Constant;
import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMTextElem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Gifts;
import paopao.backend.Music;
import paopao.backend.Pk;
import paopao.backend.RoomGifts;
import paopao.backend.State;

/** An anchor goes live from the live tab, ends the live and sees its figures, plays music, PKs, manages viewers. */
@RunWith(RobolectricTestRunner.class)
public class HostLiveJobTest {

    /**
     * The first tap, with an empty title, must be refused with a toast and must not start the
     * live. Only the second tap, after a title is set, brings the top bar up. After that, another
     * user's hall must list the room by nickname and title.
     */
    @Test
    public void goingLiveByVideoListsTheRoomForOthers() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User other;
        synchronized (state) {
            anchor = state.createUser("13900001601");
            anchor.nickname = "video host";
            other = state.createUser("13900001602");
            // The push domain is set in every test because the anchor screen's publishUrl is built
            // from it, as anAnchorOpensTheVideoLiveScreenFromTheLiveTab checks.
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

    /**
     * Worked figures: visitors holds two ids, so 2人; gifts total 5×1 + 5×3 + 5×1 = 25; one follow
     * gives 1人. Per giver, big sent 15 and small sent 10, and the list is expected with the larger
     * giver first.
     */
    @Test
    public void endingTheLiveShowsItsFiguresAndThanksTheGivers() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User small;
        State.User big;
        synchronized (state) {
            anchor = state.createUser("13900001621");
            small = state.createUser("13900001622");
            small.nickname = "small giver";
            big = state.createUser("13900001623");
            big.nickname = "big giver";
            small.diamand = 100;
            big.diamand = 100;
            state.conf.put("pushdomain", "rtmp://push.test");
        }
        Activity live = goLive(anchor, "ending show");
        // Visitors, gifts and the follow are written straight into backend state while the room is
        // live, so the end screen's figures can only come from what the backend reports.
        synchronized (state) {
            // two viewers came, sent gifts and one followed
            State.LiveRoom room = state.liveRoomOf(anchor.userid);
            room.visitors.add(small.userid);
            room.visitors.add(big.userid);
            give(state, small, anchor, 5, 1);
            give(state, big, anchor, 5, 3);
            give(state, small, anchor, 5, 1);
            state.follow(big, anchor);
        }
        live.findViewById(R.id.iv_menu_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        // The wait holds out for both giver rows as well as visibility, so the nickname and cost
        // assertions below read a filled list.
        assertTrue("the end screen shows", until(live, () ->
                live.findViewById(R.id.rl_end_live).getVisibility() == View.VISIBLE
                        && texts(live.findViewById(R.id.rl_end_live), R.id.tv_nickname).size() == 2));
        assertEquals("2人", ((TextView) live.findViewById(R.id.live_end_tv2)).getText().toString());
        assertEquals("25人", ((TextView) live.findViewById(R.id.live_end_tv3)).getText().toString());
        assertEquals("1人", ((TextView) live.findViewById(R.id.live_end_tv4)).getText().toString());
        assertEquals(List.of("big giver", "small giver"), texts(live.findViewById(R.id.rl_end_live), R.id.tv_nickname));
        assertEquals(List.of("15", "10"), texts(live.findViewById(R.id.rl_end_live), R.id.tv_cost));
        // Ending the live must remove the room from the backend, so liveRoomOf returns null.
        synchronized (state) {
            assertEquals(null, state.liveRoomOf(anchor.userid));
        }

        // Closing the end screen opens the thanks dialog. An empty message is refused with a toast
        // and the screen stays open; only a non-empty message finishes the activity.
        live.findViewById(R.id.live_end_close).performClick();
        assertTrue(until(live, () -> ((AppCompatActivity) live).getSupportFragmentManager()
                .findFragmentByTag("ThanksDialogFragment") != null));
        View thanks = ((DialogFragment) ((AppCompatActivity) live).getSupportFragmentManager()
                .findFragmentByTag("ThanksDialogFragment")).requireView();
        thanks.findViewById(R.id.tv_sure).performClick();
        assertTrue(until(live, () -> "请输入感谢的话".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) thanks.findViewById(R.id.et_thanks)).setText("thank you");
        thanks.findViewById(R.id.tv_sure).performClick();
        assertTrue("the screen closes once thanked", until(live, live::isFinishing));
        // Logged in as the big giver, the latest C2C message in the conversation with the anchor
        // must be the thanks text, which shows the thanks reached that giver.
        IMRouter.login(big.timid);
        assertEquals("thank you", ((TIMTextElem) IMRouter.history(TIMConversationType.C2C, anchor.timid, 1, null)
                .get(0).getElement(0)).getText());
    }

    /**
     * Searching "rain" must list "Rain Song" and "After the rain" in that order and leave out "Sun
     * Song". Downloading the first row must then write its exact bytes and record it as the only
     * song in the local music database.
     */
    @Test
    public void aSongIsFoundDownloadedAndPlayed() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        byte[] audio = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
        synchronized (state) {
            anchor = state.createUser("13900001631");
            state.conf.put("pushdomain", "rtmp://push.test");
            Music.add(state, "Rain Song", "band one", audio, "[00:01]rain", 200);
            Music.add(state, "Sun Song", "band two", new byte[] {1, 2}, "", 100);
            Music.add(state, "After the rain", "band three", new byte[] {3, 4}, "", 150);
        }
        // Storage write permission is granted up front because the download is expected to land as
        // a file under Constant.MUSIC_PATH.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity live = (AppCompatActivity) goLive(anchor, "music show");
        // The music panel is reached through the more-menu popup and shows as a DialogFragment
        // tagged musicFragment, whose view the search and the rows are read from.
        live.findViewById(R.id.iv_menu_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.music)
                .performClick();
        assertTrue(until(live, () -> live.getSupportFragmentManager().findFragmentByTag("musicFragment") != null));
        View music = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("musicFragment")).requireView();
        music.findViewById(R.id.search).performClick();
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        ((EditText) music.findViewById(R.id.Input)).setText("rain");
        music.findViewById(R.id.search).performClick();
        assertTrue("the search finds both songs", until(live, () ->
                texts(music, R.id.tv_music_name).equals(List.of("Rain Song", "After the rain"))));
        ViewGroup rows = music.findViewById(R.id.recyclerView);
        // The expected file name is 1.mp3, and its contents must equal the byte array passed to
        // Music.add for "Rain Song".
        rows.getChildAt(0).findViewById(R.id.ptv_music_action).performClick();
        assertTrue("the song downloads", until(live, () -> "下载成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals(audio, Files.readAllBytes(new File(Constant.MUSIC_PATH, "1.mp3").toPath()));
        assertEquals(List.of("Rain Song"), MusicDbManager.getInstace().queryList().stream()
                .map(SearchMusicListBean.ListBean::getAudio_name).collect(Collectors.toList()));
    }

    /**
     * The invited anchor accepts. Both rooms must then show the PK area, the inviter must get the
     * agreement toast, and the backend match keyed by the inviter must read started.
     */
    @Test
    public void aPkInvitationReachesTheOtherAnchorAndStarts() throws Exception {
        State state = TestBackend.get().getState();
        State.User invited;
        State.User inviter;
        synchronized (state) {
            invited = state.createUser("13900001641");
            invited.nickname = "pk invited";
            inviter = state.createUser("13900001642");
            inviter.nickname = "pk inviter";
            state.conf.put("pushdomain", "rtmp://push.test");
        }
        AppCompatActivity[] rooms = invitePk(state, invited, inviter);
        AppCompatActivity other = rooms[0];
        AppCompatActivity live = rooms[1];
        View invitation = ((DialogFragment) other.getSupportFragmentManager().findFragmentByTag("pkDialog")).requireView();
        assertEquals("pk inviter邀请你进行一场连麦PK，是否同意?",
                ((TextView) invitation.findViewById(R.id.tv_content)).getText().toString());
        // The inviter's goLive ran last and left the inviter logged in, so the invited anchor is
        // logged back in; the accept request is then made as that anchor.
        TestBackend.logIn(invited);
        invitation.findViewById(R.id.tv_confirm).performClick();
        assertTrue("the PK starts in both rooms", until(live, () ->
                live.findViewById(R.id.ll_pk_parent).getVisibility() == View.VISIBLE
                        && other.findViewById(R.id.ll_pk_parent).getVisibility() == View.VISIBLE));
        assertTrue(ShadowToast.showedToast("对方已同意您的PK邀请"));
        synchronized (state) {
            assertEquals("started", Pk.of(state, inviter.userid).state);
        }
    }

    /**
     * The inviter withdraws and confirms. Once the backend match reads cancelled, two more seconds
     * of looper time pass, and the invited screen must still hold exactly one pkDialog.
     */
    @Test
    public void aPkInvitationTakenBackAsksTheOtherAnchorNoMore() throws Exception {
        State state = TestBackend.get().getState();
        State.User invited;
        State.User inviter;
        synchronized (state) {
            invited = state.createUser("13900001643");
            inviter = state.createUser("13900001644");
            state.conf.put("pushdomain", "rtmp://push.test");
        }
        AppCompatActivity[] rooms = invitePk(state, invited, inviter);
        AppCompatActivity other = rooms[0];

        // the inviter takes the invitation back from its waiting dialog, here as the system rebuilt it
        Pk.Match pk;
        synchronized (state) {
            pk = Pk.of(state, inviter.userid);
        }
        Idle.restored(rooms[1], "LivepkFragment_Two").requireView().findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(until(other, () -> {
            synchronized (state) {
                return "cancelled".equals(pk.state);
            }
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("no second invitation", 1, other.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "pkDialog".equals(f.getTag())).count());
    }

    /** Both anchors go live and the inviter invites the other from the PK list; their screens, the invited one's first. */
    private static AppCompatActivity[] invitePk(State state, State.User invited, State.User inviter) throws Exception {
        // goLive logs each anchor in, so after these two calls the inviter is the logged-in user
        // and sends the invitation.
        AppCompatActivity other = (AppCompatActivity) goLive(invited, "invited show");
        AppCompatActivity live = (AppCompatActivity) goLive(inviter, "inviter show");
        synchronized (state) {
            // only the two anchors are live
            state.rooms.values().stream().filter(r -> !r.userid.equals(invited.userid) && !r.userid.equals(inviter.userid))
                    .forEach(r -> r.live = false);
        }
        // The invitation path runs through three dialogs: the ready dialog, one found under the
        // empty tag, and then the PK list.
        live.findViewById(R.id.iv_menu_pk).performClick();
        dialog(live, "LivePkReadyDialog").findViewById(R.id.ll_connect).performClick();
        dialog(live, "").findViewById(R.id.ll_anchor).performClick();
        View list = dialog(live, "pkListDialogFragment");
        // rooms other tests left live are listed too
        assertTrue("the live anchors are listed", until(live, () -> texts(list, R.id.tv_nickname).contains(invited.nickname)
                && !texts(list, R.id.tv_nickname).contains(inviter.nickname)));
        ((ViewGroup) list.findViewById(R.id.rcy_pk_list)).getChildAt(texts(list, R.id.tv_nickname).indexOf(invited.nickname))
                .findViewById(R.id.tv_pk).performClick();

        // Returns only once the invited screen holds a pkDialog, so callers can read it straight
        // away.
        assertTrue("the invitation reaches the other anchor", until(other, () ->
                other.getSupportFragmentManager().findFragmentByTag("pkDialog") != null));
        return new AppCompatActivity[] {other, live};
    }

    /**
     * The same user-card menu is opened three times, to make the viewer a manager, to mute it and
     * to kick it. Afterwards the backend must show all three, and the viewer must be unable to
     * re-enter.
     */
    @Test
    public void theAnchorMakesAViewerManagerMutesAndKicksIt() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900001651");
            viewer = state.createUser("13900001652");
            viewer.nickname = "noisy viewer";
            state.conf.put("pushdomain", "rtmp://push.test");
        }
        AppCompatActivity live = (AppCompatActivity) goLive(anchor, "managed show");
        State.LiveRoom room;
        synchronized (state) {
            room = state.liveRoomOf(anchor.userid);
            room.viewers.add(viewer.userid);
        }
        // the anchor's screen polls its audience every 20 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        ViewGroup audience = live.findViewById(R.id.rcy_audience_list);
        assertTrue("the viewer shows in the audience", until(live, () -> audience.getChildCount() == 1));
        audience.getChildAt(0).performClick();
        View card = dialog(live, "userDialog");
        String[] toasts = {"设置管理员成功", "禁言成功", "已踢出直播间"};
        int[] rows = {R.id.tv_manager, R.id.tv_forbidden, R.id.tv_shot};
        // Each round waits for menuDialog to be gone before reopening it; otherwise dialog() could
        // find the previous, dismissed menu under the same tag.
        for (int i = 0; i < rows.length; i++) {
            card.findViewById(R.id.iv_menu).performClick();
            dialog(live, "menuDialog").findViewById(rows[i]).performClick();
            // The toast is copied into a local that the lambda can capture, since the loop index
            // changes.
            String toast = toasts[i];
            assertTrue(toast, until(live, () -> toast.equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(until(live, () -> live.getSupportFragmentManager().findFragmentByTag("menuDialog") == null));
        }
        // The manager set keyed by the anchor must contain the viewer, muted must hold only the
        // viewer, and the kick must have emptied viewers.
        synchronized (state) {
            assertTrue(state.managers.get(anchor.userid).contains(viewer.userid));
            assertEquals(List.of(viewer.userid), new ArrayList<>(room.muted));
            assertTrue(room.viewers.isEmpty());
        }
        // the kicked viewer can't come back
        TestBackend.logIn(viewer);
        // The room screen is opened as the hall would open it. The refusal toast must show, and
        // the viewer must not be added back.
        Activity back = LiveRoomJobTest.roomScreen(room);
        assertTrue(until(back, () -> "你已被踢出该直播间".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (state) {
            assertTrue(room.viewers.isEmpty());
        }
    }

    /**
     * Two tasks of 1 and 2 minutes. The chest first reads 00:5x, just under a minute. After 61 s
     * of looper time live1 is claimed and the 2-minute task shows as 01:5x. A fresh live then
     * claims live2 after 121 s.
     */
    @Test
    public void theAnchorsLiveTaskIsClaimedWhenItsTimeIsUpAndTheNextLiveHasTheNext() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        synchronized (state) {
            anchor = state.createUser("13900001661");
            state.conf.put("pushdomain", "rtmp://push.test");
            for (int i = 1; i <= 2; i++) {
                RoomGifts.WatchTask task = new RoomGifts.WatchTask();
                task.taskid = "live" + i;
                task.minutes = i;
                state.liveTasks.add(task);
            }
        }
        // The tasks are cleared in finally so that other tests sharing this state see no live
        // tasks, even if an assertion fails.
        try {
            Activity live = goLive(anchor, "task show");
            TextView chest = live.findViewById(R.id.tv_bottom_chest_countdown_time);
            assertTrue("the first task counts down", until(live, () -> chest.getText().toString().startsWith("00:5")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue("claimed", until(live, () -> liveTaskTaken(anchor, "live1")));
            assertTrue("the next task counts down", until(live, () -> chest.getText().toString().startsWith("01:5")));
            Activity again = goLive(anchor, "task show again");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
            assertTrue("the next live has the next task", until(again, () -> liveTaskTaken(anchor, "live2")));
        } finally {
            synchronized (state) {
                state.liveTasks.clear();
            }
        }
    }

    /**
     * The camera is denied before setup, so the screen has to ask for it. The test then plays the
     * prompt out: pause, grant, deliver the result with the screen's own request code, resume, and
     * only then start the live.
     */
    @Test
    public void aFirstLaunchAsksForTheCameraAndGoesLiveOnceItIsGranted() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        synchronized (state) {
            anchor = state.createUser("13900001671");
            state.conf.put("pushdomain", "rtmp://push.test");
        }
        Intent entry = anchorScreenIntent(anchor, R.id.open_video);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(AnchorLiveActivity.class, entry).setup();
        // the permission prompt pauses the screen; the user grants the camera and comes back
        screen.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests by itself, so the granted result is
        // handed to the activity directly.
        screen.get().onRequestPermissionsResult(AnchorLiveActivity.PERMISSIONS_REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        screen.resume();
        startLive(screen.get(), "granted show");
    }

    /**
     * A task counts as claimed when the anchor's giftsTaken holds an entry ending in ":livetask:"
     * plus the id, e.g. ":livetask:live1". An anchor with no entries gets an empty set and so
     * false.
     */
    private static boolean liveTaskTaken(State.User anchor, String taskid) {
        State state = TestBackend.get().getState();
        synchronized (state) {
            return state.giftsTaken.getOrDefault(anchor.userid, Set.of()).stream().anyMatch(t -> t.endsWith(":livetask:" + taskid));
        }
    }

    /**
     * Waits up to until's 20 s for a fragment with this tag and returns its view. The assertion
     * fails the test if none appears, and the cast fails if the tagged fragment is not a
     * DialogFragment.
     */
    static View dialog(AppCompatActivity activity, String tag) throws Exception {
        assertTrue(until(activity, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /** Records count gifts of the cost as sent (not in the catalogue, which other tests count on). */
    private static void give(State state, State.User from, State.User to, long cost, int count) {
        // Callers must hold the state lock, as every call in this class does. total is cost ×
        // count, so give(…, 5, 3) records 15, and time is taken from the real clock.
        Gifts.Sent sent = new Gifts.Sent();
        sent.userid = from.userid;
        sent.touid = to.userid;
        sent.giftid = "";
        sent.count = count;
        sent.total = cost * count;
        sent.time = System.currentTimeMillis();
        state.giftsSent.add(sent);
    }

    /** The anchor goes live by video from the live tab with the title. */
    static Activity goLive(State.User anchor, String title) throws Exception {
        // Leaves the anchor logged in, because anchorScreenIntent logs it in.
        return startLive(openAnchorScreen(anchor, R.id.open_video), title);
    }

    /** The anchor titles the live on the opened anchor screen and starts it. */
    private static Activity startLive(Activity live, String title) throws InterruptedException {
        ((EditText) live.findViewById(R.id.et_live_title)).setText(title);
        live.findViewById(R.id.tv_start_live).performClick();
        // The live counts as started once the top bar rl_top becomes visible; callers get the
        // activity back only after that.
        assertTrue("the live starts", until(live, () -> live.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE));
        return live;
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
        // The shop entry uses its own ids and toast wording, but the empty-title refusal and the
        // hall listing are checked in the same way. The end figure is 7 × 2 = 14.
        Activity live = openAnchorScreen(anchor, R.id.open_shop_video);
        live.findViewById(R.id.qn_start_live).performClick();
        assertEquals("直播标题不可以为空", ShadowToast.getTextOfLatestToast());
        ((EditText) live.findViewById(R.id.qnlive_edit)).setText("shop show");
        live.findViewById(R.id.qn_start_live).performClick();
        assertTrue("the live starts", until(live, () ->
                live.findViewById(R.id.qnlive_ready_layout).getVisibility() == View.GONE));
        assertEquals("请开始你的表演！", ShadowToast.getTextOfLatestToast());
        assertHallLists(other, "shop host", "shop show");

        // the other user gives a gift; the anchor ends the live with the back key and sees the figures
        synchronized (state) {
            other.nickname = "shop giver";
            give(state, other, anchor, 7, 2);
        }
        // assertHallLists logged the other user in, so the anchor is logged back in before ending
        // the live.
        TestBackend.logIn(anchor);
        // The back key is sent straight to onKeyDown and must raise a confirm dialog whose OK ends
        // the live.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue("the end screen shows", until(live, () ->
                live.findViewById(R.id.live_end_layout).getVisibility() == View.VISIBLE
                        && texts(live.findViewById(R.id.live_end_layout), R.id.tv_nickname).equals(List.of("shop giver"))));
        assertEquals("14", ((TextView) live.findViewById(R.id.live_end_tv3)).getText().toString());
        synchronized (state) {
            assertEquals(null, state.liveRoomOf(anchor.userid));
        }
    }

    /** Opens the live tab's start menu as the anchor, taps the entry and starts the screen it opens. */
    static Activity openAnchorScreen(State.User anchor, int entry) throws Exception {
        // The intent's component names the activity class the entry asked for. It is loaded by
        // name and built with that same intent, so extras such as publishUrl reach it, and setup
        // drives it to resumed.
        Intent next = anchorScreenIntent(anchor, entry);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the live tab's start menu as the anchor, taps the entry and gives the screen it asks for. */
    private static Intent anchorScreenIntent(State.User anchor, int entry) throws Exception {
        // Login, camera and microphone permissions and the media info provider are all set before
        // MainActivity is built, so the app starts as the anchor.
        TestBackend.logIn(anchor);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // the device's media player can play the room's sounds (app assets)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // get() throws if the main screen holds no MainLiveFragment.
        Fragment liveTab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainLiveFragment).findFirst().get();
        liveTab.requireView().findViewById(R.id.iv_video).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry)
                .performClick();
        // getNextStartedActivity removes each started intent from the shadow's queue, so
        // compareAndSet keeps the first one found and later empty polls cannot replace it.
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue("the anchor screen opens", until(main, () -> {
            next.compareAndSet(null, shadowOf(main).getNextStartedActivity());
            return next.get() != null;
        }));
        return next.get();
    }

    /** Another user's live tab lists the anchor's room. */
    static void assertHallLists(State.User user, String nickname, String title) throws Exception {
        TestBackend.logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the other user's live tab lists the room", until(main, () ->
                texts(main.getWindow().getDecorView(), R.id.tv_live_nickname).contains(nickname)
                        && texts(main.getWindow().getDecorView(), R.id.tv_live_title).contains(title)));
    }
}
