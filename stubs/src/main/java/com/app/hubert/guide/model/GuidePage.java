/** Stand-in for NewbieGuide's GuidePage: one page of a guide (highlighted views and a layout). */
package com.app.hubert.guide.model;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<View> highLightViews = new ArrayList<>();
    private boolean everywhereCancelable;
    private int layoutResId;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        highLightViews.add(view);
        return this;
    }

    /** relativeGuide: where extra guide content sits beside the highlight (unused here). */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, Object relativeGuide) {
        highLightViews.add(view);
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage setLayoutRes(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }
}
