package com.live.paopao.chat.util;

import android.media.MediaRecorder;
import android.util.Log;

import com.live.paopao.util.FileUtil;

import java.io.File;
import java.io.IOException;

/** Records a voice message from the microphone into a temp file and measures its length. */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    /** Length of the last recording in seconds. */
    private long timeInterval;
    private boolean isRecording;

    /** Starts a new recording; one already running is stopped first. */
    public void startRecording() {
        if (isRecording) {
            stopRecording();
        }
        timeInterval = 0;
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        if (file == null) {
            return;
        }
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecording failed", e);
            recorder.release();
            recorder = null;
        }
    }

    /** Stops the recording; its length is then known. */
    public void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no usable data.
            Log.e(TAG, "stopRecording failed", e);
            timeInterval = 0;
        }
        recorder.release();
        recorder = null;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Seconds the last recording lasted. */
    public long getTimeInterval() {
        return timeInterval;
    }
}
