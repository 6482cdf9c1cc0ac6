/*
 * Two paths show a short toast: show uses the system's default position, while showSuccessToast
 * and showBlackToast both go through showCentered and appear mid-screen.
 */
package com.live.paopao.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.live.paopao.MyApplication;

/**
 * Short toasts over the application context; an empty text shows nothing.
 */
public class ToastUtil {

    public static void show(String msg) {
        // A blank message or a null application context returns before any toast is built.
        if (TextUtils.isEmpty(msg) || MyApplication.getContext() == null) {
            return;
        }
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(String msg) {
        showCentered(msg);
    }

    /**
     * Gives the same centred toast as showSuccessToast.
     */
    public static void showBlackToast(String msg) {
        showCentered(msg);
    }

    private static void showCentered(String msg) {
        if (TextUtils.isEmpty(msg) || MyApplication.getContext() == null) {
            return;
        }
        Toast toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
