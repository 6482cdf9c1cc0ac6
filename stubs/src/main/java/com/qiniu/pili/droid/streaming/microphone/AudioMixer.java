/** Stand-in for the Qiniu streaming SDK's AudioMixer: there is no audio output or stream, so nothing plays. */
package com.qiniu.pili.droid.streaming.microphone;

import java.io.IOException;

public class AudioMixer {

    private OnAudioMixListener listener;
    private String file;
    private boolean loop;
    private float micVolume;
    private float musicVolume;

    public void setOnAudioMixListener(OnAudioMixListener listener) {
        this.listener = listener;
    }

    public void setFile(String path, boolean loop) throws IOException {
        this.file = path;
        this.loop = loop;
    }

    /** Nothing can play here: false. */
    public boolean play() {
        return false;
    }

    public boolean pause() {
        return false;
    }

    public boolean stop() {
        return false;
    }

    public void setVolume(float micVolume, float musicVolume) {
        this.micVolume = micVolume;
        this.musicVolume = musicVolume;
    }
}
