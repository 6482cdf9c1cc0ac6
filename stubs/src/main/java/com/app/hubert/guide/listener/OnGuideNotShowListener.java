/** Stand-in for NewbieGuide's listener told when a guide is not shown. */
package com.app.hubert.guide.listener;

public interface OnGuideNotShowListener {
    void onGuideNotShow();
}
