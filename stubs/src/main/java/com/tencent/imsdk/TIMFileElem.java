package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMFileElem: a file element; the file stays at its local path. */
public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName = "";

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Copies the file to the given path. */
    public void getToFile(String target, TIMCallBack callback) {
        IMRouter.copyFile(path, target, callback);
    }
}
