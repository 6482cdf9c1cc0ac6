/*
 * Runs the login flows end to end with Robolectric. Each test builds the real screens and follows
 * the intent each screen starts to build the next one. It then checks both the records in the
 * backend's State and the values SPUtils stored: token, u_id, u_timsig and isLogin. Phone login
 * goes through phoneLoginWithCodeSent and then smsCode, which waits for the code the backend
 * recorded for that number. WeChat, QQ and one-key login are steered by system properties that
 * each test sets and clears in finally. tap advances the main looper a second before clicking, and
 * nextScreen polls for the intent a screen starts.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.login.activity.AttentionAnchorActivity;
import com.live.paopao.login.activity.LoginActivity;
import com.live.paopao.login.activity.PhoneLoginActivity;
import com.live.paopao.login.activity.RegisterActivity;
import com.live.paopao.login.activity.SelectAnchorActivity;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.mine.activity.SettingActivity;
import com.live.paopao.util.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.State;

/** Login by mobile number and SMS code (a new number signs up and picks anchors to follow), by WeChat and one-key login, and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * The application context whose preferences SPUtils reads here; every screen in a test writes
     * the same storage.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastTap() throws Exception {
        // Clears Idle's record of the last tap before every test, so taps here do not depend on
        // what an earlier test tapped.
        Idle.forgetLastTap();
    }

    @Test
    public void knownUserLogsInWithSmsCode() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        synchronized (state) {
            user = state.createUser("13800000021");
        }
        // The number is that of the user just created, so the backend treats it as a known account
        // and the flow is expected to end on MainActivity rather than RegisterActivity.
        PhoneLoginActivity screen = phoneLoginWithCodeSent("13800000021");
        type(screen, R.id.et_sms_code, smsCode(state, "13800000021"));
        // Checked only after both the number and the code are typed.
        assertTrue(screen.findViewById(R.id.tv_login).isEnabled());
        tap(screen, R.id.tv_login);

        assertEquals(MainActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        // Each stored value must equal the one the backend holds for this user, which shows the
        // login response was written into preferences.
        assertEquals(user.token, SPUtils.get(app, "token", ""));
        assertEquals(user.userid, SPUtils.get(app, "u_id", ""));
        assertEquals(user.timsig, SPUtils.get(app, "u_timsig", ""));
        assertEquals("1", SPUtils.get(app, "isLogin", ""));
    }

    @Test
    public void aMalformedNumberAndAWrongCodeAreRefused() throws Exception {
        State state = TestBackend.get().getState();
        // A seven-digit number is too short; the test waits for the format-error toast in place of
        // a code.
        phoneLoginWithCodeSent("1380000");
        assertTrue("no code is sent to it", Idle.until(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        PhoneLoginActivity screen = phoneLoginWithCodeSent("13800000022");
        String code = smsCode(state, "13800000022");
        // Builds a wrong code by keeping the first five characters and flipping the sixth between
        // '0' and '1', e.g. "482913" becomes "482910" and "482910" becomes "482911".
        type(screen, R.id.et_sms_code, code.substring(0, 5) + (code.charAt(5) == '0' ? "1" : "0"));
        tap(screen, R.id.tv_login);

        assertTrue(Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // A rejected code must start no screen and store no token; the empty default of
        // SPUtils.get shows nothing was written.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", SPUtils.get(app, "token", ""));
    }

    @Test
    public void newNumberSignsUpAndFollowsAnchors() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        synchronized (state) {
            anchor = state.createUser("13900000023");
            // The anchor's live room is what the test relies on to make the anchor appear in the
            // select-anchor list later.
            state.addLiveRoom(anchor, "hello", "0");
        }
        PhoneLoginActivity phone = phoneLoginWithCodeSent("13800000023");
        type(phone, R.id.et_sms_code, smsCode(state, "13800000023"));
        tap(phone, R.id.tv_login);
        Intent next = nextScreen(phone);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is replayed to build RegisterActivity, so whatever extras the phone
        // screen put on it reach the new screen.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.et_name, "Bubble");
        // Choosing ll_women is expected to store gender "2" on the server user, as checked below.
        tap(register, R.id.ll_women);
        tap(register, R.id.tv_confirm);
        next = nextScreen(register);
        assertEquals(AttentionAnchorActivity.class.getName(), next.getComponent().getClassName());
        // The new account's id is read back from preferences, since the test holds no State.User
        // for a user the app created.
        String userid = (String) SPUtils.get(app, "u_id", "");
        synchronized (state) {
            assertEquals("Bubble", state.users.get(userid).nickname);
            assertEquals("2", state.users.get(userid).gender);
        }
        assertEquals("1", SPUtils.get(app, "isLogin", ""));

        Activity attention = Robolectric.buildActivity(AttentionAnchorActivity.class, next).setup().get();
        next = nextScreen(attention);
        assertEquals(SelectAnchorActivity.class.getName(), next.getComponent().getClassName());

        SelectAnchorActivity select = Robolectric.buildActivity(SelectAnchorActivity.class, next).setup().get();
        RecyclerView anchors = select.findViewById(R.id.rv_content);
        // Waits for the list to load before tapping next, so the follow check below has an anchor
        // row to act on.
        assertTrue(Idle.until(() -> anchors.getAdapter().getItemCount() > 0, 10_000));
        tap(select, R.id.tv_next);
        assertEquals(MainActivity.class.getName(), nextScreen(select).getComponent().getClassName());
        synchronized (state) {
            assertTrue(state.followingOf(userid).contains(anchor.userid));
        }
    }

    @Test
    public void signUpKeepsANicknameWithAnAmpersand() throws Exception {
        State state = TestBackend.get().getState();
        PhoneLoginActivity phone = phoneLoginWithCodeSent("13800000026");
        type(phone, R.id.et_sms_code, smsCode(state, "13800000026"));
        tap(phone, R.id.tv_login);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextScreen(phone)).setup().get();
        // The nickname contains '&', the field separator in URL-encoded form data, and must reach
        // State unchanged.
        type(register, R.id.et_name, "Tom&Jerry");
        tap(register, R.id.ll_men);
        tap(register, R.id.tv_confirm);
        // Waiting for the next screen makes sure the registration request has finished before
        // State is read.
        nextScreen(register);
        synchronized (state) {
            assertEquals("Tom&Jerry", state.users.get((String) SPUtils.get(app, "u_id", "")).nickname);
        }
    }

    @Test
    public void settingScreenLogsOutAndClosesTheMainScreen() throws Exception {
        TestBackend.logIn(TestBackend.get().getState().createUser("13800000024"));
        // The main screen is built before logout so the test can check that logout also closes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.tv_exit);
        // The exit tap only opens a confirmation dialog; its OK button is what logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(Idle.until(setting::isFinishing, 5_000));
        assertEquals("0", SPUtils.get(app, "isLogin", ""));
        assertTrue("the main screen closes", main.isFinishing());
        // After logout the landing screen reported by SplashTest.landing must be LoginActivity.
        assertEquals(LoginActivity.class.getName(), SplashTest.landing().getComponent().getClassName());
    }

    @Test
    public void weChatAccountSignsUpThenLogsIn() throws Exception {
        State state = TestBackend.get().getState();
        // The WeChat profile is given as &-separated key=value pairs. userGender=f is expected to
        // become gender "2", and the same userId is reused by the second login.
        System.setProperty("paopao.signin.Wechat", "userId=wx-open-1&userName=Bubble&userIcon=&userGender=f&unionid=wx-union-1");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(login, R.id.ll_login_we_chat);
            assertEquals(RegisterActivity.class.getName(), nextScreen(login).getComponent().getClassName());
            String userid = (String) SPUtils.get(app, "u_id", "");
            synchronized (state) {
                // openIds maps the WeChat userId to the user created for it.
                assertEquals(userid, state.openIds.get("wx-open-1"));
                assertEquals("Bubble", state.users.get(userid).nickname);
                assertEquals("2", state.users.get(userid).gender);
            }

            // A second login with the same property must find the linked account and go straight
            // to MainActivity without registering.
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(again, R.id.ll_login_we_chat);
            assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
            assertEquals(userid, SPUtils.get(app, "u_id", ""));
            assertEquals("1", SPUtils.get(app, "isLogin", ""));
        } finally {
            // Cleared in finally so a failed assertion cannot leave the property set for the tests
            // that follow.
            System.clearProperty("paopao.signin.Wechat");
        }
    }

    @Test
    public void qqAccountWithoutUnionidSignsUp() throws Exception {
        // No unionid key is given; the test only requires that registration still opens.
        System.setProperty("paopao.signin.QQ", "userId=qq-open-1&userName=Bubble&userIcon=&userGender=m");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(login, R.id.ll_login_qq);
            assertEquals(RegisterActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        } finally {
            System.clearProperty("paopao.signin.QQ");
        }
    }

    @Test
    public void oneKeyLoginLogsTheDevicesKnownNumberIn() throws Exception {
        // The number is registered beforehand, so one-key login must log into this existing user
        // and not sign up.
        State.User user = TestBackend.get().getState().createUser("13800000025");
        System.setProperty("paopao.onekey.mobile", "13800000025");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // No tap is made: with the property set, building the login screen alone is expected
            // to lead to MainActivity.
            assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
            assertEquals(user.userid, SPUtils.get(app, "u_id", ""));
            assertEquals(user.token, SPUtils.get(app, "token", ""));
            assertEquals("1", SPUtils.get(app, "isLogin", ""));
        } finally {
            System.clearProperty("paopao.onekey.mobile");
        }
    }

    /** From the login screen to the phone login screen; types the number and taps the get-code button. */
    private PhoneLoginActivity phoneLoginWithCodeSent(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_login_phone);
        // Read at once without nextScreen's polling, so the test relies on the tap starting the
        // phone screen synchronously.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
        type(screen, R.id.et_phone_number, mobile);
        tap(screen, R.id.tv_get_sms_code);
        return screen;
    }

    /** The code in the phone's inbox, once the backend has sent it. */
    private static String smsCode(State state, String mobile) throws Exception {
        // Polls under State's lock until the backend has recorded a code for this number, for at
        // most 10 seconds.
        assertTrue(Idle.until(() -> {
            synchronized (state) {
                return state.smsCodes.containsKey(mobile);
            }
        }, 10_000));
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    /**
     * setText notifies the field's TextWatchers, so the screen reacts as it would to typing.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a view a second after the last tap (the screens ignore taps in quick succession). */
    private static void tap(Activity screen, int id) {
        // idleFor moves the main-looper clock forward a full second and runs every task due in
        // that span before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
    }

    /** Runs the main looper (and its clock) until the screen starts another one; returns that intent. */
    private static Intent nextScreen(Activity screen) throws Exception {
        Intent next = null;
        // The 15-second deadline is wall time, while each pass advances the looper clock by 100
        // ms. The short sleep gives other threads time between passes. getNextStartedActivity
        // removes the intent it returns, so each started screen is returned once.
        long end = System.currentTimeMillis() + 15_000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("no screen was started", next);
        return next;
    }
}
