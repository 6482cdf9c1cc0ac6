/*
 * Opens a URL by starting an ACTION_VIEW intent from the given activity, so the system picks the
 * handler; launchInApp takes the same launchBrowser path.
 */
package com.torvivel.sdk.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a payment page.
 */
public final class BrowserLauncher {

    public static void launchInApp(Activity activity, String url) {
        launchBrowser(activity, url);
    }

    public static void launchBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
