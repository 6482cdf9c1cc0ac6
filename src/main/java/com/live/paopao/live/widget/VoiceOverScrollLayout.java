package com.live.paopao.live.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root of a voice room: the same swipe-to-next-room as OverScrollLayout, open both ways for viewers
 * and closed for the room's anchor, who can't leave the room by swiping.
 */
public class VoiceOverScrollLayout extends OverScrollLayout {

    public VoiceOverScrollLayout(Context context) {
        this(context, null);
    }

    public VoiceOverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceOverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIsAnchor(false);
    }

    public void setIsAnchor(boolean isAnchor) {
        setCanScrollDown(!isAnchor);
        setCanScrollUp(!isAnchor);
    }
}
