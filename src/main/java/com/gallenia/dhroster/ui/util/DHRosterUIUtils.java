/*
 * Static helpers used across screens. They start activities with optional extras, show or hide the
 * keyboard, and convert between dp, sp and px with rounding. They also check the network, validate
 * email addresses, convert HTML text, and recolour drawables or clip bitmaps. None of them keep
 * state; each call works only on its arguments and the system services it looks up.
 */
package com.gallenia.dhroster.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * 界面常用工具：跳转、键盘、尺寸换算、网络状态、形状背景
 */
public class DHRosterUIUtils {

	/** makeRoundCorner 的模式：自己发的图片（右上角不圆） */
	private static final int MODE_SELF = 13;
	/** makeRoundCorner 的模式：别人发的图片（左上角不圆） */
	private static final int MODE_OTHER = 14;

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle starts the activity without extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/** 启动当前界面的 Intent 是否带了参数 */
	public static boolean hasBundle(Activity activity) {
		return activity.getIntent().getExtras() != null;
	}

	/**
	 * 调用方用它判断“有内容”：字符串非空时返回 true（见 MainActivity、DialogHelper）。
	 */
	public static boolean isNotEmpty(String str) {
		return !TextUtils.isEmpty(str);
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null network info means there is no active network, which counts as disconnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideKeyboard(View view) {
		hideSoftKeyboard(view.getContext(), view);
	}

	public static void showSoftKeyborad(Context context, View view) {
		// The view is focused first because the input method opens for the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
		// which gives 23.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** 把服务端的 HTML 文本转成可显示的文字，换行保留 */
	@SuppressWarnings("deprecation")
	public static SpannableString handlerHtmlContent(Context context, String content) {
		// Raw newlines become <br> because the HTML parser treats them as spaces. content must not
		// be null.
		return new SpannableString(Html.fromHtml(content.replace("\n", "<br>")));
	}

	/** 修改 shape 背景的填充色，color 形如 "#ee414c" */
	public static void changeShapeBgColor(View view, String color) {
		// The background must be a GradientDrawable, or the cast throws. An unparsable colour
		// string throws as well.
		GradientDrawable drawable = (GradientDrawable) view.getBackground();
		drawable.setColor(Color.parseColor(color));
	}

	/** 修改 shape 背景的描边宽度（px）和颜色 */
	public static void changeShapeStroke(View view, int width, String color) {
		GradientDrawable drawable = (GradientDrawable) view.getBackground();
		drawable.setStroke(width, Color.parseColor(color));
	}

	/**
	 * 聊天图片圆角：四角按 radius 变圆，气泡尖角那一角保持直角（自己发的在右上，别人发的在左上）。
	 */
	public static Bitmap makeRoundCorner(int mode, Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The rounded rectangle is the mask. A radius-sized square over one top corner fills that
		// corner back to a right angle, and any other mode leaves all four corners round.
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		if (mode == MODE_SELF) {
			canvas.drawRect(w - radius, 0, w, radius, paint);
		} else if (mode == MODE_OTHER) {
			canvas.drawRect(0, 0, radius, radius, paint);
		}
		// SRC_IN keeps the picture only where the mask was drawn, so pixels outside the rounded
		// corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** 把一个已布局的 View 画成图片（用于分享截图） */
	public static Bitmap takeScreenShot(View view) {
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
