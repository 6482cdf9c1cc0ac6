/*
 * Drives the friends features through real screens under Robolectric against the test backend's
 * shared State. One test opens another user's profile, taps follow, then checks both the backend's
 * following set and the mailbox follow list. The other test marks two users online, opens the
 * friends tab and forces a pull-to-refresh, then checks that each id appears exactly once. The
 * online helper reads user ids straight from the list adapter's data, so no row views need to be
 * bound.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.paopao.bean.FollowYou;
import com.live.paopao.bean.HomeListBean;
import com.live.paopao.friend.activity.ConsumerDetailsActivity;
import com.live.paopao.friend.fragment.OnlineFriendsFragment;
import com.live.paopao.mail.fragment.FollowFragment;
import com.live.paopao.main.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import paopao.backend.State;

/** Friends: follow a user from their profile page; they then show in the mailbox's follow list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

    @Test
    public void followFromProfileShowsInFollowList() throws Exception {
        State state = TestBackend.get().getState();
        State.User me = TestBackend.logIn(state.createUser("13900000031"));
        State.User other = state.createUser("13900000032");
        other.nickname = "小红";

        // The touserid extra picks whose profile the screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumerDetailsActivity.class)
                .putExtra("touserid", other.userid);
        ConsumerDetailsActivity details = Robolectric.buildActivity(ConsumerDetailsActivity.class, intent).setup().get();
        TextView follow = details.findViewById(R.id.tv_follow);
        TextView nickname = details.findViewById(R.id.tv_nickname);
        // The nickname appearing shows that the profile answer has been applied to the screen.
        assertTrue(Idle.until(() -> "小红".equals(nickname.getText().toString()), 10_000));
        // A condition that is never true turns the call into a 300 pause, letting the follow state
        // settle before the button label is read.
        Idle.until(() -> false, 300);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // The tap must flip the label to the followed text and add the other user to the backend's
        // following set for this caller.
        assertTrue(Idle.until(() -> "已关注".equals(follow.getText().toString()), 10_000));
        assertTrue(state.followingOf(me.userid).contains(other.userid));

        MomentsJobTest.Host host = MomentsJobTest.Host.show(new FollowFragment());
        RecyclerView list = host.findViewById(R.id.rv_content);
        // The follower is a freshly created user who follows only one person, so the list must
        // settle at exactly one row.
        assertTrue(Idle.until(() -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 10_000));
        FollowYou row = (FollowYou) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals(other.userid, row.getUserid());
        TextView name = MomentsJobTest.holder(list, 0).itemView.findViewById(R.id.tv_name);
        assertEquals("小红", name.getText().toString());
    }

    @Test
    public void refreshingTheOnlineTabListsEachUserOnce() throws Exception {
        State state = TestBackend.get().getState();
        State.User me = state.createUser("13900000041");
        State.User first = state.createUser("13900000042");
        State.User second = state.createUser("13900000043");
        // Gender and online status are changed under the state's lock, the same monitor these
        // tests hold whenever they edit State.
        synchronized (state) {
            first.gender = "2";
            second.gender = "2";
            state.setOnline(first, true);
            state.setOnline(second, true);
        }
        TestBackend.logIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rl_home switches MainActivity to the friends tab, whose list online() reads.
        main.findViewById(R.id.rl_home).performClick();
        assertTrue(Idle.until(() -> online(main).containsAll(List.of(first.userid, second.userid)), 10_000));

        SmartRefreshLayout refresh = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OnlineFriendsFragment).findFirst().get()
                .requireView().findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        assertTrue(Idle.until(() -> online(main).containsAll(List.of(first.userid, second.userid)), 10_000));
        List<String> shown = online(main);
        assertEquals(1, shown.stream().filter(first.userid::equals).count());
        assertEquals(1, shown.stream().filter(second.userid::equals).count());
    }

    /** The user ids that the friends tab's list holds. */
    private static List<String> online(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rcy_friends_list);
        // Before the tab's view or adapter exists, this returns an empty list, so the waits keep
        // polling instead of failing.
        if (list == null || list.getAdapter() == null) {
            return List.of();
        }
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .map(row -> ((HomeListBean) row).getUserid()).collect(Collectors.toList());
    }
}
