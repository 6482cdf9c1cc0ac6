package com.live.paopao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A card drawn like an open book cover: a rounded page in the card colour with a darker spine band
 * on one side. showLeft puts the spine on the left, otherwise it is on the right.
 */
public class BookCard extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint spinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int cardColor = Color.parseColor("#FFE7C4");
    private boolean showLeft = false;

    public BookCard(Context context) {
        super(context);
    }

    public BookCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
        invalidate();
    }

    /**
     * Takes the colour as text, e.g. "#FF8800". An empty or malformed value keeps the current
     * colour.
     */
    public void setBackgroundColor(String color) {
        if (color == null || color.trim().isEmpty()) {
            return;
        }
        try {
            setCardColor(Color.parseColor(color.trim()));
        } catch (IllegalArgumentException e) {
            // keep the current colour
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        setCardColor(color);
    }

    private void setCardColor(int color) {
        cardColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = Math.min(w, h) / 10f;
        float spine = w / 8f;

        pagePaint.setColor(cardColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, pagePaint);

        // The spine is the card colour darkened to 80 %.
        spinePaint.setColor(Color.rgb(Color.red(cardColor) * 4 / 5, Color.green(cardColor) * 4 / 5,
                Color.blue(cardColor) * 4 / 5));
        spinePaint.setAlpha(Color.alpha(cardColor));
        if (showLeft) {
            rect.set(0, 0, spine, h);
        } else {
            rect.set(w - spine, 0, w, h);
        }
        canvas.drawRoundRect(rect, radius, radius, spinePaint);
    }
}
