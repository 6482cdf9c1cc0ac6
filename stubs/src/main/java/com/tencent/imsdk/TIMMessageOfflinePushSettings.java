/*
 * Holds push options as plain fields; nothing here reads the iOS sound, which the Tencent IM SDK
 * applies to the offline push it sends.
 */
package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMMessageOfflinePushSettings: push options kept with a message (no push is sent). */
public class TIMMessageOfflinePushSettings {
    private boolean enabled = true;
    private String descr = "";
    private byte[] ext = new byte[0];
    private IOSSettings iosSettings;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public IOSSettings getIosSettings() {
        return iosSettings;
    }

    public void setIosSettings(IOSSettings iosSettings) {
        this.iosSettings = iosSettings;
    }

    /** iOS push options. */
    public static class IOSSettings {
        private String sound = "";

        public void setSound(String sound) {
            this.sound = sound;
        }
    }
}
