/**
 * Stand-in for ShareSDK's Platform. Sign-in: the platform's app counts as installed and signed in
 * when the system property "paopao.signin.NAME" (NAME: the platform's NAME) names its account, as
 * "userId=...&userName=...&userIcon=...&userGender=m|f&unionid=..."; showUser then hands that account
 * to the listener. Without the property no client is installed.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    private static final int ACTION_USER_INFO = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** The account the platform's app is signed in with, or null when it isn't installed. */
    private String account() {
        return System.getProperty("paopao.signin." + name);
    }

    public boolean isClientValid() {
        return account() != null;
    }

    /** Whether this platform object has been authorised (showUser completed) and not removed since. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    /** Authorises with the signed-in account and hands its data to the listener; cancelled when none is. */
    public void showUser(String account) {
        if (platformActionListener == null) {
            return;
        }
        String signedIn = account();
        if (signedIn == null) {
            platformActionListener.onCancel(this, ACTION_USER_INFO);
            return;
        }
        db.fill(signedIn);
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", db.getUserId());
        user.put("nickname", db.getUserName());
        user.put("headimgurl", db.getUserIcon());
        user.put("unionid", db.get("unionid"));
        platformActionListener.onComplete(this, ACTION_USER_INFO, user);
    }
}
