package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.live.paopao.mine.activity.PersonalInfoActivity;
import com.live.paopao.mine.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paopao.backend.State;

/** The profile: the nickname edited in the profile editor is saved by the backend and shown by the "mine" centre. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Test
    public void editedNicknameIsSavedAndShownInTheCentre() throws Exception {
        State state = TestBackend.get().getState();
        State.User user = state.createUser("13800002001");
        user.isguidance = "1";
        TestBackend.logIn(user);

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(Idle.until(() -> text(info, R.id.tv_nick_name).equals(user.nickname), 10_000));

        info.findViewById(R.id.rl_nick_name).performClick();
        assertTrue(Idle.until(() -> info.findViewById(R.id.et) != null, 5_000));
        assertEquals(user.nickname, ((EditText) info.findViewById(R.id.et)).getText().toString());
        ((EditText) info.findViewById(R.id.et)).setText("小泡泡");
        info.findViewById(R.id.tv_editor_confirm).performClick();

        assertTrue(Idle.until(() -> "小泡泡".equals(user.nickname), 10_000));
        // back on the profile, refetched
        assertTrue(Idle.until(() -> info.findViewById(R.id.et) == null
                && "小泡泡".equals(text(info, R.id.tv_nick_name)), 10_000));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalCenterFragment()).commitNow();
        assertTrue(Idle.until(() -> "小泡泡".equals(text(host, R.id.tv_nick_name)), 10_000));
    }

    @Test
    public void tooLongNicknameIsNotSent() throws Exception {
        State state = TestBackend.get().getState();
        State.User user = state.createUser("13800002002");
        String before = user.nickname;
        TestBackend.logIn(user);

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(Idle.until(() -> text(info, R.id.tv_nick_name).equals(before), 10_000));
        info.findViewById(R.id.rl_nick_name).performClick();
        assertTrue(Idle.until(() -> info.findViewById(R.id.et) != null, 5_000));
        ((EditText) info.findViewById(R.id.et)).setText("一二三四五六七八九十十一");
        info.findViewById(R.id.tv_editor_confirm).performClick();

        Idle.until(() -> false, 1_000);
        assertEquals(before, user.nickname);
        assertTrue("still in the editor", info.findViewById(R.id.et) != null);
    }


    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }
}
