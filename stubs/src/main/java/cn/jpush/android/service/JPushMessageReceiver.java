/**
 * Stand-in for JPush's JPushMessageReceiver: the push service's results come as broadcasts
 * ("cn.jpush.android.intent.RECEIVE_MESSAGE", to the app's package); onReceive hands each to its
 * callback.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Only the connection and alias broadcasts are dispatched here, so the tag, check-tag and
 * mobile-number callbacks below are never called, unlike the JPush receiver, which reports those
 * operations through them.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final String KIND = "kind";
    private static final String CONNECTED = "connected";
    private static final String ALIAS = "alias";
    private static final String MESSAGE = "message";

    /** The broadcast that reports the connection to the push service. */
    public static Intent connected(Context context, boolean isConnected) {
        return broadcast(context, CONNECTED).putExtra(CONNECTED, isConnected);
    }

    /** The broadcast that reports an alias operation's result. */
    public static Intent aliasResult(Context context, JPushMessage message) {
        return broadcast(context, ALIAS).putExtra(MESSAGE, message);
    }

    private static Intent broadcast(Context context, String kind) {
        return new Intent(ACTION).setPackage(context.getPackageName()).addCategory(context.getPackageName())
                .putExtra(KIND, kind);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(KIND);
        if (CONNECTED.equals(kind)) {
            onConnected(context, intent.getBooleanExtra(CONNECTED, false));
        } else if (ALIAS.equals(kind)) {
            onAliasOperatorResult(context, (JPushMessage) intent.getSerializableExtra(MESSAGE));
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }
}
