/** Stand-in for the Tencent LiteAV TXCloudVideoView: an empty FrameLayout where video would be drawn. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) { super(context); }
    public TXCloudVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
    public TXCloudVideoView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void enableHardwareDecode(boolean enable) {
    }

    public void onDestroy() {
    }
}
