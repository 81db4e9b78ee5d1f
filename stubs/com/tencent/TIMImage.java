// Stands in for the Tencent IM SDK class TIMImage (in-process replacement).
package com.tencent;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.UUID;

/**
 * Serves the image's size, width, height and bytes by reading one local file on each call, where
 * the real SDK fetches the image from the cloud.
 */
public class TIMImage {
    private final TIMImageType type;
    private final String path;
    private final String uuid = UUID.randomUUID().toString();

    TIMImage(TIMImageType type, String path) {
        this.type = type;
        this.path = path;
    }

    public TIMImageType getType() { return type; }

    public String getUuid() { return uuid; }

    public long getSize() { return new File(path).length(); }

    public long getWidth() { return bounds().outWidth; }

    public long getHeight() { return bounds().outHeight; }

    private BitmapFactory.Options bounds() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o;
    }

    public void getImage(TIMValueCallBack<byte[]> cb) { TIMManager.read(path, cb); }
}
