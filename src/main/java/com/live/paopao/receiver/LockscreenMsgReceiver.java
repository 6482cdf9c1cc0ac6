package com.live.paopao.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

/**
 * Registered by the private-message list for its new-message broadcast. While the screen is locked
 * the user can't see the list update, so a message arriving then makes the phone vibrate briefly.
 */
public class LockscreenMsgReceiver extends BroadcastReceiver {

    private static final long VIBRATE_MS = 300;

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.isKeyguardLocked()) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MS);
        }
    }
}
