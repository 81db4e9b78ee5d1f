/*
 * Re-encodes a bitmap as JPEG, lowering quality in steps of 10 until the bytes fit 100KB. It can
 * also decode the result back into a bitmap.
 */
package com.gallenia.dhroster.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：JPEG 质量逐步降低，直到不超过 100KB
 */
public class Compress {

	private static final int MAX_BYTES = 100 * 1024;

	/** 压缩后的 JPEG 数据，用于上传 */
	public static byte[] compressPic(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality goes 100, 90 and so on down to 10, and stops there. An image still above 100KB
		// at quality 10 is returned at that size. reset() discards the previous attempt before
		// each retry.
		while (out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/** 压缩后的图片；没有图片时为 null */
	public static Bitmap comp(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		byte[] data = compressPic(bitmap);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
