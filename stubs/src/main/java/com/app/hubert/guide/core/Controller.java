/** Stand-in for NewbieGuide's Controller: this stand-in draws no guide, so showing reports that the guide was not shown. */
package com.app.hubert.guide.core;

public class Controller {
    private final Builder builder;

    Controller(Builder builder) {
        this.builder = builder;
    }

    /** No overlay is drawn here: the "not shown" listener is told, and onShowed/onRemoved never come. */
    public void show() {
        if (builder.onGuideNotShowListener != null) {
            builder.onGuideNotShowListener.onGuideNotShow();
        }
    }
}
