/*
 * Abstract callback that delivers either a typed result or a video path, with a loading dialog
 * that is off by default.
 */
package com.live.paopao.interfaces;

import android.app.Dialog;

public abstract class CommonCallback<T> {

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    public abstract void callback(T bean);

    public abstract void callback_Video(String videoPath);
}
