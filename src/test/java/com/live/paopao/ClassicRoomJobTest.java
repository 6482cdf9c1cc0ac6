package com.live.paopao;

import static com.live.paopao.LiveRoomJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.live.paopao.live.activity.AlarmActivity;
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.receiver.AnchorOpenLiveReceiver;
import com.live.paopao.main.activity.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import paopao.backend.State;

/** The classic viewer screen, opened from a live-start notice on a locked phone. */
@RunWith(RobolectricTestRunner.class)
public class ClassicRoomJobTest {

    @Test
    public void aLiveStartNoticeLeadsIntoTheRoomWhereTheViewerChatsAndFollows() throws Exception {
        State.LiveRoom room = RoomWatchJobTest.openRoom("13900002201", "notice anchor", "notice room");
        State state = TestBackend.get().getState();
        State.User viewer;
        synchronized (state) {
            viewer = state.createUser("13900002202");
        }
        TestBackend.logIn(viewer);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);

        // the push service hands the anchor's live-start notice to the app's receiver
        new AnchorOpenLiveReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.ALERT", "notice anchor 开播了")
                .putExtra("cn.jpush.android.EXTRA", "{\"liveuid\":\"" + room.userid + "\",\"roomid\":\"" + room.roomid
                        + "\",\"roomtype\":\"0\",\"livetype\":\"0\"}"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), next.getComponent().getClassName());
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, next).setup().get();
        alarm.findViewById(R.id.enter).performClick();
        next = shadowOf(alarm).getNextStartedActivity();
        assertEquals(QNlivePlayActivity.class.getName(), next.getComponent().getClassName());

        QNlivePlayActivity live = Robolectric.buildActivity(QNlivePlayActivity.class, next).setup().get();
        AtomicReference<TextView> name = new AtomicReference<>();
        assertTrue("the room shows its anchor", until(live, () -> {
            name.set(live.findViewById(R.id.room_name));
            return name.get() != null && "notice anchor".equals(name.get().getText().toString());
        }));

        ((EditText) live.findViewById(R.id.input)).setText("hello room");
        live.findViewById(R.id.btn_send).performClick();
        assertTrue("the chat line is reported", until(live, () -> {
            synchronized (state) {
                return state.roomChats.stream().anyMatch(l -> l.userid.equals(viewer.userid) && l.roomid.equals(room.roomid));
            }
        }));

        live.findViewById(R.id.iv_flow).performClick();
        assertTrue("the viewer follows the anchor", until(live, () -> {
            synchronized (state) {
                return state.followingOf(viewer.userid).contains(room.userid);
            }
        }));
    }
}
