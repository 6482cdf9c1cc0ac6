/*
 * Drives the screens that show another user's page and the report screen, each against the shared
 * test backend. Each test seeds the backend's state directly, logs a different user in through
 * TestBackend.logIn, builds the screen from an Intent, and then checks what the screen loaded or
 * what the backend kept. The page tests read the RecyclerView adapters once they exist. The report
 * test drives the gallery through the Gallery helper and then inspects the last report stored in
 * state.reports.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.paopao.bean.UserDynamicList;
import com.live.paopao.friend.activity.ConsumerDetailsActivity;
import com.live.paopao.mine.activity.ReportActivity;
import com.live.paopao.mine.bean.GuardlistItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paopao.backend.RoomExtras;
import paopao.backend.State;

/** A user's page: the album and moments that the backend holds for them; reporting a user. */
@RunWith(RobolectricTestRunner.class)
public class UserPageJobTest {

    @Test
    public void albumAndMomentsShowWhatTheBackendHolds() throws Exception {
        // Each test creates users with its own mobile numbers, because the backend and its state
        // are shared by the whole run and a repeated number could collide with another test's
        // user.
        State state = TestBackend.get().getState();
        State.User other = state.createUser("13900000041");
        // Two stored pictures make up the album, so the photo list is expected to hold exactly 2
        // items.
        other.photos.add(state.keep(new byte[] {1, 2, 3}, "a.png"));
        other.photos.add(state.keep(new byte[] {4, 5, 6}, "b.png"));
        State.Dynamic older = state.addDynamic(other, "早上好");
        // The second moment is added later and carries the first photo; the list is expected
        // newest first, so it must come before the one added earlier.
        State.Dynamic newer = state.addDynamic(other, "晚上好", other.photos.get(0));
        // The viewer is a third user and is logged in last, so the screen reads the viewer's
        // session while showing the other user's page.
        TestBackend.logIn(state.createUser("13900000042"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumerDetailsActivity.class)
                .putExtra("touserid", other.userid);
        ConsumerDetailsActivity details = Robolectric.buildActivity(ConsumerDetailsActivity.class, intent).setup().get();
        RecyclerView album = details.findViewById(R.id.rv_photo);
        RecyclerView moments = details.findViewById(R.id.rv_dynamic);
        // Both adapters are set only after their requests answer, so the wait is on both being
        // non-null rather than on the views existing.
        assertTrue(Idle.until(() -> album.getAdapter() != null && moments.getAdapter() != null, 10_000));
        assertEquals(2, album.getAdapter().getItemCount());
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) moments.getAdapter()).getData();
        // Compares ids rather than text: the newer moment first, then the older one.
        assertEquals(Arrays.asList(newer.id, older.id), Arrays.asList(
                ((UserDynamicList.ListBean) rows.get(0)).getId(), ((UserDynamicList.ListBean) rows.get(1)).getId()));
        // The image list shown for the newer moment must be the same value the backend stored when
        // the moment was made with the first photo.
        assertEquals(newer.imglist, ((UserDynamicList.ListBean) rows.get(0)).getImglist());

        // not a VIP: a tapped photo offers VIP instead of the full-size preview
        MomentsJobTest.holder(album, 1).itemView.performClick();
        // The condition is never true, so this just spends 300 ms letting the tap's queued work
        // run before the check that nothing was started.
        Idle.until(() -> false, 300);
        // No next started activity means the full-size preview screen was not opened for this
        // non-VIP viewer.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void theGuardTabShowsWhoGuardsThatUser() throws Exception {
        State state = TestBackend.get().getState();
        long now = System.currentTimeMillis();
        State.User other;
        State.User earl;
        State.User king;
        // State is shared with the backend, so the users and guard records are made under its
        // lock.
        synchronized (state) {
            other = state.createUser("13900000045");
            earl = state.createUser("13900000046");
            earl.nickname = "page earl";
            king = state.createUser("13900000047");
            king.nickname = "page king";
            // Guard records here are read as guard, guarded, level, start and end times, each
            // lasting one day from now. Earl guards the page owner at level 3 and king at level 6.
            state.guards.add(new RoomExtras.Guard(earl.userid, other.userid, 3, now, now + 86_400_000L));
            state.guards.add(new RoomExtras.Guard(king.userid, other.userid, 6, now, now + 86_400_000L));
            // The owner guarding someone else must not appear on the owner's guard tab; that is
            // why exactly 2 rows are awaited.
            state.guards.add(new RoomExtras.Guard(other.userid, earl.userid, 2, now, now + 86_400_000L));
        }
        TestBackend.logIn(state.createUser("13900000048"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumerDetailsActivity.class)
                .putExtra("touserid", other.userid);
        ConsumerDetailsActivity details = Robolectric.buildActivity(ConsumerDetailsActivity.class, intent).setup().get();
        RecyclerView guards = details.findViewById(R.id.rv_guard);
        assertTrue("that user's guards, the highest level first", Idle.until(() -> guards.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) guards.getAdapter()).getData().size() == 2, 10_000));
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) guards.getAdapter()).getData();
        // Ordered by level: king (6) before earl (3).
        assertEquals(Arrays.asList("page king", "page earl"), Arrays.asList(
                ((GuardlistItem) rows.get(0)).getNickname(), ((GuardlistItem) rows.get(1)).getNickname()));
    }

    @Test
    public void reportWithAPictureIsSentAndKept() throws Exception {
        State state = TestBackend.get().getState();
        State.User other = state.createUser("13900000043");
        State.User me = TestBackend.logIn(state.createUser("13900000044"));
        // Lets the gallery be used before the picture is added and picked.
        Gallery.allow();
        Uri shot = Gallery.add("chat.png", 0xcc3333);

        // as the chat screen's menu opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("toUserId", other.userid);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView types = report.findViewById(R.id.rcy_type);
        // Taps the selector of the third report type; the kept summary is expected to be that
        // type's label.
        MomentsJobTest.holder(types, 2).itemView.findViewById(R.id.rb_select).performClick();
        RecyclerView photos = report.findViewById(R.id.rcy_photo);
        MomentsJobTest.holder(photos, 0).itemView.findViewById(R.id.iv_add_photo_or_video).performClick();
        Idle.until(() -> false, 300);
        // The chooser dialog is found by its fragment tag once the 300 ms wait has let the photo
        // tile's click show it.
        Fragment chooser = report.getSupportFragmentManager().findFragmentByTag("imageChooseDialogFragment");
        chooser.requireView().findViewById(R.id.tv_photo).performClick();
        // Answers the gallery request the screen started with the picture's Uri, as the system
        // picker would.
        Gallery.answer(report, Gallery.started(report), new Intent().setData(shot));
        ((EditText) report.findViewById(R.id.et_content)).setText("冒充客服要钱");
        report.findViewById(R.id.tv_confirm).performClick();

        assertTrue("the screen closes when sent", Idle.until(report::isFinishing, 10_000));
        // The newest report is the last one in the list, so this reads the one just sent even when
        // other tests added reports before it.
        State.Report kept = state.reports.get(state.reports.size() - 1);
        assertEquals(Arrays.asList(me.userid, other.userid, "诈骗信息", "冒充客服要钱"),
                Arrays.asList(kept.userid, kept.touid, kept.summary, kept.details));
        assertEquals(1, kept.pics.size());
        // The bytes the backend stored for the report's picture must match the gallery picture's
        // bytes exactly.
        org.junit.Assert.assertArrayEquals(Gallery.bytes(shot), Gallery.fetch(kept.pics.get(0)));
    }
}
