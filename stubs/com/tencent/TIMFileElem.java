// Stands in for the Tencent IM SDK class TIMFileElem (in-process replacement).
package com.tencent;

import java.util.UUID;

public class TIMFileElem extends TIMElem {
    private final String uuid = UUID.randomUUID().toString();
    private byte[] data;
    private String fileName;

    public TIMElemType getType() { return TIMElemType.File; }

    public void setData(byte[] data) { this.data = data; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFileName() { return fileName; }

    public String getUuid() { return uuid; }

    /**
     * getFile answers here with the bytes given to setData; the SDK downloads them from its
     * server.
     */
    public void getFile(TIMValueCallBack<byte[]> cb) { TIMManager.answer(cb, data); }
}
