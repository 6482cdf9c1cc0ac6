/** Stand-in for SVGAPlayer's SVGAImageView: an ImageView whose animations, having no frames to show, finish at once. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * startAnimation on an SVGADrawable "plays" an animation with no frames: the callback's onFinished
 * follows on the main thread, so queues driven by it move on. A start made from inside onFinished
 * (an animation the app restarts to loop it) keeps running until stopAnimation, instead of
 * finishing again at once, which would never end.
 */
public class SVGAImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::finishAnimation;
    private SVGACallback callback;
    private boolean animating;
    private boolean inFinished;

    public SVGAImageView(Context context) { super(context); }
    public SVGAImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) return;
        mainHandler.removeCallbacks(finish);
        animating = true;
        if (!inFinished) {
            mainHandler.post(finish);
        }
    }

    public void stopAnimation(boolean clear) {
        mainHandler.removeCallbacks(finish);
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    private void finishAnimation() {
        if (!animating) return;
        animating = false;
        if (callback == null) return;
        inFinished = true;
        try {
            callback.onFinished();
        } finally {
            inFinished = false;
        }
    }
}
