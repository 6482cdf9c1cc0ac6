package com.tencent.imsdk.session;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Stand-in for the Tencent IM SDK's SessionWrapper: tells whether this is the app's main process. */
public class SessionWrapper {

    /** True when this process is named after the package, or when its name can't be read. */
    public static boolean isMainProcess(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        } catch (Exception e) {
            // the process name can't be read
        }
        return true;
    }
}
