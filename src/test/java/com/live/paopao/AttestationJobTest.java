/*
 * Robolectric tests that drive the attestation screens against the in-process TestBackend and read
 * the results back from its State. The real-name form is filled in and given photos through
 * Idle.takePhoto; then the saved record, the uploaded bytes and the centre's status label are
 * checked. The anchor form also picks a guild from a wheel dialog, including a rebuilt copy of
 * that dialog, and records a video. A third test checks that both camera buttons go through the
 * runtime permission request while CAMERA is denied. Each test logs in a fresh user by its own
 * phone number.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.widget.bigkoo.pickerview.lib.WheelView;
import com.live.paopao.mine.activity.AttestationActivity;
import com.live.paopao.mine.activity.AttestationAnchorActivity;
import com.live.paopao.mine.activity.AttestationAuthenticationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Attestation;
import paopao.backend.State;

/** The attestation centre: real-name and anchor attestations are submitted and shown under review. */
@RunWith(RobolectricTestRunner.class)
public class AttestationJobTest {

    /**
     * The backend's shared state, where submitted attestations and uploaded bytes are read back by
     * key.
     */
    private State state;

    /**
     * Granted before every test so the photo buttons reach the camera directly; the permission
     * test denies CAMERA again itself.
     */
    @Before
    public void grantCamera() {
        state = TestBackend.get().getState();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void realNameAttestationIsSubmittedAndShownUnderReview() throws Exception {
        // Each test uses its own phone number, so its user and records stay apart in the shared
        // state.
        State.User user = TestBackend.logIn(state.createUser("13800021101"));
        ActivityController<AttestationActivity> centre = Robolectric.buildActivity(AttestationActivity.class).setup();
        // The centre fills the label after loading, so it is polled for up to 10 s until it shows
        // 立即前往, its text before any submission.
        assertTrue(Idle.until(() -> "立即前往".equals(text(centre.get(), R.id.tv_real_status)), 10_000));
        centre.get().findViewById(R.id.rl_attestation).performClick();
        // The click starts the form through an intent; the intent is taken from the shadow and
        // used to build the form, as the system would.
        Intent next = shadowOf(centre.get()).getNextStartedActivity();
        AttestationAuthenticationActivity form =
                Robolectric.buildActivity(AttestationAuthenticationActivity.class, next).setup().get();
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_phone, "13800021101");
        type(form, R.id.et_attestation_number, "110101199001011234");
        type(form, R.id.et_ali_number, "zhang@example.com");
        form.findViewById(R.id.upload_attestation_positive).performClick();
        // Each photo gets different content, 1, 2 or 3 bytes, so an upload's length tells which
        // photo it was.
        Idle.takePhoto(form, "upload_attestation_positive", new byte[] {1});
        form.findViewById(R.id.tv_editor_confirm).performClick();
        // With only the front photo taken, confirming stops at the toast asking for the back of
        // the ID card.
        assertEquals("请上传身份证反面图片！", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.upload_attestation_negative).performClick();
        Idle.takePhoto(form, "upload_attestation_negative", new byte[] {2, 2});
        form.findViewById(R.id.upload_people_with_attestation).performClick();
        Idle.takePhoto(form, "upload_people_with_attestation", new byte[] {3, 3, 3});
        form.findViewById(R.id.tv_editor_confirm).performClick();
        // The form finishing, polled for up to 10 s, is the sign that the submission went through.
        assertTrue(Idle.until(form::isFinishing, 10_000));

        Attestation.RealName sent = state.realNames.get(user.userid);
        assertEquals("张三", sent.realname);
        assertEquals("zhang@example.com", sent.alipayid);
        // photoimg holds the three-byte upload, so it is the photo of the person holding the card.
        assertEquals(3, uploaded(sent.photoimg).length);
        // Pausing and resuming the centre makes it show the new status, 审核中 (under review).
        centre.pause().resume();
        assertTrue(Idle.until(() -> "审核中".equals(text(centre.get(), R.id.tv_real_status)), 10_000));
        // The submission also leaves the user's user_auth at "1".
        assertEquals("1", user.user_auth);
    }

    @Test
    public void anchorAttestationWithGuildIsSubmitted() throws Exception {
        State.User user = TestBackend.logIn(state.createUser("13800021102"));
        // Two guilds are added, so the wheel must list 2; the second is kept so its id can be
        // compared with the submitted ghid.
        Attestation.addGuild(state, "星光");
        Attestation.Guild second = Attestation.addGuild(state, "月影");
        AttestationAnchorActivity form = Robolectric.buildActivity(AttestationAnchorActivity.class).setup().get();
        // loaded: the profile's completeness is shown
        assertTrue(Idle.until(() -> !"0%".equals(text(form, R.id.tv_progress_number)), 10_000));

        form.findViewById(R.id.tv_editor_confirm).performClick();
        // Confirming before a guild is chosen only shows the toast asking to choose a guild.
        assertEquals("请选择公会", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_gild).performClick();
        // The condition is never true, so this just waits the full 200 ms for the dialog to come
        // up.
        Idle.until(() -> false, 200);
        // the guilds still listed once the system rebuilds the choice
        DialogFragment rebuilt = Idle.restored(form, "GhChooseDialogFragment");
        assertEquals(2, ((WheelView) rebuilt.requireView().findViewById(R.id.wheel_select_view)).getAdapter().getItemsCount());
        // The rebuilt copy is cancelled and the dialog opened again, so the choice is made in a
        // fresh instance found by tag.
        rebuilt.requireView().findViewById(R.id.cancel).performClick();
        form.findViewById(R.id.rl_gild).performClick();
        Idle.until(() -> false, 200);
        DialogFragment guilds = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("GhChooseDialogFragment");
        ((WheelView) guilds.requireView().findViewById(R.id.wheel_select_view)).setCurrentItem(1);
        // Wheel index 1 is the second guild added, 月影, and submit writes it into tv_gild.
        guilds.requireView().findViewById(R.id.submit).performClick();
        assertEquals("月影", text(form, R.id.tv_gild));

        form.findViewById(R.id.upload_cover_photo_up).performClick();
        // Two-byte cover photo, matched later against sent.photo.
        Idle.takePhoto(form, "upload_cover_photo_up", new byte[] {1, 2});
        // the screen names the video's first frame by the second, like the photo
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        // The sleep above waits for the next whole second. With a clock ending in 345 ms it sleeps
        // 655 ms, so the video's frame is named in a later second than the photo.
        form.findViewById(R.id.upload_cover_photo_down).performClick();
        // The video button starts the camera for a result, and Idle.cameraFile reads the output
        // file from that intent.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        File video = Idle.cameraFile(camera);
        // The recording is written as four bytes, which are checked later against sent.video.
        Files.write(video.toPath(), new byte[] {9, 9, 9, 9});
        // A frame is registered at time 1 for the file's path, so the screen can read a first
        // frame from the video.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Delivers RESULT_OK with null data to the form's pending camera request.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        form.findViewById(R.id.tv_editor_confirm).performClick();
        assertTrue(Idle.until(form::isFinishing, 10_000));

        Attestation.AnchorAuth sent = state.anchorAuths.get(user.userid);
        // ghid must be the id of the second guild, the one chosen at index 1.
        assertEquals(second.id, sent.ghid);
        assertEquals(4, uploaded(sent.video).length);
        assertEquals(2, uploaded(sent.photo).length);
        // The anchor submission sets video_auth to "1", and a newly opened centre shows that
        // status as under review.
        assertEquals("1", user.video_auth);
        AttestationActivity centre = Robolectric.buildActivity(AttestationActivity.class).setup().get();
        assertTrue(Idle.until(() -> "审核中".equals(text(centre, R.id.tv_more_status)), 10_000));
    }

    @Test
    public void theAnchorsPhotoAndVideoWaitForTheCameraPermission() throws Exception {
        TestBackend.logIn(state.createUser("13800021103"));
        // Only CAMERA is denied; the storage permissions granted in setup stay granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AttestationAnchorActivity form = Robolectric.buildActivity(AttestationAnchorActivity.class).setup().get();
        // the photo chooser asks, and once allowed the camera opens
        form.findViewById(R.id.upload_cover_photo_up).performClick();
        // Runs the main looper so the chooser dialog, tagged with the button's id name, is showing
        // before its take button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("upload_cover_photo_up")).requireView()
                .findViewById(R.id.tv_take).performClick();
        // the system's permission dialog is up while the screen goes on
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the request and starts it as an activity for result; that intent is
        // taken here so it can be answered later.
        ShadowActivity.PermissionsRequest ask = shadowOf(form).getLastRequestedPermission();
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.CAMERA));
        Intent system = shadowOf(form).getNextStartedActivityForResult().intent;
        // CAMERA is granted before the answer arrives, so the permission check that follows the
        // answer sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Idle.forgetFileRoots();
        // the system's answer: every permission asked for is granted
        shadowOf(form).receiveResult(system, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[ask.requestedPermissions.length]));
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every permission
        // asked reads as granted. Idling then delivers the answer, and the form opens the image
        // camera.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
        // CAMERA is denied again, so the video button has to ask for it anew.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Idle.forgetLastTap();

        form.findViewById(R.id.upload_cover_photo_down).performClick();
        assertTrue(Arrays.asList(shadowOf(form).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // Still without the camera permission, the video button starts the permission request
        // instead of the video camera.
        assertEquals("no camera yet", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(form).getNextStartedActivityForResult().intent.getAction());
        Idle.forgetLastTap();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Idle.forgetFileRoots();
        // With CAMERA granted, the same button goes straight to video capture without a request.
        form.findViewById(R.id.upload_cover_photo_down).performClick();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
    }

    private byte[] uploaded(String url) {
        return state.uploads.get(android.net.Uri.parse(url).getPath().substring(1));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns the view's CharSequence into a String for comparison.
     */
    private static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }
}
