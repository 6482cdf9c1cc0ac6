/*
 * Drives the main, settings and feedback screens against the shared backend State. The first test
 * turns on both switches through their confirm dialogs and checks the user's fields in State. It
 * then resumes the main screen so MyApplication's statics reload, and opens settings again to see
 * both icons checked. The second test checks that feedback is refused without pictures, then sent
 * with two photos whose uploaded bytes are found in State.uploads. Idle.until polls each change
 * with a time limit.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.mine.activity.SettingActivity;
import com.live.paopao.ui.FeedBackActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Settings;
import paopao.backend.State;

/** Settings: the mystery-man and do-not-disturb switches, kept by the backend; feedback with pictures. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Before
    public void forgetLastTap() throws Exception {
        Idle.forgetLastTap();
    }

    @Test
    public void switchesFlipAndShowSoWhenSettingsOpenAgain() throws Exception {
        State.User user = TestBackend.get().getState().createUser("13800021001");
        user.userlevel = "16";
        TestBackend.logIn(user);
        // setup() takes the main screen through create, start and resume before any tap.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rl_person).performClick();
        // the "mine" tab has the switches' states from the backend
        assertTrue(Idle.until(() -> "0".equals(MyApplication.hideState) && "0".equals(MyApplication.nohiState), 10_000));

        SettingActivity setting = openSettings(main);
        // Both icons start unchecked, matching the "0" states just loaded; image returns the
        // resource id each drawable was created from.
        assertEquals(R.mipmap.icon_switch_unchecked, image(setting, R.id.iv_mystery));
        assertEquals(R.mipmap.icon_switch_unchecked, image(setting, R.id.iv_silence));
        // Each switch asks for confirmation first; btn_ok on the latest dialog confirms, and the
        // icon change is then polled.
        setting.findViewById(R.id.iv_mystery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(Idle.until(() -> image(setting, R.id.iv_mystery) == R.mipmap.icon_switch_checked, 10_000));
        setting.findViewById(R.id.iv_silence).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(Idle.until(() -> image(setting, R.id.iv_silence) == R.mipmap.icon_switch_checked, 10_000));
        // The backend user's fields now hold "1", so the change reached State and not only the
        // icon.
        assertEquals("1", user.hidestate);
        assertEquals("1", user.nohistate);
        setting.finish();

        // Pausing and resuming the main screen makes it fetch the switch states again; the poll
        // waits until both statics read "1".
        controller.pause().resume();
        assertTrue(Idle.until(() -> "1".equals(MyApplication.hideState) && "1".equals(MyApplication.nohiState), 10_000));
        // A fresh settings screen reads the statics, so both icons start checked.
        SettingActivity again = openSettings(main);
        assertEquals(R.mipmap.icon_switch_checked, image(again, R.id.iv_mystery));
        assertEquals(R.mipmap.icon_switch_checked, image(again, R.id.iv_silence));
    }

    @Test
    public void feedbackWithPicturesIsSent() throws Exception {
        State state = TestBackend.get().getState();
        State.User user = TestBackend.logIn(state.createUser("13800021002"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_suggest).performClick();
        // The suggest row starts the feedback screen, which is then built from that same intent.
        Intent next = shadowOf(setting).getNextStartedActivity();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("卡顿");
        ((EditText) feedback.findViewById(R.id.et_contract)).setText("qq 12345");

        // Submitting with text but no picture is refused with a toast that asks for a picture.
        feedback.findViewById(R.id.tv_editor_confirm).performClick();
        assertEquals("为了方便解决问题，请上传图片", ShadowToast.getTextOfLatestToast());

        // Both permissions are granted first, so tapping a picture slot can reach the camera
        // choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The two pictures have 3 and 2 bytes, adding up to the 5 checked at the end.
        takePhoto(feedback, 0, new byte[] {1, 2, 3});
        takePhoto(feedback, 1, new byte[] {4, 5});
        feedback.findViewById(R.id.tv_editor_confirm).performClick();

        // The screen finishing is the sign that the feedback was sent.
        assertTrue(Idle.until(feedback::isFinishing, 10_000));
        Settings.Feedback sent = state.feedbacks.get(state.feedbacks.size() - 1);
        assertEquals(user.userid, sent.userid);
        assertEquals("卡顿", sent.content);
        assertEquals("qq 12345", sent.contact);
        assertEquals(2, sent.images.size());
        int kept = 0;
        for (String url : sent.images) {
            // Each image URL's path, with its leading slash dropped, is the key under which
            // State.uploads keeps the bytes; for example "/p1.jpg" becomes "p1.jpg".
            kept += state.uploads.get(Uri.parse(url).getPath().substring(1)).length;
        }
        assertEquals("both pictures are kept", 5, kept);
    }

    /** From the "mine" tab of the main screen to the settings screen. */
    private static SettingActivity openSettings(MainActivity main) throws Exception {
        // The setting row is polled because it appears only once the mine tab's view is built.
        assertTrue(Idle.until(() -> main.findViewById(R.id.rl_setting) != null, 5_000));
        main.findViewById(R.id.rl_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // The intent is checked first, so the screen built from it is really the settings screen.
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    private static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the picture slot and takes a photo with the camera. */
    private static void takePhoto(FeedBackActivity screen, int slot, byte[] picture) throws Exception {
        RecyclerView photos = screen.findViewById(R.id.rcy_photo);
        // Measuring and laying out a 1080×600 area makes the list create its item views; without
        // it getChildAt has no children to return.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 600);
        // After the first photo, slot 1 holds the add tile used for the second one.
        photos.getChildAt(slot).findViewById(R.id.iv_add_photo_or_video).performClick();
        Idle.takePhoto(screen, "imageChooseDialogFragment", picture);
    }
}
