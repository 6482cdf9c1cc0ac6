/** Stand-in for FaceUnity's BeautyParams: the beauty panel's settings, kept as a serialisable object. */
package com.faceunity;

import java.io.Serializable;

public class BeautyParams implements Serializable {

    private static final long serialVersionUID = 1L;
}
