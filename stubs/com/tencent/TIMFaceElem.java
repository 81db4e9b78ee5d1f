// Stands in for the Tencent IM SDK class TIMFaceElem (in-process replacement).
package com.tencent;

public class TIMFaceElem extends TIMElem {
    private byte[] data;
    private int index;

    public TIMElemType getType() { return TIMElemType.Face; }

    public void setData(byte[] data) { this.data = data; }

    public void setIndex(int index) { this.index = index; }
}
