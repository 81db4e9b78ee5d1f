// Stands in for the Tencent IM SDK class TIMCustomElem (in-process replacement).
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String desc;

    public TIMElemType getType() { return TIMElemType.Custom; }

    public void setData(byte[] data) { this.data = data; }

    public byte[] getData() { return data; }

    public void setDesc(String desc) { this.desc = desc; }

    public String getDesc() { return desc; }
}
