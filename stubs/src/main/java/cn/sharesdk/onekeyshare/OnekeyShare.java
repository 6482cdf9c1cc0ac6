/** Stand-in for ShareSDK's OnekeyShare: a share to a named platform completes (no platform client or network here). */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private static final int ACTION_SHARE = 9;

    private boolean ssoDisabled;
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    /**
     * Shares to the named platform: the callback is told, on the main thread, that the share
     * completed, as after the platform's app returns. Without a platform (the real SDK would let
     * the user pick one) nothing is shared and nothing reported.
     */
    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (callback != null && target != null) {
            PlatformActionListener listener = callback;
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(target, ACTION_SHARE, new HashMap<>()));
        }
    }
}
