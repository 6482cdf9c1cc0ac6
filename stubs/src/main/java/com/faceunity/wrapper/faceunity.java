/** Stand-in for FaceUnity's native wrapper class: there is no native engine, so no version is known. */
package com.faceunity.wrapper;

public class faceunity {

    private faceunity() {
    }

    public static String fuGetVersion() {
        return "";
    }
}
