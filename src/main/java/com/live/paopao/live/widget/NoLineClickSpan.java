package com.live.paopao.live.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn as plain text: no underline and no link colour, so the colour spans set on
 * the same range show through. Subclasses supply onClick.
 */
public abstract class NoLineClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
