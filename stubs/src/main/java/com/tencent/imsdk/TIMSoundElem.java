package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMSoundElem: a voice element; the sound file stays at its local path. */
public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Copies the sound file to the given path. */
    public void getSoundToFile(String target, TIMCallBack callback) {
        IMRouter.copyFile(path, target, callback);
    }
}
