// Stands in for the Tencent IM SDK class TIMVideoElem (in-process replacement).
package com.tencent;

public class TIMVideoElem extends TIMElem {
    private TIMSnapshot snapshot;
    private TIMVideo video;
    private String snapshotPath, videoPath;

    public TIMElemType getType() { return TIMElemType.Video; }

    public void setSnapshot(TIMSnapshot snapshot) { this.snapshot = snapshot; }

    public void setVideo(TIMVideo video) { this.video = video; }

    public void setSnapshotPath(String path) { snapshotPath = path; }

    public void setVideoPath(String path) { videoPath = path; }
}
