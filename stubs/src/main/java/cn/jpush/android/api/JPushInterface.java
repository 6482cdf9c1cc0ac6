/**
 * Stand-in for JPush's JPushInterface: there is no push server here. init registers this device
 * (a registration id of its own) and reports the connection, and alias operations answer at once;
 * each result goes to the app's receivers as a broadcast, as the push service hands them on.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushInterface {

    private static String registrationId = "";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Registers the device (once) and reports it connected. */
    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
        context.sendBroadcast(JPushMessageReceiver.connected(context, true));
    }

    public static void setLatestNotificationNumber(Context context, int maxNumber) {
    }

    /** The device's registration id, "" before init. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** Binds the alias to this device; the receivers hear the result. */
    public static void setAlias(Context context, int sequence, String alias) {
        context.sendBroadcast(JPushMessageReceiver.aliasResult(context, new JPushMessage(sequence, alias)));
    }

    /** Unbinds the device's alias; the receivers hear the result. */
    public static void deleteAlias(Context context, int sequence) {
        context.sendBroadcast(JPushMessageReceiver.aliasResult(context, new JPushMessage(sequence, "")));
    }
}
