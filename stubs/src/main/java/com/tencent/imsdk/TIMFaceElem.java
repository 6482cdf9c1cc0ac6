package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMFaceElem: an emoticon element carrying its name as data. */
public class TIMFaceElem extends TIMElem {
    private byte[] data;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
