/*
 * Drives the youth-mode flow in YouthModelActivity against the test backend. One case has a new
 * user set a password on two screens, then try to close the mode with a wrong code and then the
 * right one. The other case enters a differing confirmation. Helpers find the fragment the
 * navigation host shows, click its confirm button and type into its code field. Each screen change
 * is awaited with Idle.until, and the user's yonthstate is checked after each decision.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.model.youth.activity.YouthModelActivity;
import com.live.paopao.model.youth.fragment.YouthModelCloseFragment;
import com.live.paopao.model.youth.fragment.YouthModelConfirmPasswordFragment;
import com.live.paopao.model.youth.fragment.YouthModelFragment;
import com.live.paopao.model.youth.fragment.YouthModelSetPasswordFragment;
import com.wynsbin.vciv.VerificationCodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paopao.backend.State;

/** Youth mode: on by setting a password, off only with that password. */
@RunWith(RobolectricTestRunner.class)
public class YouthModeJobTest {

    @Test
    public void passwordTurnsYouthModeOnAndOnlyTheRightOneTurnsItOff() throws Exception {
        State.User user = logInNewUser("13800003001");
        YouthModelActivity activity = Robolectric.buildActivity(YouthModelActivity.class).setup().get();

        // On the youth screen, confirm opens the set-password screen; the same button id confirms
        // on every screen.
        click(activity, R.id.tv_confirm);
        assertTrue(Idle.until(() -> current(activity) instanceof YouthModelSetPasswordFragment, 5_000));
        type(activity, "1234");
        click(activity, R.id.tv_confirm);
        assertTrue(Idle.until(() -> current(activity) instanceof YouthModelConfirmPasswordFragment, 5_000));
        type(activity, "1234");
        click(activity, R.id.tv_confirm);
        // The youth screen with its list shows again only after the second entry matches the
        // first, and yonthstate then reads 1.
        assertTrue(Idle.until(() -> listShown(activity), 10_000));
        assertEquals(1, user.yonthstate);

        click(activity, R.id.tv_confirm);
        assertTrue(Idle.until(() -> current(activity) instanceof YouthModelCloseFragment, 5_000));
        // Back leaves the close screen without a code, so the test must wait for the list before
        // confirm can be clicked again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("back on the youth screen, its list shows again", Idle.until(() -> listShown(activity), 10_000));
        click(activity, R.id.tv_confirm);
        assertTrue(Idle.until(() -> current(activity) instanceof YouthModelCloseFragment, 5_000));
        type(activity, "4321");
        click(activity, R.id.tv_confirm);
        // The condition never holds, so this only lets queued work run for one second; a refused
        // code changes nothing that could be awaited.
        Idle.until(() -> false, 1_000);
        assertEquals("a wrong password is refused", 1, user.yonthstate);
        assertFalse(activity.isFinishing());

        type(activity, "1234");
        click(activity, R.id.tv_confirm);
        // The right code closes the mode, which finishes the activity and resets yonthstate to 0.
        assertTrue(Idle.until(activity::isFinishing, 10_000));
        assertEquals(0, user.yonthstate);
    }

    @Test
    public void differingSecondEntrySetsNoPassword() throws Exception {
        State.User user = logInNewUser("13800003002");
        YouthModelActivity activity = Robolectric.buildActivity(YouthModelActivity.class).setup().get();
        click(activity, R.id.tv_confirm);
        assertTrue(Idle.until(() -> current(activity) instanceof YouthModelSetPasswordFragment, 5_000));
        type(activity, "1234");
        click(activity, R.id.tv_confirm);
        assertTrue(Idle.until(() -> current(activity) instanceof YouthModelConfirmPasswordFragment, 5_000));
        type(activity, "1235");
        click(activity, R.id.tv_confirm);
        Idle.until(() -> false, 1_000);
        // The confirm screen stays in place after a mismatch, and yonthstate keeps its starting
        // -1.
        assertTrue(current(activity) instanceof YouthModelConfirmPasswordFragment);
        assertEquals(-1, user.yonthstate);
    }

    private static State.User logInNewUser(String mobile) {
        State.User user = TestBackend.logIn(TestBackend.get().getState().createUser(mobile));
        // as the home lists report it for a user without a youth password
        MyApplication.yonthState = String.valueOf(user.yonthstate);
        return user;
    }

    /** Whether the youth-mode screen shows, with its list. */
    private static boolean listShown(FragmentActivity activity) {
        // False while the fragment has no view yet or its list has no adapter, so callers keep
        // polling until the screen is fully built.
        Fragment screen = current(activity);
        return screen instanceof YouthModelFragment && screen.getView() != null
                && ((RecyclerView) screen.requireView().findViewById(R.id.rcy_youth_list)).getAdapter() != null;
    }

    /** The screen the activity's navigation shows now. */
    private static Fragment current(FragmentActivity activity) {
        // The destinations live in the nav host's child manager, and its primary navigation
        // fragment is the one now shown.
        FragmentManager host = activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
        return host.getPrimaryNavigationFragment();
    }

    private static void click(FragmentActivity activity, int id) {
        current(activity).requireView().findViewById(id).performClick();
    }

    /** Types the code into the current screen's code field. */
    private static void type(FragmentActivity activity, String code) {
        // The code input view holds its EditText as its first child, so setting that child's text
        // enters the whole code at once.
        VerificationCodeInputView field = current(activity).requireView().findViewById(R.id.vf_code);
        ((EditText) field.getChildAt(0)).setText(code);
    }
}
