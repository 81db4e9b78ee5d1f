/*
 * Shows toasts with a custom layout that holds an optional icon and a line of text. One Toast
 * instance in toastCustom is reused across calls. showToast and the four-argument overload both go
 * to the five-argument showCustomToast, which decides whether to show again, rebuild or do
 * nothing. initToastView fills a newly created Toast with the inflated view, gravity and text.
 */
package com.gallenia.dhroster.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.util.StringUtils;

public class ToastUtil {

	/** 提示文本加载样式 */
	public static final int EXCEPTION_LOADING = 0;
	/** 提示文本成功样式 */
	public static final int EXCEPTION_SUCCESS = 1;
	/** 提示文本错误样式 */
	public static final int EXCEPTION_ERROR = 2;
	/** 提示文本警告样式 */
	public static final int EXCEPTION_WARNING = 3;

	/** 显示位置底部 */
	public static final int showBottom = 0;
	/** 显示位置中间 */
	public static final int showCenter = 1;

	protected static Toast toast = null;
	/**
	 * The reusable custom toast. It is created on the first call and replaced whenever the text
	 * differs from oldMsg.
	 */
	protected static Toast toastCustom = null;
	/**
	 * Timestamps from System.currentTimeMillis, used to decide whether an unchanged message may be
	 * shown again.
	 */
	private static long oneTime = 0;
	private static long twoTime = 0;
	/**
	 * The text of the toast most recently rebuilt in the else branch, compared with equals on the
	 * next call.
	 */
	private static String oldMsg;

	/**
	 * Any value other than the four type constants keeps the success icon, because resId starts
	 * with it.
	 */
	public static int getToastIcon(int toastType) {
		int resId = R.drawable.exception_success;
		switch (toastType) {
		case EXCEPTION_ERROR:
			resId = R.drawable.exception_error;
			break;
		case EXCEPTION_LOADING:
			resId = R.drawable.exception_loading;
			break;
		case EXCEPTION_SUCCESS:
			resId = R.drawable.exception_success;
			break;
		case EXCEPTION_WARNING:
			resId = R.drawable.exception_warning;
			break;
		}
		return resId;
	} 

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public static void showToast(Context context, String s) {
		showCustomToast((Activity) context, s, EXCEPTION_SUCCESS, showBottom);
	}
	 

	/**
	 * <div>Title: showCustomToast</div>
	 * <div>Description: 显示自定义样式的Toast</div>
	 * 
	 * @Params @param context 上下文
	 * @Params @param s 显示的文本
	 * @Params @param toastType 显示的文本样式 {@link ToastUtil#EXCEPTION_ERROR},
	 *         {@link ToastUtil#EXCEPTION_LOADING},
	 *         {@link ToastUtil#EXCEPTION_SUCCESS},
	 *         {@link ToastUtil#EXCEPTION_WARNING}
	 * @Params @param showPosition 显示的位置 {@link ToastUtil#showBottom}表示在底部，
	 *         {@link ToastUtil#showCenter}表示在中间
	 * @Return void
	 */
	public static synchronized void showCustomToast(Activity context, String s,
			int toastType, int showPosition) {
		// Delegates with Toast.LENGTH_LONG as the duration value that the overload below compares
		// against elapsed time.
		showCustomToast(context, s, toastType, showPosition, Toast.LENGTH_LONG);
	}

	public static synchronized void showCustomToast(Activity context, String s,
			int toastType, int showPosition, int duration) {
		if (toastCustom == null) {
			toastCustom = new Toast(context);
			initToastView(context, s, toastType, showPosition);
			toastCustom.show();
			oneTime = System.currentTimeMillis();
		} else {
			twoTime = System.currentTimeMillis();
			// With the same text, the existing toast is shown again only when more than duration
			// has passed since oneTime; otherwise the call shows nothing.
			if (s.equals(oldMsg)) {
				if (twoTime - oneTime > duration) {
					toastCustom.show();
				}
			} else {
				// With different text, a new Toast is built instead of editing the old one's view,
				// and the text is remembered for the next comparison.
				toastCustom = new Toast(context);
				oldMsg = s;
				initToastView(context, s, toastType, showPosition);
				toastCustom.show();
			}
		}
		oneTime = twoTime;
	}

	/**
	 * <div>Title: initToastView</div>
	 * <div>Description:初始化自定义的吐司样式 </div>
	 * 
	 * @Params @param context 上下文
	 * @Params @param s 显示的文本
	 * @Params @param toastType 显示的文本样式 {@link ToastUtil#EXCEPTION_ERROR},
	 *         {@link ToastUtil#EXCEPTION_LOADING},
	 *         {@link ToastUtil#EXCEPTION_SUCCESS},
	 *         {@link ToastUtil#EXCEPTION_WARNING}
	 * @Params @param showPosition 显示的位置 {@link ToastUtil#showBottom}表示在底部，
	 *         {@link ToastUtil#showCenter}表示在中间
	 * @Return void
	 */
	private static void initToastView(Activity context, String s,
			int toastType, int showPosition) {
		LayoutInflater inflater = context.getLayoutInflater();
		// The parent passed to inflate is looked up in the activity's current layout.
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup)context.findViewById(R.id.llToast));

		ImageView image = (ImageView) layout.findViewById(R.id.tvImageToast);

		// The bottom position hides the icon and keeps the default gravity. The center position
		// shows the type's icon and centres the toast. Any other value leaves the icon as the
		// layout defines it.
		if (showPosition == showBottom) {
			image.setVisibility(View.GONE);
		} else if (showPosition == showCenter) {
			image.setVisibility(View.VISIBLE);
			image.setImageResource(getToastIcon(toastType));
			toastCustom.setGravity(Gravity.CENTER, 0, 0);
		}
		TextView text = (TextView) layout.findViewById(R.id.tvTextToast);
		// Centred toasts run the text through StringUtils.getMoreLineShowStr with 8; bottom toasts
		// show it as is.
		text.setText(showPosition == showCenter ? StringUtils.getMoreLineShowStr(s, 8) : s);
		// The displayed length is always LENGTH_SHORT, whatever duration value is used in the
		// check above.
		toastCustom.setDuration(Toast.LENGTH_SHORT);
		toastCustom.setView(layout);
	}

}
