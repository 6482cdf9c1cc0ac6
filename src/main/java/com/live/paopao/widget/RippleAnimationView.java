/*
 * Runs one endless, linear ValueAnimator from 0 to 1 over three seconds; each update stores the
 * phase and redraws. onDraw turns that single phase into four rings, each offset from the next by
 * a quarter cycle. Rings are drawn only while animator is non-null, so stopping the animation or
 * detaching the view clears them on the next draw. Calling startRippleAnimation while it already
 * runs does nothing.
 */
package com.live.paopao.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.live.paopao.R;

/**
 * RelativeLayout that draws rings spreading out from its centre behind its children while the
 * ripple animation runs. Each ring grows and fades; new rings start at even intervals.
 */
public class RippleAnimationView extends RelativeLayout {

    private static final int RING_COUNT = 4;
    private static final long DURATION_MS = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Progress through the current cycle, from 0 to 1, written by the animator and read in onDraw.
     */
    private float phase;

    public RippleAnimationView(Context context) {
        this(context, null);
    }

    public RippleAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this call the rings would never be drawn.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void startRippleAnimation() {
        if (isAnimationRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            // onDraw checks this field, so clearing it makes the invalidate below redraw without
            // rings.
            animator = null;
        }
        invalidate();
    }

    public boolean isAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so it stops driving redraws once the view has left the
        // window.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Distance from the centre to a corner, so the largest ring reaches the corners. For
        // example, a 300x400 view gives cx 150, cy 200, maxRadius 250 and minRadius 25.
        float maxRadius = (float) Math.hypot(cx, cy);
        float minRadius = maxRadius / 10f;
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < RING_COUNT; i++) {
            // Ring i runs i/4 of a cycle ahead of ring 0. At phase 0.9, ring 1 gives (0.9 + 0.25)
            // % 1 = 0.15, so its radius is 25 + 225 * 0.15 = 58.75 and its alpha is (int)(100 *
            // 0.85) = 85.
            float p = (phase + (float) i / RING_COUNT) % 1f;
            paint.setAlpha((int) (100 * (1f - p)));
            canvas.drawCircle(cx, cy, minRadius + (maxRadius - minRadius) * p, paint);
        }
        // Restores the alpha read before the loop, so the paint leaves onDraw as it entered.
        paint.setAlpha(baseAlpha);
    }
}
