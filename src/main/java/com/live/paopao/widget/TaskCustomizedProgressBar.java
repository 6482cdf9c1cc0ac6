/*
 * Each setter stores its value and invalidates the view, and onDraw recomputes everything from the
 * stored fields. onDraw draws the track across the whole view, then the fill for currentCount,
 * then one dot for each task whose giftcount parses as a number. Each dot sits at that count's
 * share of maxCount. fraction maps a count into the range 0 to 1 and returns 0 when maxCount is
 * zero or negative.
 */
package com.live.paopao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.live.paopao.R;
import com.live.paopao.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress bar of a gift task: a rounded track filled to currentCount / maxCount, with a dot at
 * each task's giftcount (gold once reached). The three setters may come in any order.
 */
public class TaskCustomizedProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Defaults to 100, so a bar drawn before setMaxCount is called still has a usable scale.
     */
    private float maxCount = 100f;
    private float currentCount;
    /**
     * Never null, because setTaskList replaces null with an empty list, so onDraw can loop without
     * a check. A non-null list is stored as given, so later changes to it show on the next draw.
     */
    private List<ListBean> taskList = new ArrayList<>();

    public TaskCustomizedProgressBar(Context context) {
        this(context, null);
    }

    public TaskCustomizedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCustomizedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(getResources().getColor(R.color.percent15translucentBlack));
        progressPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setTaskList(List<ListBean> taskList) {
        this.taskList = taskList == null ? new ArrayList<>() : taskList;
        invalidate();
    }

    public void setCurrentCount(float count) {
        currentCount = count;
        invalidate();
    }

    public void setMaxCount(float max) {
        maxCount = max;
        invalidate();
    }

    private float fraction(float count) {
        if (maxCount <= 0) {
            return 0f;
        }
        // For example, a count of 30 with a max of 120 gives 0.25, and a count of 150 gives 1, so
        // the fill and the dots stay within the bar.
        return Math.max(0f, Math.min(1f, count / maxCount));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float fill = w * fraction(currentCount);
        if (fill > 0) {
            // The fill is at least h wide so a small count still shows a full rounded cap. For
            // example, with w 300 and h 12, a count of 2 out of 100 gives 6, drawn as 12.
            rect.set(0, 0, Math.max(fill, h), h);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
        for (ListBean task : taskList) {
            float count;
            try {
                // A null or non-numeric giftcount makes parseFloat throw a NullPointerException or
                // NumberFormatException. Both are caught as RuntimeException below, and that task
                // gets no dot.
                count = Float.parseFloat(task.getGiftcount());
            } catch (RuntimeException e) {
                continue;
            }
            // This compares raw counts rather than fractions, so a task at or below currentCount
            // counts as reached even when maxCount is 0.
            markPaint.setColor(count <= currentCount ? Color.parseColor("#FFC107") : Color.WHITE);
            // Dots stay inside the bar, so the last one doesn't fall off the right edge.
            float cx = Math.max(radius, Math.min(w - radius, w * fraction(count)));
            // Dots sit on the bar's vertical centre, since radius equals h/2, with a radius of 60%
            // of that. For example, with w 300 and h 12, a task at the max would be at 300 and is
            // pulled back to 294.
            canvas.drawCircle(cx, radius, radius * 0.6f, markPaint);
        }
    }
}
