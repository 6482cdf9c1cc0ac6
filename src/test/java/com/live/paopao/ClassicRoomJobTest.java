/*
 * Walks a viewer through QNlivePlayActivity, the classic viewer screen, entered from a push notice
 * while the keyguard is in restricted input mode, and checks the backend State after each of the
 * viewer's actions. fromNotice drives the push receiver, AlarmActivity and the room, and waits
 * until the anchor's nickname shows. After that, each test acts on the screen, injects group
 * messages from the server with roomMessage, and reads the web dialogs' URLs with lastLoaded.
 * Rooms come from RoomWatchJobTest.openRoom, and both tests end them in finally blocks with
 * RoomWatchJobTest.endRooms; waits go through LiveRoomJobTest.until.
 */
package com.live.paopao;

import static com.live.paopao.LiveRoomJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.live.activity.AlarmActivity;
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.activity.VoiceLiveActivity;
import com.live.paopao.live.receiver.AnchorOpenLiveReceiver;
import com.live.paopao.main.activity.MainActivity;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.rtmp.TXLivePlayer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import paopao.backend.Gifts;
import paopao.backend.State;

/** The classic viewer screen, opened from a live-start notice on a locked phone; its end leads to another room. */
@RunWith(RobolectricTestRunner.class)
public class ClassicRoomJobTest {

    @Test
    public void aLiveStartNoticeLeadsIntoTheRoomWhereTheViewerChatsSendsAGiftAndFollows() throws Exception {
        // another live room, for the room's end to lead to
        RoomWatchJobTest.openRoom("13900002203", "another anchor", "another room");
        // The room the notice points to; the room opened just before exists so that the end dialog
        // has a live room other than this one to offer.
        State.LiveRoom room = RoomWatchJobTest.openRoom("13900002201", "notice anchor", "notice room");
        State state = TestBackend.get().getState();
        State.User viewer;
        Gifts.Gift gift;
        synchronized (state) {
            viewer = state.createUser("13900002202");
            // A balance this large lets the gift go through at any cost, and it makes the later
            // check against 1,000,000 minus the gift's cost exact.
            viewer.diamand = 1_000_000;
            // the panel's first gift; one of this test's own when there is none, taken away again at the end
            gift = state.gifts.isEmpty() ? state.addGift("notice gift", 10) : state.gifts.get(0);
        }
        try {
            watch(state, room, viewer, gift);
        } finally {
            synchronized (state) {
                // Only a gift this test added, recognised by its name, is removed again, so an
                // existing first gift stays in place for other tests.
                if ("notice gift".equals(gift.name)) {
                    state.gifts.remove(gift);
                }
            }
            RoomWatchJobTest.endRooms();
        }
    }

    @Test
    public void theRoomHearsItsPermissionAnswerPlaysOnOverMobileDataAndItsVoiceBannerOpensTheVoiceRoom() throws Exception {
        State.LiveRoom room = RoomWatchJobTest.openRoom("13900002211", "banner anchor", "banner room");
        State state = TestBackend.get().getState();
        State.User viewer;
        synchronized (state) {
            viewer = state.createUser("13900002212");
        }
        try {
            QNlivePlayActivity live = fromNotice(viewer, room);
            // the room asks for the storage its animations need; refused, it says what is lost
            ShadowActivity.PermissionsRequest ask = shadowOf(live).getLastRequestedPermission();
            // The request is compared as a list, so both the count and the order of permissions
            // matter; the denial is passed back through the activity's own callback with the
            // request's code.
            assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(ask.requestedPermissions));
            live.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            assertEquals("您拒绝了文件读取权限,将无法播放部分动画效果", ShadowToast.getTextOfLatestToast());

            // a game's banner opens the game's page, which stays when the system rebuilds its dialog
            roomMessage(room, "{\"msgtype\":\"GameRoomFlyMsg\",\"msg\":\"egg game\",\"icourl\":\"\",\"gametype\":\"0\",\"gameid\":\"2\"}");
            View go = live.findViewById(R.id.gonggao_go);
            assertTrue("the game's banner shows", until(live, () ->
                    "egg game".equals(((TextView) live.findViewById(R.id.gonggao_tv)).getText().toString())));
            go.performClick();
            assertTrue(until(live, () -> live.getSupportFragmentManager().findFragmentByTag("LiveActwebFragment") != null));
            // The game page's URL must carry the room id; Idle.restored rebuilds the dialog under
            // its tag, and the restored page must load the same URL.
            String game = lastLoaded((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("LiveActwebFragment"));
            assertTrue(game, game.contains("&roomid="));
            DialogFragment restored = Idle.restored(live, "LiveActwebFragment");
            assertEquals(game, lastLoaded(restored));
            restored.dismiss();

            // in a later room of the process, a switch to mobile data goes on playing
            MyApplication.first = false;
            Context app = RuntimeEnvironment.getApplication();
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, live.findViewById(R.id.net_mobile).getVisibility());
            // The player is read through ReflectionHelpers from the screen's field mLivePlayer and
            // must still be playing after the switch.
            assertTrue(((TXLivePlayer) ReflectionHelpers.getField(live, "mLivePlayer")).isPlaying());

            // a PK's end shows its result, also once the system rebuilds the result's dialog
            roomMessage(room, "{\"msgtype\":\"StartPk\",\"pkid\":\"1\",\"pktype\":\"0\",\"pkstate\":\"2\",\"time\":\"0\","
                    + "\"selfpklevel\":\"0\",\"touid\":\"2\",\"toroomid\":\"r2\",\"tonick\":\"rival\",\"toavatar\":\"\","
                    + "\"winuid\":\"0\",\"startliveuid\":\"2\",\"selflivestar\":\"30\",\"tolivestar\":\"20\"}");
            assertTrue(until(live, () -> live.getSupportFragmentManager().findFragmentByTag("live_pkresule_dialog") != null));
            android.app.Dialog result = Idle.restored(live, "live_pkresule_dialog").getDialog();
            assertEquals("30星光", ((TextView) result.findViewById(R.id.result_num_1)).getText().toString());
            assertEquals("平局", ((TextView) result.findViewById(R.id.result_tv)).getText().toString());

            // a site-wide banner for a voice room (livetype 1) leads into the voice room
            roomMessage(room, "{\"msgtype\":\"GiftFlyMsg\",\"msg\":\"big gift\",\"liveuid\":\"" + viewer.userid
                    + "\",\"roomid\":\"voice room\",\"roomtype\":\"0\",\"livetype\":\"1\"}");
            View layout = live.findViewById(R.id.gonggao_layout2);
            assertTrue("the banner shows", until(live, () -> layout.getVisibility() == View.VISIBLE));
            layout.performClick();
            Intent next;
            // Started activities are drained until one with an explicit component appears, which
            // skips any intents without a component that the tap queued first.
            do {
                next = shadowOf(live).getNextStartedActivity();
            } while (next.getComponent() == null);
            assertEquals(VoiceLiveActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("voice room", next.getStringExtra("roomid"));
        } finally {
            RoomWatchJobTest.endRooms();
        }
    }

    /** The server's custom message of the JSON's msgtype to the room's group. */
    private static void roomMessage(State.LiveRoom room, String json) {
        TIMCustomElem elem = new TIMCustomElem();
        // The desc is the msgtype taken out with a regex: the group captures the quoted value
        // after "msgtype":, and replaceFirst swaps the whole string for it, so
        // {"msgtype":"StartPk",...} gives StartPk.
        elem.setDesc(json.replaceFirst(".*\"msgtype\":\"([^\"]*)\".*", "$1"));
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // The message is delivered as if from the server account admin to the group whose id is
        // the room's roomid.
        IMRouter.sendFromServer("admin", message, TIMConversationType.Group, room.roomid);
    }

    private static String lastLoaded(DialogFragment web) {
        // The X5 WebView wraps a platform WebView that getView returns, and the shadow of that
        // inner view records the last URL loaded.
        com.tencent.smtt.sdk.WebView x5 = web.getDialog().findViewById(R.id.webview);
        return shadowOf((WebView) x5.getView()).getLastLoadedUrl();
    }

    /** The viewer enters the room from its live-start notice on a locked phone. */
    private static QNlivePlayActivity fromNotice(State.User viewer, State.LiveRoom room) throws Exception {
        TestBackend.logIn(viewer);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Every media source reports an empty MediaInfo, so ShadowMediaPlayer accepts any sound
        // the screens prepare instead of failing on a source it does not know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Context app = RuntimeEnvironment.getApplication();
        // Restricted input mode makes the keyguard report a locked phone, and under that condition
        // the notice must lead to AlarmActivity.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);

        // the push service hands the anchor's live-start notice to the app's receiver
        new AnchorOpenLiveReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.ALERT", "notice anchor 开播了")
                .putExtra("cn.jpush.android.EXTRA", "{\"liveuid\":\"" + room.userid + "\",\"roomid\":\"" + room.roomid
                        + "\",\"roomtype\":\"0\",\"livetype\":\"0\"}"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), next.getComponent().getClassName());
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, next).setup().get();
        // The alarm screen's enter button starts the room, and the intent it starts must name
        // QNlivePlayActivity.
        alarm.findViewById(R.id.enter).performClick();
        next = shadowOf(alarm).getNextStartedActivity();
        assertEquals(QNlivePlayActivity.class.getName(), next.getComponent().getClassName());

        QNlivePlayActivity live = Robolectric.buildActivity(QNlivePlayActivity.class, next).setup().get();
        State state = TestBackend.get().getState();
        String anchor;
        synchronized (state) {
            anchor = state.users.get(room.userid).nickname;
        }
        // The name view is looked up again on each poll because it can still be null early on; the
        // AtomicReference only carries it out of the lambda.
        AtomicReference<TextView> name = new AtomicReference<>();
        assertTrue("the room shows its anchor", until(live, () -> {
            name.set(live.findViewById(R.id.room_name));
            return name.get() != null && anchor.equals(name.get().getText().toString());
        }));
        return live;
    }

    private static void watch(State state, State.LiveRoom room, State.User viewer, Gifts.Gift gift) throws Exception {
        QNlivePlayActivity live = fromNotice(viewer, room);

        ((EditText) live.findViewById(R.id.input)).setText("hello room");
        live.findViewById(R.id.btn_send).performClick();
        // The chat line counts as reported once State.roomChats holds an entry from this viewer
        // for this room.
        assertTrue("the chat line is reported", until(live, () -> {
            synchronized (state) {
                return state.roomChats.stream().anyMatch(l -> l.userid.equals(viewer.userid) && l.roomid.equals(room.roomid));
            }
        }));

        // the gift panel's first gift, sent to the anchor
        live.findViewById(R.id.gift).performClick();
        AtomicReference<GridView> grid = new AtomicReference<>();
        AtomicReference<View> panel = new AtomicReference<>();
        // The panel is the dialog tagged GiftFragment; its decor view is measured and laid out at
        // 1080x1920 on each poll so that the GridView exists at a real size before its adapter is
        // counted.
        assertTrue("the gift panel lists the gifts", until(live, () -> {
            DialogFragment gifts = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("GiftFragment");
            if (gifts == null || gifts.getDialog() == null) {
                return false;
            }
            panel.set(gifts.getDialog().getWindow().getDecorView());
            panel.get().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            panel.get().layout(0, 0, 1080, 1920);
            grid.set(panel.get().findViewById(R.id.gv_gift_list));
            return grid.get() != null && grid.get().getAdapter() != null && grid.get().getAdapter().getCount() > 0;
        }));
        // Clicking a freshly made view for position 0 selects the panel's first gift, which is the
        // one chosen earlier; sending it must record a giftsSent entry from the viewer to the
        // anchor and take exactly its cost.
        grid.get().performItemClick(grid.get().getAdapter().getView(0, null, grid.get()), 0, 0);
        panel.get().findViewById(R.id.gift_sendbtn).performClick();
        assertTrue("the gift reaches the anchor", until(live, () -> {
            synchronized (state) {
                return state.giftsSent.stream().anyMatch(g -> g.userid.equals(viewer.userid)
                        && g.touid.equals(room.userid) && g.giftid.equals(gift.id));
            }
        }));
        synchronized (state) {
            assertEquals(1_000_000 - gift.cost, viewer.diamand);
        }

        live.findViewById(R.id.iv_flow).performClick();
        // Tapping the follow button must add the anchor to the viewer's following list in State.
        assertTrue("the viewer follows the anchor", until(live, () -> {
            synchronized (state) {
                return state.followingOf(viewer.userid).contains(room.userid);
            }
        }));

        // the fans badge opens the room's fans dialog, which reads the room from the screen's view model
        live.findViewById(R.id.iv_fans).performClick();
        RoomWatchJobTest.dialog(live, "liveFansDialogFragment").dismiss();

        // the turntable and the yuyan page come back for this room when the room's screen is rebuilt
        live.findViewById(R.id.live_zhuanpan_layout).performClick();
        assertTrue(until(live, () -> live.getSupportFragmentManager().findFragmentByTag("LiveTurntableFragment") != null));
        // The turntable URL must end with the anchor's uid and the URL-encoded room id; checking
        // it after Idle.restored shows that the rebuilt dialog still targets this room.
        DialogFragment turntable = Idle.restored(live, "LiveTurntableFragment");
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) turntable.getDialog().findViewById(R.id.webview)).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&liveuid=" + room.userid
                + "&roomid=" + java.net.URLEncoder.encode(room.roomid, "UTF-8")));
        // an ordinary link on the page opens as it is written
        com.tencent.smtt.sdk.WebView x5 = turntable.getDialog().findViewById(R.id.webview);
        // The page's WebViewClient is called directly with an ordinary https link, which must then
        // be loaded exactly as written.
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, "https://game.test/Wheel/Record?Id=AbC");
        assertEquals("https://game.test/Wheel/Record?Id=AbC", shadowOf(page).getLastLoadedUrl());
        turntable.dismiss();
        // the room ignores a tap within a second of the last
        Thread.sleep(1_100);
        live.findViewById(R.id.live_yuyan).performClick();
        assertTrue(until(live, () -> live.getSupportFragmentManager().findFragmentByTag("LiveYuyanFragment") != null));
        Idle.restored(live, "LiveYuyanFragment").dismiss();

        // the anchor ends the live: the next poll of the room finds it ended and the end dialog shows
        synchronized (state) {
            // Marking the room as not live and then advancing the main looper by 21 seconds runs
            // the screen's timed work, including the next poll of the room.
            room.live = false;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        AtomicReference<DialogFragment> end = new AtomicReference<>();
        // The end dialog counts as ready once its time field shows text containing the character
        // asserted, and not merely once the fragment exists.
        assertTrue("the room's end shows another live room", until(live, () -> {
            end.set((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("LiveEndDialog"));
            return end.get() != null && end.get().getDialog() != null
                    && ((TextView) end.get().getDialog().findViewById(R.id.time_tv)).getText().toString().contains("秒");
        }));
        end.get().getDialog().findViewById(R.id.goroom).performClick();
        Intent other;
        // Started activities are drained until one opens a classic or a voice room; its room id
        // comes from live_groupid or roomid, whichever the intent carries, and must name a live
        // room other than the ended one.
        do {
            other = shadowOf(live).getNextStartedActivity();
        } while (!QNlivePlayActivity.class.getName().equals(other.getComponent().getClassName())
                && !VoiceLiveActivity.class.getName().equals(other.getComponent().getClassName()));
        String otherRoom = other.hasExtra("live_groupid") ? other.getStringExtra("live_groupid") : other.getStringExtra("roomid");
        synchronized (state) {
            assertTrue(state.rooms.get(otherRoom).live && !otherRoom.equals(room.roomid));
        }
        assertTrue(live.isFinishing());
    }
}
