/*
 * Checks the push path end to end: once the push service reports a connection at start, the app
 * binds the logged-in user's id as the alias, and a tapped live-start notification opens the
 * player screen for the room it names. The test reads the binding from Robolectric's `JPUSH` log
 * tag, then sends the notification-opened broadcast with JSON extras and reads the activity the
 * application started.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.live.paopao.live.activity.QNlivePlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import paopao.backend.State;

/** Push: the push service reports connected at start (the app binds its alias); a tapped live-start notice opens the room. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void tappedLiveStartNoticeOpensTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State state = TestBackend.get().getState();
        State.User anchor = state.createUser("13800021401");
        State.LiveRoom room = state.addLiveRoom(anchor, "开播啦", "0");
        // Logging the viewer in is what triggers the alias binding; the wait polls the log because
        // binding happens asynchronously.
        State.User viewer = TestBackend.logIn(state.createUser("13800021402"));
        // the connection reported at the start reaches the app's push receiver, which binds the user as alias
        assertTrue(Idle.until(() -> ShadowLog.getLogsForTag("JPUSH").stream()
                .anyMatch(log -> log.msg.contains("alias='" + viewer.userid + "'")), 5_000));

        // Package and category are both set to the app's package so only this app's receiver
        // matches the broadcast; the extra JSON gives the anchor id, room id, room type and live
        // type.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "你关注的主播开播了")
                .putExtra("cn.jpush.android.EXTRA", "{\"liveuid\":\"" + anchor.userid + "\",\"roomid\":\""
                        + room.roomid + "\",\"roomtype\":\"0\",\"livetype\":\"0\"}");
        app.sendBroadcast(opened);
        Idle.until(() -> false, 200);

        // The receiver starts the room from the application, not from an activity, so the started
        // intent is queued on the application's shadow; such a start requires
        // `FLAG_ACTIVITY_NEW_TASK`, which the last check confirms.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QNlivePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(anchor.userid, next.getStringExtra("live_uid"));
        assertEquals(room.roomid, next.getStringExtra("live_groupid"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
