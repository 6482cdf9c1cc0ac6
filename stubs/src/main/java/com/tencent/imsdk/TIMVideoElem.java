package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMVideoElem: a video element; the video file stays at its local path. */
public class TIMVideoElem extends TIMElem {
    private String videoPath;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
