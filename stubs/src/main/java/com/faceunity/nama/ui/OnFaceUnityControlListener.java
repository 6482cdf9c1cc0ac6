/** Stand-in for FaceUnity's control listener: a renderer that the beauty panel drives. */
package com.faceunity.nama.ui;

public interface OnFaceUnityControlListener {
}
