/*
 * Creates timestamped JPEG paths in the app image directory, and writes a bitmap to a path at full
 * JPEG quality.
 */
package com.gallenia.dhroster.util;

import android.graphics.Bitmap;

import com.gallenia.dhroster.constant.AppConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照与裁剪图片的本地保存
 */
public class ImageUtil {

	/** 图片保存目录下一个新的 .jpg 路径，目录不存在时先建好 */
	public static String getImagePath() {
		File dir = new File(AppConstant.getSaveImgDir());
		// The result is ignored: an existing directory is fine, and a failure only shows up when
		// the file is opened.
		dir.mkdirs();
		// Names use the current millisecond, so two calls in the same millisecond return the same
		// path.
		return new File(dir, "IMG_" + System.currentTimeMillis() + AppConstant.IMAGE_JPG).getPath();
	}

	/** 把图片以 JPEG 写入 path */
	public static void saveFileByPath(String path, Bitmap bitmap) throws FileNotFoundException {
		// A path that cannot be opened throws FileNotFoundException to the caller.
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
