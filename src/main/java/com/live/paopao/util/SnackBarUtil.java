package com.live.paopao.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar shortcuts.
 */
public class SnackBarUtil {

    /** Shows the message for a long time at the bottom of the view's window. */
    public static void showLong(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
