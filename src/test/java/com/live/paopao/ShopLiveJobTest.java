/*
 * Runs one anchor flow on the shop entry's live screen. An invited anchor goes live first so that
 * it shows up in the PK list. The inviting anchor then starts a show, searches the music dialog
 * and downloads one song, which must land in MusicDbManager. Last, it sends a PK invitation
 * through three dialogs, the other screen accepts it, and the shop screen shows the PK layout.
 * Both songs and the push domain are put into State before any screen opens.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.live.paopao.db.MusicDbManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Music;
import paopao.backend.State;

/** The shop entry's own screen (QNLiveActivity): its music and its PK menu. In a class (and JVM) of its own: the music list is a process-wide database. */
@RunWith(RobolectricTestRunner.class)
public class ShopLiveJobTest {

    @Test
    public void theShopScreenDownloadsASongAndInvitesAnotherAnchorToAPk() throws Exception {
        State state = TestBackend.get().getState();
        State.User invited;
        State.User anchor;
        synchronized (state) {
            invited = state.createUser("13900001661");
            invited.nickname = "shop invited";
            anchor = state.createUser("13900001662");
            anchor.nickname = "shop inviter";
            // pushdomain is set in conf before either anchor goes live.
            state.conf.put("pushdomain", "rtmp://push.test");
            // Both titles contain "Shop", so the search for "shop" below should list exactly these
            // two, in this order.
            Music.add(state, "Shop Song", "band four", new byte[] {5, 6}, "", 120);
            Music.add(state, "Shop Tune", "band five", new byte[] {7}, "", 90);
        }
        // The invited anchor must be live before the PK list is fetched, or the list would not
        // contain it.
        AppCompatActivity other = (AppCompatActivity) HostLiveJobTest.goLive(invited, "invited by shop");
        // the anchor lets the screen read and write files (its animations, the songs)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity live = (AppCompatActivity) HostLiveJobTest.openAnchorScreen(anchor, R.id.open_shop_video);
        ((EditText) live.findViewById(R.id.qnlive_edit)).setText("shop pk show");
        live.findViewById(R.id.qn_start_live).performClick();
        // The ready layout hides once the show has started, which has to happen before the more
        // menu and the PK button are used.
        assertTrue(LiveRoomJobTest.until(live, () -> live.findViewById(R.id.qnlive_ready_layout).getVisibility() == View.GONE));

        // The more button opens a popup window; the music item is found in the latest popup's
        // content.
        live.findViewById(R.id.more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.music)
                .performClick();
        assertTrue(LiveRoomJobTest.until(live, () -> live.getSupportFragmentManager().findFragmentByTag("LiveMusicFragment") != null));
        Dialog music = ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("LiveMusicFragment"))
                .requireDialog();
        ((EditText) music.findViewById(R.id.Input)).setText("shop");
        music.findViewById(R.id.search).performClick();
        assertTrue("the search finds both songs", LiveRoomJobTest.until(live, () -> LiveRoomJobTest.texts(music.getWindow().getDecorView(),
                R.id.tv_music_name).equals(List.of("Shop Song", "Shop Tune"))));
        ((ViewGroup) music.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.ptv_music_action).performClick();
        assertTrue("the song downloads", LiveRoomJobTest.until(live, () -> "下载成功!".equals(ShadowToast.getTextOfLatestToast())));
        // The download is checked in the music database as well as through the toast.
        assertTrue(MusicDbManager.getInstace().queryList().stream().anyMatch(b -> "Shop Tune".equals(b.getAudio_name())));

        live.findViewById(R.id.live_pk).performClick();
        // The PK flow passes through three dialogs: the ready dialog, one shown with an empty tag,
        // and the anchor list.
        HostLiveJobTest.dialog(live, "LivePkReadyDialog").findViewById(R.id.ll_connect).performClick();
        HostLiveJobTest.dialog(live, "").findViewById(R.id.ll_anchor).performClick();
        View list = HostLiveJobTest.dialog(live, "pkListDialogFragment");
        assertTrue(LiveRoomJobTest.until(live, () -> LiveRoomJobTest.texts(list, R.id.tv_nickname).contains("shop invited")));
        ((ViewGroup) list.findViewById(R.id.rcy_pk_list)).getChildAt(LiveRoomJobTest.texts(list, R.id.tv_nickname).indexOf("shop invited"))
                .findViewById(R.id.tv_pk).performClick();
        assertTrue("the invitation reaches the other anchor", LiveRoomJobTest.until(other, () ->
                other.getSupportFragmentManager().findFragmentByTag("pkDialog") != null));
        View invitation = ((DialogFragment) other.getSupportFragmentManager().findFragmentByTag("pkDialog")).requireView();
        // The text is the inviter's nickname followed by the fixed invitation question.
        assertEquals("shop inviter邀请你进行一场连麦PK，是否同意?",
                ((TextView) invitation.findViewById(R.id.tv_content)).getText().toString());
        // The invited anchor logs in before confirming, so the acceptance is made as that anchor
        // rather than as the inviter.
        TestBackend.logIn(invited);
        invitation.findViewById(R.id.tv_confirm).performClick();
        assertTrue("the PK starts on the shop screen", LiveRoomJobTest.until(live, () ->
                live.findViewById(R.id.rl_pk).getVisibility() == View.VISIBLE));
    }
}
