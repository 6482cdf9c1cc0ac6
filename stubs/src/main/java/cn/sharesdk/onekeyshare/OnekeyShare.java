/** Stand-in for ShareSDK's OnekeyShare: no platform client is installed here, so nothing is shared. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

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
     * Nothing can be shared here. When a known platform was named, the callback is told the share
     * was cancelled; otherwise (no platform chosen) nothing is reported.
     */
    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform);
        if (callback != null && target != null) {
            callback.onCancel(target, ACTION_SHARE);
        }
    }
}
