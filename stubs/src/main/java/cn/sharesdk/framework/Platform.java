/** Stand-in for ShareSDK's Platform: no platform client is installed here, so nobody is signed in. */
package cn.sharesdk.framework;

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

    /** No platform client is installed: false. */
    public boolean isClientValid() {
        return false;
    }

    /** Nobody is signed in: false. */
    public boolean isAuthValid() {
        return false;
    }

    /** Nobody is signed in, so there is no account to remove. */
    public void removeAccount(boolean removeCookie) {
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

    /** Nobody can sign in here, so the listener is told the request was cancelled. */
    public void showUser(String account) {
        if (platformActionListener != null) {
            platformActionListener.onCancel(this, ACTION_USER_INFO);
        }
    }
}
