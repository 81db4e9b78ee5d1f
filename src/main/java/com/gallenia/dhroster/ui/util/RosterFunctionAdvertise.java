/*
 * Builds a self-contained ad carousel. The constructor creates a Gallery and routes taps to
 * openLink. initAds gives the list to an AdapterGalleryAds and jumps to a far-middle position. A
 * Handler-posted Runnable then steps the Gallery one item right every ADS_INTERVAL. The ads field
 * is shared by initAds and the tap listener, so initAds must run before any tap. Callers add
 * getView() to their layout and pair startAdsTimer with stopAdsTimer in their own lifecycle.
 */
package com.gallenia.dhroster.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelLiveBanner;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.widget.AdapterGalleryAds;

/**
 * 广告轮播模块：Gallery + AdapterGalleryAds，定时翻到下一张，点击横幅打开它的链接。
 * 两个 int 参数不影响显示：每行显示什么由 AdapterGalleryAds 按数据类型决定。
 */
@SuppressWarnings("deprecation")
public class RosterFunctionAdvertise {

	private static final long ADS_INTERVAL = 4000;

	/** 已有广告数据、轮播可用时为 true */
	public boolean isshow = false;

	private final Activity activity;
	private final Gallery gallery;
	private final Handler handler = new Handler();
	private ListData<BaseItem> ads;
	private AdapterGalleryAds adapter;

	/**
	 * The Gallery is advanced by feeding it a D-pad right key press. The runnable then reposts
	 * itself, so it keeps running until stopAdsTimer removes it.
	 */
	private final Runnable nextAd = new Runnable() {
		@Override
		public void run() {
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DPAD_RIGHT));
			handler.postDelayed(this, ADS_INTERVAL);
		}
	};

	public RosterFunctionAdvertise(Context context, int position, int type) {
		// The context must be an Activity; any other Context throws ClassCastException here.
		activity = (Activity) context;
		gallery = new Gallery(context);
		gallery.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gallery.setSpacing(0);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Positions run far beyond the list length, and pos % size maps them back to an
				// ad. For example, position 1073741822 with 5 ads is ad 2.
				Object item = ads.get(pos % ads.size());
				if (item instanceof ModelLiveBanner) {
					openLink(((ModelLiveBanner) item).getScheme());
				}
			}
		});
	}

	public View getView() {
		return gallery;
	}

	/** 换上新的广告数据并从中间位置开始，使左右都能一直翻 */
	public void initAds(ListData<BaseItem> list) {
		ads = list;
		if (adapter == null) {
			adapter = new AdapterGalleryAds(activity, list);
			gallery.setAdapter(adapter);
		} else {
			adapter.setList(list);
		}
		// Integer.MAX_VALUE / 2 is 1073741823. With 5 ads it is rounded down to 1073741820, a
		// multiple of 5, so the carousel opens on ad 0 with room to scroll both ways. The list
		// must be non-empty, or the modulo divides by zero.
		int middle = Integer.MAX_VALUE / 2;
		gallery.setSelection(middle - middle % list.size());
		isshow = true;
		startAdsTimer();
	}

	public void startAdsTimer() {
		// Removing any pending runnable first stops repeated calls from stacking several
		// runnables, which would make the rotation faster.
		handler.removeCallbacks(nextAd);
		handler.postDelayed(nextAd, ADS_INTERVAL);
	}

	public void stopAdsTimer() {
		handler.removeCallbacks(nextAd);
	}

	private void openLink(String link) {
		if (TextUtils.isEmpty(link)) {
			return;
		}
		if (CommonUtils.isScheme(link)) {
			CommonUtils.handleScheme(activity, link);
		} else {
			GeneralWebViewActivity.startActivity(activity, "", link);
		}
	}
}
