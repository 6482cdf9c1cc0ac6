/** Stand-in for FaceUnity's BeautyControlView: an empty panel that keeps its params and its renderer. */
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.BeautyParams;

public class BeautyControlView extends FrameLayout {

    private BeautyParams params = new BeautyParams();
    private OnFaceUnityControlListener listener;

    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
    }

    public void setParams(BeautyParams params) {
        this.params = params;
    }

    public BeautyParams getParams() {
        return params;
    }

    /**
     * The listener is only stored here, while FaceUnity's panel calls it whenever a beauty setting
     * changes.
     */
    public void setOnFaceUnityControlListener(OnFaceUnityControlListener listener) {
        this.listener = listener;
    }
}
