package com.live.paopao.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text for a TextView piece by piece: each setter styles the piece appended last,
 * and create() puts the whole text into the view.
 * <pre>
 * SpanUtils.with(textView).append("3").setForegroundColor(red).append(" times").create();
 * </pre>
 */
public class SpanUtils {

    private final TextView view;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final List<Object> pending = new ArrayList<>();
    private int pieceStart;

    private SpanUtils(TextView view) {
        this.view = view;
    }

    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    /** Starts a new piece; the setters that follow style it. */
    public SpanUtils append(CharSequence text) {
        applyPending();
        pieceStart = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    /** Text size of the current piece, in dp when isDp, else in pixels. */
    public SpanUtils setFontSize(int size, boolean isDp) {
        pending.add(new AbsoluteSizeSpan(size, isDp));
        return this;
    }

    /** Text colour (ARGB) of the current piece. */
    public SpanUtils setForegroundColor(int color) {
        pending.add(new ForegroundColorSpan(color));
        return this;
    }

    /** Sets the built text on the view and returns it. */
    public SpannableStringBuilder create() {
        applyPending();
        view.setText(builder);
        return builder;
    }

    private void applyPending() {
        for (Object span : pending) {
            builder.setSpan(span, pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pending.clear();
    }
}
