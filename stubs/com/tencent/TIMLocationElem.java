// Stands in for the Tencent IM SDK class TIMLocationElem (in-process replacement).
package com.tencent;

public class TIMLocationElem extends TIMElem {
    private String desc;
    private double latitude, longitude;

    public TIMElemType getType() { return TIMElemType.Location; }

    public void setDesc(String desc) { this.desc = desc; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }
}
