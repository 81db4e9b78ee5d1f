/*
 * Binds the three views HMHShipsActivity uses by id: inject looks up each as a required view and
 * casts it to the field's type, and reset sets all three back to null.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Controller to bind fields and methods to corresponding view IDs. This class
 * uses the ButterKnife injection library to inject references
 */
public class HMHShipsActivity$$ViewInjector {
	/**
	 * Each field is assigned in turn from its id in source.
	 */
	public static void inject(ButterKnife.Finder finder, final HMHShipsActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
		target.pull_refresh_list = (PullToRefreshListView) view;
		view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
		target.img_back = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
		target.tv_title_center = (TextView) view;
	
	}

	public static void reset(HMHShipsActivity target) {
		target.pull_refresh_list = null;
		target.img_back = null;
		target.tv_title_center = null;
	}
}
