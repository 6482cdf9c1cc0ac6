package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMImageElem: an image element; the picture stays at its local path. */
public class TIMImageElem extends TIMElem {
    private String path;
    /** 0 sends the original picture, 1 a compressed one (kept, the file is not changed). */
    private int level = 1;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Copies the picture to the given path. */
    public void getImageToFile(String target, TIMCallBack callback) {
        IMRouter.copyFile(path, target, callback);
    }
}
