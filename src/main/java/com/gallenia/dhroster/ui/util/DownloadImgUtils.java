/*
 * Copies the body of an HTTP GET to a file. When the status is not 200 it returns false without
 * touching the disk.
 */
package com.gallenia.dhroster.ui.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把网络图片保存到本地文件
 */
public class DownloadImgUtils {

	/** 下载 url 到 filePath，服务器应答 200 并写完返回 true */
	public static boolean downloadImgToFileByUrl(String url, String filePath) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File file = new File(filePath);
			// Missing parent folders are created so the output stream can open.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} finally {
			conn.disconnect();
		}
	}
}
