/*
 * Drives the main screen under Robolectric against the test backend, whose shared State is seeded
 * under its own lock before TestBackend.logIn. The first test seeds two gift records so that the
 * logged-in user comes out at rank 1 among senders and rank 2 among receivers. It then dismisses
 * the youth-mode dialog and reads the rank dialogs that follow, one after the other. The second
 * test sets youth mode on the server user and lets a first main screen bring that value into the
 * static MyApplication.yonthState. It then builds a second main screen and waits until that screen
 * starts YouthModelActivity.
 */
package com.live.paopao;

import static com.live.paopao.LiveRoomJobTest.until;
import static com.live.paopao.RoomWatchJobTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.model.youth.activity.YouthModelActivity;
import com.live.paopao.util.SPUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paopao.backend.Gifts;
import paopao.backend.State;

/** The live tab's youth-mode dialog leads to the user's rank titles; youth mode on holds after a restart. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabYouthJobTest {

    @Test
    public void closingTheYouthDialogShowsTheRankTitlesEarned() throws Exception {
        State state = TestBackend.get().getState();
        State.User me;
        // Each write to the shared State happens inside its monitor, the same lock every test
        // takes whenever it touches State.
        synchronized (state) {
            me = state.createUser("13900001341");
            State.User other = state.createUser("13900001342");
            // me sends 60,000,000 and receives 50,000,000, while other sends 50,000,000 and
            // receives 60,000,000. So me leads the sender list (rank 1) and trails the receiver
            // list (rank 2), which are the ranks asserted below.
            state.giftsSent.add(sent(me, other, 60_000_000));
            state.giftsSent.add(sent(other, me, 50_000_000));
        }
        TestBackend.logIn(me);
        // Both app-wide values are set before MainActivity is built, because its setup runs
        // against them; with these values the test expects the youth dialog under its tag.
        MyApplication.yonthState = "-1";
        SPUtils.put(RuntimeEnvironment.getApplication(), "day", "1990/1/1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Cancelling the youth dialog brings up the sender-rank dialog tagged "title", and
        // cancelling that brings up "title2", so the clicks must come in this order.
        dialog(main, "youthModelDialogFragment").requireView().findViewById(R.id.tv_cancel).performClick();
        DialogFragment senders = dialog(main, "title");
        assertEquals("土豪榜", text(senders, R.id.tv_title));
        assertEquals("本月土豪榜第1名", text(senders, R.id.tv_month_name));
        assertEquals("本周土豪榜第1名", text(senders, R.id.tv_week_name));
        senders.requireView().findViewById(R.id.tv_cancel).performClick();
        DialogFragment receivers = dialog(main, "title2");
        assertEquals("本月主播榜第2名", text(receivers, R.id.tv_month_name));
    }

    @Test
    public void youthModeOnOpensTheYouthScreenAfterARestart() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        synchronized (state) {
            user = state.createUser("13900001343");
            user.yonthstate = 1;
        }
        TestBackend.logIn(user);
        SPUtils.put(RuntimeEnvironment.getApplication(), "day", "1990/1/1");
        MyApplication.yonthState = "-1";
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first screen must finish bringing in the server's youth mode before the second
        // screen is built, because the second screen is expected to act on it.
        assertTrue("the hall tells the app the user's youth mode", until(first, () -> "1".equals(MyApplication.yonthState)));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each poll takes one started intent off the shadow queue; an intent for another screen is
        // dropped, and the youth intent is kept in the reference so the condition stays true once
        // seen.
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue(until(again, () -> {
            Intent started = shadowOf(again).getNextStartedActivity();
            if (started != null && YouthModelActivity.class.getName().equals(started.getComponent().getClassName())) {
                next.set(started);
            }
            return next.get() != null;
        }));
    }

    /**
     * Builds a one-gift record with fixed giftid and count, so only the total varies between the
     * records the test seeds.
     */
    private static Gifts.Sent sent(State.User from, State.User to, long coins) {
        Gifts.Sent sent = new Gifts.Sent();
        sent.userid = from.userid;
        sent.touid = to.userid;
        sent.giftid = "1";
        sent.count = 1;
        sent.total = coins;
        sent.time = System.currentTimeMillis();
        return sent;
    }

    /**
     * requireView throws if the dialog has no view yet, so this is only called on dialogs already
     * found showing.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }
}
