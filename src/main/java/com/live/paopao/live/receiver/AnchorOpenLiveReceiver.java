/*
 * Handles JPush broadcasts for live rooms by parsing the push extras into room fields, then acting
 * on them in two separate stages within one onReceive call. First, while the lock screen is up and
 * an alert text is present, it starts AlarmActivity with those fields. Then, for a
 * notification-opened action, it either shows the splash screen (no room data, app in background)
 * or posts a close event and opens the room. The instance fields carry the parsed values from the
 * first stage to the second.
 */
package com.live.paopao.live.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.live.paopao.live.activity.AlarmActivity;
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.activity.VoiceLiveActivity;
import com.live.paopao.live.bean.CloseEvent;
import com.live.paopao.main.activity.SplashActivity;
import com.live.paopao.util.MyLifecycleHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorOpenLiveReceiver extends BroadcastReceiver {
    private String extras;
    private String msg;
    private String liveuid = "";
    private String roomid;
    private String roomtype;
    private String livetype;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.e("AttentionAnchor", "bundle=" + bundle.toString());
        extras = bundle.getString("cn.jpush.android.EXTRA");
        msg = bundle.getString("cn.jpush.android.ALERT");
        Log.e("AttentionAnchor", "extras=" + extras);
        Log.e("AttentionAnchor", "msg=" + msg);

        try {
            // A null, empty or "{}" payload means no room; every field is set to "" so the intents
            // below carry blanks rather than values from an earlier broadcast.
            if (extras == null || extras.equals("") || extras.equals("{}")) {
                liveuid = "";
                roomid = "";
                roomtype = "";
                livetype = "";
            } else {
                // getString throws JSONException when a key is missing, which skips the
                // lock-screen launch; fields parsed before the missing key keep their new values
                // and the rest keep their previous ones.
                JSONObject jo = new JSONObject(extras);
                liveuid = jo.getString("liveuid");
                roomid = jo.getString("roomid");
                roomtype = jo.getString("roomtype");
                livetype = jo.getString("livetype");
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // True while the keyguard blocks input, meaning the lock screen is showing.
            boolean flag = keyguardManager.inKeyguardRestrictedInputMode();
            if (flag) {
                //表示当前状态为锁屏
                if (msg == null) {
                    // This exits onReceive entirely, so a lock-screen broadcast without alert text
                    // also skips the action dispatch below.
                    return;
                }
                // The receiver's context is not an Activity, so the new-task flag is required to
                // start a screen from it.
                Intent intent1 = new Intent(context, AlarmActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("liveuid", liveuid);
                intent1.putExtra("roomid", roomid);
                intent1.putExtra("msg", msg);
                intent1.putExtra("roomtype", roomtype);
                intent1.putExtra("livetype", livetype);
                context.startActivity(intent1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Only the notification-opened action does anything; the other listed actions are accepted
        // and ignored.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            if (extras == null || extras.equals("") || extras.equals("{}")) {
                // With no room data, tapping the notification opens the splash screen only when
                // the app is in the background; in the foreground nothing happens.
                if (!MyLifecycleHandler.isApplicationInForeground()) {
                    Intent intent2 = new Intent(context, SplashActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }

            } else {
                // The "close_live" event is posted before navigation starts.
                CloseEvent closeEvent = new CloseEvent();
                closeEvent.setClose("close_live");
                EventBus.getDefault().post(closeEvent);
                // A livetype of "1" opens the voice room. Any other value opens the video player.
                // A receiver's context starts screens in a new task.
                context = new ContextWrapper(context) {
                    @Override
                    public void startActivity(Intent intent) {
                        // Adding the flag inside the wrapper covers whatever intent the navigation
                        // helpers build from this context.
                        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                };
                if ("1".equals(livetype)) {
                    VoiceLiveActivity.navToVoiceLive(context, false, liveuid, roomid, "2", roomtype);
                } else {
                    QNlivePlayActivity.navToQNlivePlay(context, liveuid, roomid, "2");
                }
            }
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {

        }
    }
}
