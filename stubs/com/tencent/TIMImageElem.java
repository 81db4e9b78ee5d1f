// Stands in for the Tencent IM SDK class TIMImageElem (in-process replacement).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private String path;
    private List<TIMImage> images;

    public TIMElemType getType() { return TIMElemType.Image; }

    public void setPath(String path) { this.path = path; }

    // The level picks the cloud's compression; here every image is the file as given.
    public void setLevel(int level) { }

    /** Original, thumb and large image, all served from the file at the path. */
    public List<TIMImage> getImageList() {
        if (images == null) {
            images = new ArrayList<>();
            for (TIMImageType type : TIMImageType.values()) images.add(new TIMImage(type, path));
        }
        return images;
    }
}
