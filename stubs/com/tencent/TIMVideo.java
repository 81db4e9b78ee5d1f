// Stands in for the Tencent IM SDK class TIMVideo (in-process replacement).
package com.tencent;

public class TIMVideo {
    private long duration;
    private String type;

    public void setDuaration(long duration) { this.duration = duration; }

    public void setType(String type) { this.type = type; }
}
