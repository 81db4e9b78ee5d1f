// Stand-in for the Tencent cloud player SDK's VideoInfo (com.tencent.qcload.playersdk): one stream
// to play.
package com.tencent.qcload.playersdk.util;

public class VideoInfo {

    public enum VideoType {
        MP4, HLS
    }

    public String description;
    public VideoType type;
    public String url;
}
