/*
 * Checks the anchor study flow. The study button on the anchor screen leads to the study list, and
 * the second of two videos is opened in the player. Its completion is then fired by hand, and
 * tapping finish must record the anchor in that video's watchedBy, and only in that one. After a
 * resume, the study list shows state 1 for the watched video and 0 for the other.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.mine.activity.StudyActivity;
import com.live.paopao.mine.activity.StudyVideoActivity;
import com.live.paopao.mine.adapter.StudyVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import paopao.backend.State;
import paopao.backend.Study;

/** Anchor study: the study list shows the videos; one watched to the end is marked watched. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobTest {

    @Test
    public void aVideoWatchedToTheEndIsMarkedWatched() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor = TestBackend.logIn(state.createUser("13800021201"));
        // The videos are added in this order, which the list keeps, so the second one is at
        // position 1.
        Study.Video first = Study.addVideo(state, "开播须知", "v1.mp4", "03:00");
        Study.Video second = Study.addVideo(state, "直播规范", "v2.mp4", "05:00");

        // the anchor screen's study button
        android.app.Activity anchorScreen = HostLiveJobTest.openAnchorScreen(anchor, R.id.open_video);
        anchorScreen.findViewById(R.id.iv_study).performClick();
        Intent open = shadowOf(anchorScreen).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<StudyActivity> controller = Robolectric.buildActivity(StudyActivity.class, open).setup();
        StudyActivity study = controller.get();
        RecyclerView list = study.findViewById(R.id.rv_content);
        StudyVideoAdapter adapter = (StudyVideoAdapter) list.getAdapter();
        // The list fills in after a load, so its item count is polled up to two.
        assertTrue(Idle.until(() -> adapter.getItemCount() == 2, 10_000));
        // Measuring and laying out a 1080×1920 area creates the item views that getChildAt
        // returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.rl_video).performClick();
        Intent next = shadowOf(study).getNextStartedActivity();
        // The player intent carries the chosen video's id.
        assertEquals(second.id, next.getStringExtra(StudyVideoActivity.INTENT_KEY_ID));

        StudyVideoActivity player = Robolectric.buildActivity(StudyVideoActivity.class, next).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("v2.mp4", shadowOf(video).getVideoURIString());
        // The completion listener is called directly with a null player, standing for the video
        // reaching its end; the finish button then shows.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_finish).getVisibility());
        player.findViewById(R.id.tv_finish).performClick();
        // Finishing the player follows the tap on finish; only then is watchedBy checked.
        assertTrue(Idle.until(player::isFinishing, 10_000));
        assertTrue(second.watchedBy.contains(anchor.userid));
        assertTrue(first.watchedBy.isEmpty());

        // Pausing and resuming the study screen reloads the list, so each item's state follows the
        // backend: 1 for the watched video, 0 otherwise.
        controller.pause().resume();
        assertTrue(Idle.until(() -> adapter.getData().get(1).getState() == 1, 10_000));
        assertEquals(0, adapter.getData().get(0).getState());
    }
}
