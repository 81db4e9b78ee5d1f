/*
 * Turns a gallery or camera Uri into a file path. It then decodes that file at a power-of-two
 * sample size chosen against the screen size, so large photos load smaller.
 */
package com.gallenia.dhroster.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

/**
 * 相册图片的路径与按屏幕缩放的解码
 */
public class BitmapUtil {

	/** 相册或拍照返回的 Uri 对应的本地文件路径；取不到时为 null */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();
		String selection = null;
		String[] args = null;
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// 形如 image:123
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			// Media document Uris are rewritten as a query on the images table, using the numeric
			// id after the colon.
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			args = new String[] { split[1] };
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				selection, args, null);
		// A null cursor and an empty result both give null.
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** 解码 path 处的图片，按屏幕大小取样缩小；解码失败为 null */
	public static Bitmap getScaleDraw(String path, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int sample = 1;
		// Doubles the sample while the halved image would still cover the screen on both sides.
		// For example, a 4320x7680 image on a 1080x1920 screen goes 1, 2, 4 and stops at 4, since
		// 540 is below 1080. An unreadable file reports no positive size, so the loop never runs.
		while (options.outWidth / (sample * 2) >= dm.widthPixels && options.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
