/** Stand-in for Agora RTC 3.x's AgoraVideoFrame: an external video frame (the fields the app sets). */
package io.agora.rtc.video;

import javax.microedition.khronos.egl.EGLContext;

public class AgoraVideoFrame {
    public static final int FORMAT_TEXTURE_2D = 10;

    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public boolean syncMode;
    public EGLContext eglContext11;
    public float[] transform;
}
