/** Stand-in for the OpenInstall SDK: no install attribution service, so install data is empty. */
package com.fm.openinstall;

import android.content.Context;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    private OpenInstall() {
    }

    public static void init(Context context) {
    }

    /** Hands the adapter an empty AppData. */
    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstall(new AppData());
    }
}
