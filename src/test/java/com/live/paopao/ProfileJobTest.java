/*
 * Drives the profile editor and the "mine" centre end to end against the in-process test backend,
 * checking that each edit reaches the backend's user record and comes back on screen. Each test
 * creates its own user in the shared backend `State`, logs in, builds `PersonalInfoActivity` with
 * Robolectric and waits for the nickname row to show that user before clicking. Waits go through
 * `Idle.until`, which polls a condition up to a deadline. The avatar and photo tests also use
 * `Gallery` to fake the picker, camera and crop activities. Backend fields such as
 * `user.nickname`, `user.topic` and `user.photos` are read directly as the proof that a save
 * arrived.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.live.paopao.bean.MyPhoto;
import com.live.paopao.mine.activity.GalleryActivity;
import com.live.paopao.mine.activity.MyPhotosActivity;
import com.live.paopao.mine.activity.PersonalInfoActivity;
import com.live.paopao.mine.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import paopao.backend.State;

/**
 * The profile: the nickname edited in the profile editor is saved by the backend and shown by the "mine" centre;
 * labels, the avatar and my photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Saving works only if the editor is prefilled with the current nickname, the backend stores
     * the new one, the editor closes and the profile refetches, and a fresh
     * `PersonalCenterFragment` then shows it too.
     */
    @Test
    public void editedNicknameIsSavedAndShownInTheCentre() throws Exception {
        State state = TestBackend.get().getState();
        State.User user = state.createUser("13800002001");
        user.isguidance = "1";
        TestBackend.logIn(user);

        // Waiting for the nickname row to match the backend user shows that the profile fetch has
        // finished, so the row clicks below act on loaded data.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(Idle.until(() -> text(info, R.id.tv_nick_name).equals(user.nickname), 10_000));

        // The nickname row opens an inline editor whose `R.id.et` field appears asynchronously,
        // hence the wait before reading it.
        info.findViewById(R.id.rl_nick_name).performClick();
        assertTrue(Idle.until(() -> info.findViewById(R.id.et) != null, 5_000));
        assertEquals(user.nickname, ((EditText) info.findViewById(R.id.et)).getText().toString());
        ((EditText) info.findViewById(R.id.et)).setText("小泡泡");
        info.findViewById(R.id.tv_editor_confirm).performClick();

        // Reading the backend's user object proves the request was sent, independently of what the
        // screen shows.
        assertTrue(Idle.until(() -> "小泡泡".equals(user.nickname), 10_000));
        // back on the profile, refetched
        assertTrue(Idle.until(() -> info.findViewById(R.id.et) == null
                && "小泡泡".equals(text(info, R.id.tv_nick_name)), 10_000));

        // The centre fragment is hosted in a bare `FragmentActivity` so that it loads its own data
        // from the backend rather than reusing the profile screen's views.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalCenterFragment()).commitNow();
        assertTrue(Idle.until(() -> "小泡泡".equals(text(host, R.id.tv_nick_name)), 10_000));
    }

    /**
     * The gender row opens the choice dialog, the chosen gender shows on the row at once, and only
     * the confirm button sends it, saved as code "2" for the second option.
     */
    @Test
    public void theGenderRowOpensTheChoiceAndTheChosenGenderIsSaved() throws Exception {
        State state = TestBackend.get().getState();
        State.User user = state.createUser("13800002008");
        user.gender = "1";
        TestBackend.logIn(user);

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The backend gender code "1" set above must be rendered as the first option's label once
        // the profile loads.
        assertTrue(Idle.until(() -> text(info, R.id.tv_hex).equals("男"), 10_000));
        info.findViewById(R.id.rl_hex).performClick();
        // The dialog is looked up by its fragment tag because it lives in the activity's fragment
        // manager, not in the activity's layout.
        assertTrue(Idle.until(() -> info.getSupportFragmentManager().findFragmentByTag("HexChooseDialogFragment") != null, 5_000));
        ((androidx.fragment.app.DialogFragment) info.getSupportFragmentManager().findFragmentByTag("HexChooseDialogFragment"))
                .requireView().findViewById(R.id.tv_women).performClick();
        // Checked without waiting: the choice updates the row synchronously, before anything is
        // saved.
        assertEquals("女", text(info, R.id.tv_hex));
        info.findViewById(R.id.tv_editor_confirm).performClick();
        assertTrue(Idle.until(() -> "2".equals(user.gender), 10_000));
    }

    /**
     * A 12-character nickname is refused on the client: the backend value stays as before and the
     * editor stays open.
     */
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

        // The condition is never true, so this just runs the looper for the full second, giving a
        // wrongly sent request time to land before the negative checks.
        Idle.until(() -> false, 1_000);
        assertEquals(before, user.nickname);
        assertTrue("still in the editor", info.findViewById(R.id.et) != null);
    }

    /**
     * Label selection is capped at three: the fourth tap is refused with a toast, and the three
     * chosen labels are saved joined by "、" in tap order without touching the stored phone number.
     */
    @Test
    public void chosenLabelsAreSavedAndShown() throws Exception {
        State state = TestBackend.get().getState();
        // The label catalogue is keyed by "1" in the backend state; the editor's list shows these
        // four in this order.
        state.labels.put("1", java.util.Arrays.asList("旅行", "美食", "电影", "音乐"));
        State.User user = state.createUser("13800002003");
        user.isguidance = "1";
        user.cellphone = "13800002003";
        TestBackend.logIn(user);

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(Idle.until(() -> text(info, R.id.tv_nick_name).equals(user.nickname), 10_000));
        // With a cellphone set, the contact row shows its phone text; the later check on
        // `user.cellphone` shows that saving labels leaves that field alone.
        assertEquals("电话", text(info, R.id.tv_contract));
        info.findViewById(R.id.rl_topic).performClick();
        assertTrue(Idle.until(() -> info.findViewById(R.id.rcy) != null
                && ((androidx.recyclerview.widget.RecyclerView) info.findViewById(R.id.rcy)).getAdapter() != null, 10_000));
        androidx.recyclerview.widget.RecyclerView labels = info.findViewById(R.id.rcy);
        // Four taps on positions 0 to 3; only the first three are taken, so "音乐" is the one
        // refused.
        for (int i = 0; i < 4; i++) {
            MomentsJobTest.holder(labels, i).itemView.performClick();
        }
        assertEquals("只能选择3个标签", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.tv_editor_confirm).performClick();

        assertTrue(Idle.until(() -> "旅行、美食、电影".equals(user.topic), 10_000));
        assertEquals("13800002003", user.cellphone);
        assertTrue(Idle.until(() -> info.findViewById(R.id.rcy) == null
                && "旅行、美食、电影".equals(text(info, R.id.tv_topic)), 10_000));
    }

    /**
     * A label that is a substring of an already chosen one ("音乐" inside "古典音乐") must count as a
     * separate label, so selection is not matched by substring.
     */
    @Test
    public void aLabelInsideAChosenOneCanBeChosenToo() throws Exception {
        State state = TestBackend.get().getState();
        state.labels.put("1", java.util.Arrays.asList("音乐", "古典音乐"));
        State.User user = state.createUser("13800002006");
        user.isguidance = "1";
        // Presetting the topic makes "古典音乐" already selected when the list opens.
        user.topic = "古典音乐";
        TestBackend.logIn(user);

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(Idle.until(() -> "古典音乐".equals(text(info, R.id.tv_topic)), 10_000));
        info.findViewById(R.id.rl_topic).performClick();
        assertTrue(Idle.until(() -> info.findViewById(R.id.rcy) != null
                && ((androidx.recyclerview.widget.RecyclerView) info.findViewById(R.id.rcy)).getAdapter() != null, 10_000));
        // Position 0 is "音乐"; the saved topic lists it first, following the catalogue order rather
        // than the order of choosing.
        MomentsJobTest.holder(info.findViewById(R.id.rcy), 0).itemView.performClick();
        info.findViewById(R.id.tv_editor_confirm).performClick();
        assertTrue(Idle.until(() -> "音乐、古典音乐".equals(user.topic), 10_000));
    }

    /**
     * The height choice dialog, opened from the stature row, must be restored by the fragment
     * manager after the activity is recreated, as on a configuration change.
     */
    @Test
    public void aWheelDialogOutlivesTheProfileScreenBeingRebuilt() throws Exception {
        State.User user = TestBackend.get().getState().createUser("13800002007");
        user.isguidance = "1";
        TestBackend.logIn(user);
        ActivityController<PersonalInfoActivity> screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        assertTrue(Idle.until(() -> text(screen.get(), R.id.tv_nick_name).equals(user.nickname), 10_000));
        screen.get().findViewById(R.id.rl_stature).performClick();
        assertTrue(Idle.until(() -> screen.get().getSupportFragmentManager().findFragmentByTag("HeightChooseDialogFragment") != null, 5_000));
        // `recreate` destroys the activity and builds a new instance, so `screen.get()` afterwards
        // returns the new one.
        screen.recreate();
        assertTrue(Idle.until(() -> screen.get().getSupportFragmentManager().findFragmentByTag("HeightChooseDialogFragment") != null, 5_000));
    }

    /**
     * The avatar flow runs picker, then crop, then upload; the uploaded bytes must equal the
     * cropped file, not the original picture, and the centre must cache the new avatar URL.
     */
    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShownInTheCentre() throws Exception {
        State state = TestBackend.get().getState();
        State.User user = state.createUser("13800002004");
        user.isguidance = "1";
        TestBackend.logIn(user);
        Gallery.allow();
        // The picture's colour differs from the crop output's colour below, so the byte comparison
        // can tell the two images apart.
        android.net.Uri picture = Gallery.add("me.png", 0xffcc00);

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(Idle.until(() -> text(info, R.id.tv_nick_name).equals(user.nickname), 10_000));
        info.findViewById(R.id.rl_head).performClick();
        // The bottom chooser dialog is shown asynchronously; a fixed 300 ms of looper time lets
        // its fragment attach before it is looked up by tag.
        Idle.until(() -> false, 300);
        androidx.fragment.app.Fragment chooser = info.getSupportFragmentManager().findFragmentByTag("bottomDialog");
        chooser.requireView().findViewById(R.id.tv_photo).performClick();
        // The first started activity is the gallery picker; answering it with the picture's URI
        // makes the app start the crop activity next.
        Gallery.answer(info, Gallery.started(info), new android.content.Intent().setData(picture));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = Gallery.started(info);
        // The crop request must carry the picked picture as its data.
        assertEquals(picture, crop.intent.getData());
        // The fake crop result is written to the file named by the crop intent's `EXTRA_OUTPUT`,
        // and the crop is answered with no data, so the app has to read that file.
        Gallery.writeOutput(crop.intent, 0x00ccff);
        Gallery.answer(info, crop, null);

        assertTrue(Idle.until(() -> !user.avatar.isEmpty(), 10_000));
        android.net.Uri cropped = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        org.junit.Assert.assertArrayEquals(Gallery.bytes(new java.io.File(cropped.getPath())), Gallery.fetch(user.avatar));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalCenterFragment()).commitNow();
        // The centre stores the avatar URL in shared preferences under `u_avatar`; matching it to
        // the backend value shows the centre fetched the new avatar.
        assertTrue(Idle.until(() -> user.avatar.equals(com.live.paopao.util.SPUtils.get(host, "u_avatar", "")), 10_000));
    }

    /**
     * My photos: one photo from the camera and one from the gallery are uploaded in that order and
     * listed newest first; deleting the first listed one from the viewer leaves one on the backend
     * and, after the list screen resumes, one in the grid.
     */
    @Test
    public void photosUploadedByCameraAndGalleryAreListedAndOneIsDeleted() throws Exception {
        State state = TestBackend.get().getState();
        State.User user = state.createUser("13800002005");
        user.isguidance = "1";
        TestBackend.logIn(user);
        Gallery.allow();
        android.net.Uri picture = Gallery.add("beach.png", 0x6699ff);

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(Idle.until(() -> text(info, R.id.tv_nick_name).equals(user.nickname), 10_000));
        info.findViewById(R.id.rl_photo).performClick();
        // The photos screen is built from the intent the profile actually started, so any extras
        // it passes are kept.
        org.robolectric.android.controller.ActivityController<MyPhotosActivity> screen =
                Robolectric.buildActivity(MyPhotosActivity.class, Gallery.started(info).intent).setup();
        MyPhotosActivity photos = screen.get();
        androidx.recyclerview.widget.RecyclerView grid = photos.findViewById(R.id.rv_content);

        // The confirm button opens the image chooser dialog; the 300 ms wait lets it attach before
        // `chooser` reads its view.
        photos.findViewById(R.id.tv_confirm).performClick();
        Idle.until(() -> false, 300);
        chooser(photos).findViewById(R.id.tv_take).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = Gallery.started(photos);
        // The camera result is the file at the camera intent's `EXTRA_OUTPUT`, answered with no
        // data, as a camera app does.
        Gallery.writeOutput(camera.intent, 0x999999);
        Gallery.answer(photos, camera, null);
        assertTrue(Idle.until(() -> shown(grid) == 1, 10_000));

        photos.findViewById(R.id.tv_confirm).performClick();
        Idle.until(() -> false, 300);
        chooser(photos).findViewById(R.id.tv_photo).performClick();
        Gallery.answer(photos, Gallery.started(photos), new android.content.Intent().setData(picture));
        assertTrue(Idle.until(() -> shown(grid) == 2, 10_000));
        // The backend list keeps upload order: camera photo at index 0, gallery photo at index 1.
        assertEquals(2, user.photos.size());
        org.junit.Assert.assertArrayEquals(Gallery.bytes(Gallery.output(
                camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))), Gallery.fetch(user.photos.get(0)));
        org.junit.Assert.assertArrayEquals(Gallery.bytes(picture), Gallery.fetch(user.photos.get(1)));
        // The adapter's first row is the gallery upload, so the grid lists the newest photo first.
        MyPhoto latest = (MyPhoto) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(0);
        assertEquals(user.photos.get(1), latest.getPhotourl());

        // Tapping that row starts `GalleryActivity`; it is built from the intent taken from the
        // shadow's started-activity queue.
        MomentsJobTest.holder(grid, 0).itemView.performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                org.robolectric.Shadows.shadowOf(photos).getNextStartedActivity()).setup().get();
        // The menu action deletes the shown photo; the viewer finishes itself after the backend
        // confirms, with a success toast.
        gallery.findViewById(R.id.iv_menu).performClick();
        assertTrue(Idle.until(gallery::isFinishing, 10_000));
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.photos.size());
        // Pausing and resuming stands in for returning from the viewer: the grid reloads only on
        // resume, so without it the deletion would not show.
        screen.pause().resume(); // back from the gallery screen
        assertTrue(Idle.until(() -> shown(grid) == 1, 10_000));
    }

    /**
     * Throws if the chooser dialog is not attached yet, which is why callers wait before using it.
     */
    private static android.view.View chooser(MyPhotosActivity photos) {
        return photos.getSupportFragmentManager().findFragmentByTag("imageChooseDialogFragment").requireView();
    }

    /**
     * Counts the adapter's data items, not laid-out rows, so the count holds even if the grid was
     * never measured.
     */
    private static int shown(androidx.recyclerview.widget.RecyclerView grid) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size();
    }


    /**
     * Returns "" when the view is missing, so the comparisons inside `Idle.until` conditions stay
     * false instead of throwing.
     */
    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }
}
