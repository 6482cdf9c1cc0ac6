package com.live.paopao.chat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.live.paopao.R;

/** Shown while a voice message is being recorded: an animated microphone and a hint. */
public class VoiceSendingView extends RelativeLayout {

    private final AnimationDrawable frameAnimation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_voice_sending, this);
        ImageView img = findViewById(R.id.microphone);
        img.setBackgroundResource(R.drawable.voice_sending_anim);
        frameAnimation = (AnimationDrawable) img.getBackground();
    }

    public void showRecording() {
        frameAnimation.start();
    }

    /** Stops the animation and goes back to its first frame. */
    public void release() {
        frameAnimation.stop();
        frameAnimation.selectDrawable(0);
    }
}
