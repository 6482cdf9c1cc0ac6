/*
 * Observes MessageEvent from the first getInstance call on. Each message that arrives while no
 * activity is started is wrapped by MessageFactory and posted as a notification showing the sender
 * and the message summary. All notifications share one id, so each new one replaces the last.
 * pushNum counts them until reset clears it and cancels the notification. Own messages, kinds
 * MessageFactory cannot wrap, and typing or invalid custom messages post nothing.
 */
package com.live.paopao.chat.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.chat.mode.CustomMessage;
import com.live.paopao.chat.mode.Message;
import com.live.paopao.chat.mode.MessageFactory;
import com.live.paopao.chat.presentation.event.MessageEvent;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * Puts a notification up for chat messages that arrive while the app is in the background: the
 * sender and the newest message, and how many came since the user last looked.
 */
public class PushUtil implements Observer {

    /**
     * A single id for every chat notification, so a new notification replaces the one shown
     * instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "chat_message";

    private static volatile PushUtil instance;
    /**
     * Notifications posted since the last reset, shown as the notification's number; for example,
     * three messages arriving in the background give 3.
     */
    private int pushNum;

    private PushUtil() {
        // Observing starts here, so no notification is posted before getInstance is first called.
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        if (instance == null) {
            synchronized (PushUtil.class) {
                if (instance == null) {
                    instance = new PushUtil();
                }
            }
        }
        return instance;
    }

    /** The user has seen the messages: the notification goes and the count starts again. */
    public void reset() {
        pushNum = 0;
        NotificationManager manager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Data other than a message is ignored, and nothing is posted while any activity of the
        // app is started.
        if (!(data instanceof TIMMessage) || Foreground.isForeground()) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        if (msg.isSelf()) {
            return;
        }
        Message message = MessageFactory.getMessage(msg);
        if (message == null) {
            return;
        }
        if (message instanceof CustomMessage) {
            CustomMessage.Type type = ((CustomMessage) message).getType();
            if (type == CustomMessage.Type.TYPING || type == CustomMessage.Type.INVALID) {
                return;
            }
        }
        // Falls back to the sender id when the nickname is null or empty.
        String sender = msg.getSenderNickname();
        if (sender == null || sender.length() == 0) {
            sender = msg.getSender();
        }
        pushNotify(sender, message.getSummary());
    }

    private void pushNotify(String title, String text) {
        Context context = MyApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on; creating one again with the same id does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Raised before building, so the first notification after reset shows 1.
        pushNum++;
        // A tap opens the app's launch activity; when the package has none, the notification gets
        // no content intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent intent = launch == null ? null
                : PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_head_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setNumber(pushNum)
                .setContentIntent(intent)
                .setAutoCancel(true);
        // Auto-cancel removes the notification on tap, but pushNum keeps counting until reset is
        // called.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
