/** Stand-in for NewbieGuide's Builder: collects the label, listeners and pages of a guide. */
package com.app.hubert.guide.core;

import android.app.Activity;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnGuideNotShowListener;
import com.app.hubert.guide.model.GuidePage;
import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    final List<GuidePage> guidePages = new ArrayList<>();
    String label;
    OnGuideChangedListener onGuideChangedListener;
    OnGuideNotShowListener onGuideNotShowListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnGuideNotShowListener(OnGuideNotShowListener listener) {
        this.onGuideNotShowListener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    /**
     * Unlike NewbieGuide, which draws the overlay for these pages under this label, this only
     * calls the not-shown listener, through Controller.
     */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
