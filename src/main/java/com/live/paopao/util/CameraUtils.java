package com.live.paopao.util;

import android.hardware.Camera;

/**
 * Camera facts that the beauty filter needs.
 */
public class CameraUtils {

    /** Orientation usual for front cameras, used when the device reports none. */
    private static final int DEFAULT_FRONT_ORIENTATION = 270;

    /** The front camera's image orientation in degrees (0, 90, 180 or 270). */
    public static int getFrontCameraOrientation() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return info.orientation;
            }
        }
        return DEFAULT_FRONT_ORIENTATION;
    }
}
