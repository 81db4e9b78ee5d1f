/*
 * Extends the platform MediaController so that views passed to showOnce appear while the bar is
 * shown and are hidden again on the next hide.
 */
package com.gallenia.dhroster.ijkplayer.widget.media;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统 MediaController 做的播放控制条；showOnce 的 View 随控制条一起显示、一起隐藏
 */
public class AndroidMediaController extends MediaController implements IMediaController {

	private final List<View> showOnceViews = new ArrayList<View>();

	public AndroidMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}

	@Override
	public void showOnce(View view) {
		showOnceViews.add(view);
		view.setVisibility(View.VISIBLE);
		show();
	}

	/**
	 * Clearing the list after hiding means each view is hidden once; it must be passed to showOnce
	 * again to reappear with the bar.
	 */
	@Override
	public void hide() {
		super.hide();
		for (View view : showOnceViews) {
			view.setVisibility(View.GONE);
		}
		showOnceViews.clear();
	}
}
