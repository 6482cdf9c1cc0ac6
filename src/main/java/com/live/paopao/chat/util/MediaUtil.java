package com.live.paopao.chat.util;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/** Plays one voice message at a time; the listener hears when playing stops or ends. */
public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private static final MediaUtil instance = new MediaUtil();

    private final MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (eventListener != null) {
                    eventListener.onStop();
                }
            }
        });
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    /** The listener of the sound now playing; a new one replaces the last. */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Stops what is playing and plays the stream's sound. */
    public void play(FileInputStream inputStream) {
        try {
            stop();
            player.reset();
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "play failed", e);
        }
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
            if (eventListener != null) {
                eventListener.onStop();
            }
        }
    }

    /** Hears when playing stops. */
    public interface EventListener {
        void onStop();
    }
}
