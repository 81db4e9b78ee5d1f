// Stands in for the Tencent IM SDK class TIMSnapshot (in-process replacement).
package com.tencent;

public class TIMSnapshot {
    private String type;
    private long width, height;

    public void setType(String type) { this.type = type; }

    public void setWidth(long width) { this.width = width; }

    public void setHeight(long height) { this.height = height; }
}
