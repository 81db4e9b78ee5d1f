/*
 * Reads and writes text files in the app's private storage through the application context. It
 * also maps a file extension to an icon index and opens a file with whatever app handles its MIME
 * type.
 */
package com.gallenia.dhroster.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 文件工具：应用私有缓存文件的读写、文件类型图标与打开文件
 */
public class FileUtil {

	/** 文件类型：0 其他，1 文档，2 表格，3 演示，4 PDF，5 文本 */
	private static final String[][] TYPES = { {}, { "doc", "docx" }, { "xls", "xlsx" }, { "ppt", "pptx" },
			{ "pdf" }, { "txt" } };
	/** 列表与详情页共用一套图标，按各自的显示尺寸缩放 */
	private static final int[] ICONS = { R.drawable.file_icon_other, R.drawable.file_icon_word,
			R.drawable.file_icon_excel, R.drawable.file_icon_ppt, R.drawable.file_icon_pdf, R.drawable.file_icon_txt };

	/** 读出应用私有文件 fileName 的内容追加到 content；文件不存在或读取失败返回 false */
	public static boolean loadFromFile(StringBuffer content, String fileName) {
		// Lines are appended without their line breaks, so a multi-line file comes back joined. A
		// missing file throws FileNotFoundException, which is an IOException, and so returns
		// false.
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					RosterApplication.getContext().openFileInput(fileName)));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					content.append(line);
				}
			} finally {
				br.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 以 content 覆盖应用私有文件 fileName */
	public static void writeToFile(String content, String fileName) {
		try {
			// MODE_PRIVATE replaces any existing content. Failures are only printed, so the caller
			// gets no signal.
			FileOutputStream fos = RosterApplication.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				// getBytes() uses the platform default charset, which is also what the reader in
				// loadFromFile decodes with.
				fos.write(content.getBytes());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** 列表中按扩展名显示的小图标 */
	public static int getFileIcon(String extension) {
		// Both icon methods index the same ICONS array with the type found by typeOf.
		return ICONS[typeOf(extension)];
	}

	/** 文件详情页按扩展名显示的大图标 */
	public static int getFileLargeIcon(String extension) {
		return ICONS[typeOf(extension)];
	}

	private static int typeOf(String extension) {
		// Case is folded with a fixed locale, so DOCX matches docx. A null extension throws.
		String ext = extension.toLowerCase(Locale.ENGLISH);
		// The loop starts at 1 because TYPES[0] is the empty other row, which is also the
		// fallback. TYPES and ICONS must keep the same order; pdf, for example, is 4 in both.
		for (int i = 1; i < TYPES.length; i++) {
			for (String t : TYPES[i]) {
				if (t.equals(ext))
					return i;
			}
		}
		return 0;
	}

	/** 用系统中能打开该类型的应用打开文件 */
	public static void openFile(Context context, File file) {
		String name = file.getName();
		// Takes the text after the last dot. A name without a dot uses the whole name, which
		// usually finds no MIME type.
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
