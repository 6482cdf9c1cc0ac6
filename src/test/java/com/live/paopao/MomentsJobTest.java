/*
 * Runs the moments features end to end. It posts from DynamicPostActivity, then finds the result
 * both in State.dynamics and in the find list of a DynamicFragment shown by the small Host
 * activity. Other tests like a moment, comment through DynamicCommentDialogFragment, post gallery
 * pictures, delete from the my-moments screen and shield from the menu. row maps a moment id to an
 * adapter position, item reads the bound ListItem, and holder forces a layout when a row's views
 * do not exist yet. Host reads the fragment to show from a static field that show sets just before
 * the activity is built.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.paopao.dynamic.activity.DynamicPostActivity;
import com.live.paopao.dynamic.bean.ListItem;
import com.live.paopao.dynamic.fragment.DynamicCommentDialogFragment;
import com.live.paopao.dynamic.fragment.DynamicFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paopao.backend.State;

/** Moments: post one from the post screen, see it in the dynamic tab's find list, like it there; comment on one. */
@RunWith(RobolectricTestRunner.class)
public class MomentsJobTest {

    @Test
    public void postedMomentShowsInFindListAndCanBeLiked() throws Exception {
        State state = TestBackend.get().getState();
        // logIn returns the user it logged in, used below to check the author and the like.
        State.User me = TestBackend.logIn(state.createUser("13900000021"));

        DynamicPostActivity post = Robolectric.buildActivity(DynamicPostActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.et_content)).setText("今天天气真好");
        Idle.until(() -> false, 1_000); // the send button lights up once there is text
        post.findViewById(R.id.tv_confirm).performClick();
        assertTrue("the post screen closes when posted", Idle.until(post::isFinishing, 10_000));
        // The last moment in State is taken as the one just posted, which holds because nothing
        // else is added after login.
        State.Dynamic posted = state.dynamics.get(state.dynamics.size() - 1);
        assertEquals(me.userid, posted.uid);
        assertEquals("今天天气真好", posted.title);

        Host host = Host.show(new DynamicFragment());
        RecyclerView list = host.findViewById(R.id.rcy_find_dynamic);
        // row gives -1 until the adapter exists and holds the posted id.
        assertTrue(Idle.until(() -> row(list, posted.id) >= 0, 10_000));
        int position = row(list, posted.id);
        // Scrolling to the row first lets holder find it without forcing a layout.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = holder(list, position);
        assertEquals("今天天气真好", ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());

        holder.itemView.findViewById(R.id.ll_dynamic_assist).performClick();
        assertTrue(Idle.until(() -> posted.likes.contains(me.userid), 10_000));
        // likecount is a string, so the expected count is "1", while islike is an int.
        assertTrue(Idle.until(() -> "1".equals(item(list, position).getLikecount()), 10_000));
        assertEquals(1, item(list, position).getIslike());
    }

    @Test
    public void commentFromDialogShowsInItsList() throws Exception {
        State state = TestBackend.get().getState();
        State.Dynamic moment = state.addDynamic(state.createUser("13900000022"), "周末去爬山");
        State.User me = TestBackend.logIn(state.createUser("13900000023"));

        Host host = Host.show(new Fragment());
        // The host shows an empty fragment only to give the dialog a FragmentManager to be shown
        // in.
        DynamicCommentDialogFragment dialog = new DynamicCommentDialogFragment(moment.id);
        dialog.show(host.getSupportFragmentManager(), "comment");
        // Half a second of running lets the dialog create its view before requireView.
        Idle.until(() -> false, 500);
        View view = dialog.requireView();
        ((EditText) view.findViewById(R.id.et_comment)).setText("带上我");
        // a tap within 0.8 s of an earlier one (the clock starts anew each test) counts as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.findViewById(R.id.tv_confirm).performClick();

        assertTrue(Idle.until(() -> moment.comments.size() == 1, 10_000));
        assertEquals(me.userid, moment.comments.get(0).uid);
        RecyclerView list = view.findViewById(R.id.rcy_comment_list);
        // The dialog's list must reload after the comment; a data size of 1 means exactly the new
        // comment.
        assertTrue("the dialog lists the new comment", Idle.until(() -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 10_000));
        assertEquals("带上我", ((TextView) holder(list, 0).itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void momentPostedWithTwoGalleryPicturesShowsThemInTheFeed() throws Exception {
        State state = TestBackend.get().getState();
        TestBackend.logIn(state.createUser("13900000024"));
        // Two pictures are added to the gallery, each under its own name; their bytes are later
        // compared with what the backend stored.
        Gallery.allow();
        android.net.Uri[] picked = {Gallery.add("sea.png", 0x3366cc), Gallery.add("hill.png", 0x33cc66)};

        DynamicPostActivity post = Robolectric.buildActivity(DynamicPostActivity.class).setup().get();
        RecyclerView grid = post.findViewById(R.id.rcy_photo);
        // Each pass taps the add slot at index i, picks the photo option in the chooser dialog and
        // answers the gallery request with picked[i].
        for (int i = 0; i < picked.length; i++) {
            holder(grid, i).itemView.findViewById(R.id.iv_add_photo_or_video).performClick();
            Idle.until(() -> false, 300);
            androidx.fragment.app.DialogFragment chooser = (androidx.fragment.app.DialogFragment)
                    post.getSupportFragmentManager().findFragmentByTag("imageChooseDialogFragment");
            chooser.requireView().findViewById(R.id.tv_photo).performClick();
            Gallery.answer(post, Gallery.started(post), new android.content.Intent().setData(picked[i]));
            Idle.until(() -> false, 300);
        }
        ((EditText) post.findViewById(R.id.et_content)).setText("海边和山上");
        Idle.until(() -> false, 1_000);
        post.findViewById(R.id.tv_confirm).performClick();
        assertTrue("the post screen closes when posted", Idle.until(post::isFinishing, 10_000));

        State.Dynamic posted = state.dynamics.get(state.dynamics.size() - 1);
        // Upload order must follow pick order: imglist[i] must hold the bytes of picked[i].
        assertEquals(2, posted.imglist.size());
        for (int i = 0; i < picked.length; i++) {
            org.junit.Assert.assertArrayEquals(Gallery.bytes(picked[i]), Gallery.fetch(posted.imglist.get(i)));
        }
        Host host = Host.show(new DynamicFragment());
        RecyclerView list = host.findViewById(R.id.rcy_find_dynamic);
        assertTrue(Idle.until(() -> row(list, posted.id) >= 0, 10_000));
        RecyclerView pictures = holder(list, row(list, posted.id)).itemView.findViewById(R.id.rcy_dynamic_photo);
        // The feed row's nested picture list must hold the stored imglist entries, in order.
        assertEquals(posted.imglist, ((BaseQuickAdapter<?, ?>) pictures.getAdapter()).getData());
    }

    @Test
    public void myMomentsListMineAndOneIsDeleted() throws Exception {
        State state = TestBackend.get().getState();
        State.User me = TestBackend.logIn(state.createUser("13900000025"));
        // Added as first, another user's moment, then second; the list is expected newest first,
        // so second is on row 0, first on row 1, and the other user's moment is absent (size 2).
        State.Dynamic first = state.addDynamic(me, "第一条");
        state.addDynamic(state.createUser("13900000026"), "别人的");
        State.Dynamic second = state.addDynamic(me, "第二条");

        Host centre = Host.show(new com.live.paopao.mine.fragment.PersonalCenterFragment());
        centre.findViewById(R.id.rl_dynamic).performClick();
        // The centre row is expected to start MyDynamicActivity; its intent is replayed to build
        // that screen.
        android.content.Intent opened = shadowOf(centre).getNextStartedActivity();
        AppCompatActivity mine = Robolectric.buildActivity(
                com.live.paopao.mine.activity.MyDynamicActivity.class, opened).setup().get();
        RecyclerView list = mine.findViewById(R.id.rcy_dynamic_list);
        assertTrue(Idle.until(() -> row(list, first.id) == 1, 10_000));
        assertEquals(0, row(list, second.id));
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("第二条", ((TextView) holder(list, 0).itemView.findViewById(R.id.tv_content)).getText().toString());

        // ll_operation on row 0 opens the delete question for second.
        holder(list, 0).itemView.findViewById(R.id.ll_operation).performClick();
        Idle.until(() -> false, 300);
        Fragment dialog = mine.getSupportFragmentManager().findFragmentByTag("dynamicItemDeleteDialogFragment");
        dialog.requireView().findViewById(R.id.tv_confirm).performClick();
        // After the delete, first moves up to row 0 and State keeps only first.
        assertTrue(Idle.until(() -> row(list, second.id) < 0, 10_000));
        assertEquals(0, row(list, first.id));
        assertTrue(state.dynamic(second.id) == null && state.dynamic(first.id) != null);

        // the question rebuilt by the system still deletes the moment it was asked for
        holder(list, 0).itemView.findViewById(R.id.ll_operation).performClick();
        Idle.until(() -> false, 300);
        // Confirms through the dialog instance Idle.restored returns for this tag; first is on row
        // 0 now, so its removal from State is the check.
        Idle.restored(mine, "dynamicItemDeleteDialogFragment").requireView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(Idle.until(() -> state.dynamic(first.id) == null, 10_000));
    }

    @Test
    public void shieldedMomentLeavesTheFeed() throws Exception {
        State state = TestBackend.get().getState();
        State.User other = state.createUser("13900000027");
        // Both moments have the same author, so keeping one while the other leaves shows the
        // shield acts on a single moment.
        State.Dynamic kept = state.addDynamic(other, "留下的");
        State.Dynamic shielded = state.addDynamic(other, "不想看的");
        State.User me = TestBackend.logIn(state.createUser("13900000028"));

        Host host = Host.show(new DynamicFragment());
        RecyclerView list = host.findViewById(R.id.rcy_find_dynamic);
        assertTrue(Idle.until(() -> row(list, shielded.id) >= 0 && row(list, kept.id) >= 0, 10_000));
        holder(list, row(list, shielded.id)).itemView.findViewById(R.id.iv_dynamic_menu).performClick();
        Idle.until(() -> false, 300);
        Fragment menu = host.getSupportFragmentManager().findFragmentByTag("dynamicMenuDialogFragment");
        menu.requireView().findViewById(R.id.tv_shield).performClick();

        assertTrue(Idle.until(() -> row(list, shielded.id) < 0 && row(list, kept.id) >= 0, 10_000));
        assertTrue(shielded.shieldedBy.contains(me.userid));
    }


    /**
     * Casts the data at this position to ListItem; callers pass a position found by row.
     */
    private static ListItem item(RecyclerView list, int position) {
        return (ListItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
    }

    /**
     * Returns the position of the ListItem with this id, or -1 when there is no adapter yet or no
     * match; data that is not a ListItem is skipped.
     */
    private static int row(RecyclerView list, String id) {
        if (list.getAdapter() == null) {
            return -1;
        }
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof ListItem && id.equals(((ListItem) data.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** The row's views, laid out. */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) throws Exception {
        // Gives the list a second to lay out by itself; if the row still has no holder, an exact
        // 480x4000 measure and layout makes room for many rows, and after that the holder must
        // exist.
        Idle.until(() -> list.findViewHolderForAdapterPosition(position) != null, 1_000);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return holder;
    }

    /** A plain screen that shows one of the app's fragments, as its own screens do. */
    public static class Host extends AppCompatActivity {
        /**
         * Static because the framework builds Host itself and takes no constructor arguments; show
         * sets it right before each build.
         */
        static Fragment fragment;

        static Host show(Fragment shown) {
            fragment = shown;
            return Robolectric.buildActivity(Host.class).setup().get();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so that AppCompat finds an app theme already in place when
            // it sets up the window.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The generated id gives the fragment transaction a container to add into.
            frame.setId(View.generateViewId());
            setContentView(frame);
            // commitNow attaches the fragment synchronously, so its views can be found as soon as
            // show returns.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        }
    }
}
