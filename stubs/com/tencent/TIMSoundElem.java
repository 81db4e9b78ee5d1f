// Stands in for the Tencent IM SDK class TIMSoundElem (in-process replacement).
package com.tencent;

import java.util.UUID;

/**
 * getSound returns the bytes from setData without any download; if no data was set, it gives
 * onError.
 */
public class TIMSoundElem extends TIMElem {
    private final String uuid = UUID.randomUUID().toString();
    private byte[] data;
    private long duration;

    public TIMElemType getType() { return TIMElemType.Sound; }

    public void setData(byte[] data) { this.data = data; }

    public void setDuration(long duration) { this.duration = duration; }

    public long getDuration() { return duration; }

    public String getUuid() { return uuid; }

    public void getSound(TIMValueCallBack<byte[]> cb) { TIMManager.answer(cb, data); }
}
