/** Stand-in for OkGo's Progress: how far a download has come. */
package com.lzy.okgo.model;

public class Progress {
    /** Share done, 0 to 1. */
    public float fraction;
    public long currentSize;
    public long totalSize;
}
