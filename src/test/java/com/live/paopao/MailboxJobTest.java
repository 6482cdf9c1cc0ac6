/*
 * Checks mailbox features by seeding visitors, moments and comments into the backend State,
 * logging in and driving the mailbox screens with Robolectric. letters and letterFrom are shared
 * helpers. letters logs a user in, opens the message tab of a fresh main screen and returns its
 * private-letter list. letterFrom searches that list for one sender's conversation, so a test
 * checks what a user received by logging in as them. Lists are measured and laid out by hand
 * before rows are fetched by position.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.chat.mode.Conversation;
import com.live.paopao.chat.ui.ChatActivity;
import com.live.paopao.mail.activity.DynamicMessageActivity;
import com.live.paopao.mail.activity.OneKeySayHelloActivity;
import com.live.paopao.mail.adapter.OneKeyAdapter;
import com.live.paopao.mail.adapter.PersonalLetterAdapter;
import com.live.paopao.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paopao.backend.State;

/** The mailbox: a one-key hello to chosen visitors reaches their private letters; comments and likes on my moments. */
@RunWith(RobolectricTestRunner.class)
public class MailboxJobTest {

    @Test
    public void aOneKeyHelloReachesTheChosenVisitors() throws Exception {
        State state = TestBackend.get().getState();
        State.User me;
        State.User b;
        State.User c;
        State.User d;
        synchronized (state) {
            me = state.createUser("13900000401");
            b = state.createUser("13900000402");
            c = state.createUser("13900000403");
            d = state.createUser("13900000404");
            // Each of the three visitors records one visit to me, giving three users to choose
            // from.
            for (State.User visitor : new State.User[] {b, c, d}) {
                state.addVisit(visitor, me);
            }
        }
        TestBackend.logIn(me);
        Robolectric.buildActivity(MainActivity.class).setup();
        OneKeySayHelloActivity hello = Robolectric.buildActivity(OneKeySayHelloActivity.class).setup().get();
        RecyclerView list = hello.findViewById(R.id.rcy_visitor_list);
        assertTrue("my visitors are listed", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3, 10_000));
        // The manual measure and 1080x1920 layout create row views, so findViewByPosition can
        // return them for the clicks below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        OneKeyAdapter adapter = (OneKeyAdapter) list.getAdapter();
        java.util.Set<String> listed = new java.util.HashSet<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            String id = adapter.getData().get(i).getUserid();
            // listed.add is false for an id already seen, so a visitor listed twice is clicked
            // only at its first row; only b and c are clicked, d is left unchosen.
            if (listed.add(id) && (id.equals(b.userid) || id.equals(c.userid))) {
                list.getLayoutManager().findViewByPosition(i).findViewById(R.id.iv_checked).performClick();
            }
        }
        // Repeated rows are allowed, but the distinct ids must be exactly the three seeded
        // visitors.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(b.userid, c.userid, d.userid)), listed);
        hello.findViewById(R.id.tv_confirm).performClick();
        // With a condition that is never true this only lets the app run for half a second, time
        // for a send to take effect.
        Idle.until(() -> false, 500);
        assertFalse("no text chosen: nothing is sent", hello.isFinishing());

        // The text shown in tv_content after this tap is what b and c are expected to receive.
        hello.findViewById(R.id.tv_one_key_say_hello).performClick();
        String text = ((TextView) hello.findViewById(R.id.tv_content)).getText().toString();
        hello.findViewById(R.id.tv_confirm).performClick();
        assertTrue(Idle.until(hello::isFinishing, 10_000));

        // letterFrom logs in as each recipient in turn, so these checks switch the logged-in user;
        // d, who was not chosen, must have no conversation from me.
        assertEquals(text, letterFrom(b, me).getLastMessageSummary());
        assertEquals(text, letterFrom(c, me).getLastMessageSummary());
        assertEquals(null, letterFrom(d, me));
    }

    @Test
    public void commentsAndLikesOnMyMomentShowInMyMomentMessages() throws Exception {
        State state = TestBackend.get().getState();
        State.User me;
        State.User b;
        State.User c;
        synchronized (state) {
            me = state.createUser("13900000405");
            b = state.createUser("13900000406");
            b.nickname = "阿强";
            c = state.createUser("13900000407");
            // Only the comment and the like on my moment may be listed; c's comment on b's moment
            // must be left out, which gives exactly two rows.
            State.Dynamic moment = state.addDynamic(me, "周末去爬山");
            state.addComment(moment, b, "带上我");
            moment.likes.add(c.userid);
            state.addComment(state.addDynamic(b, "别人的动态"), c, "不是我的");
        }
        TestBackend.logIn(me);
        DynamicMessageActivity messages = Robolectric.buildActivity(DynamicMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rcy_message_list);
        assertTrue("the comment and the like are listed", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 0 is expected to be b's comment, with the moment's title, and row 1 the like.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("阿强", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("带上我", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("周末去爬山", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(c.nickname, ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theSecretarysChatOpensWithItsTitle() throws Exception {
        State state = TestBackend.get().getState();
        State.User me;
        synchronized (state) {
            me = state.createUser("13900000408");
        }
        RecyclerView letters = letters(me);
        assertTrue(Idle.until(() -> letters.getAdapter() instanceof PersonalLetterAdapter, 10_000));
        letters.measure(0, 0);
        letters.layout(0, 0, 1080, 1920);
        int position = 0;
        // Scans rows until one's identify equals "4915"; with no such row the scan runs past the
        // data and throws.
        while (!"4915".equals(((PersonalLetterAdapter) letters.getAdapter()).getData().get(position).getIdentify())) {
            position++;
        }
        // Cleared just before the row click, which follows the tab click made in letters with no
        // time in between.
        Idle.forgetLastTap();
        letters.getLayoutManager().findViewByPosition(position).performClick();
        // The chat intent is taken from the application's shadow, where the row click started it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("泡泡秘书", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The user's private-letter row of the sender, as the mailbox shows it (null when there is none). */
    static Conversation letterFrom(State.User user, State.User sender) throws Exception {
        RecyclerView letters = letters(user);
        // Waits at most three seconds; if the adapter is still of another type, no letter list is
        // available and null is returned.
        Idle.until(() -> letters.getAdapter() instanceof PersonalLetterAdapter, 3_000);
        if (!(letters.getAdapter() instanceof PersonalLetterAdapter)) {
            return null;
        }
        for (Conversation conversation : ((PersonalLetterAdapter) letters.getAdapter()).getData()) {
            if (sender.userid.equals(conversation.getIdentify())) {
                return conversation;
            }
        }
        return null;
    }

    /** The user's mailbox tab, opened on the main screen: its private-letter list. */
    static RecyclerView letters(State.User user) throws Exception {
        // Each call logs in and builds a new MainActivity, so calling it for another user switches
        // the logged-in user.
        TestBackend.logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_message).performClick();
        assertTrue(Idle.until(() -> main.findViewById(R.id.rcy_personal_letter_list) != null, 10_000));
        return main.findViewById(R.id.rcy_personal_letter_list);
    }
}
