package com.live.paopao.live.custom;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator without the cross-fade on changed items, so rows that are notified often (a
 * download's progress) update in place without flickering. Adds, removes and moves still animate.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
