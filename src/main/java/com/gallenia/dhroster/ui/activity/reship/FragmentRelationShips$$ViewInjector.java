package com.gallenia.dhroster.ui.activity.reship;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

/**
 * Controller to bind fields and methods to corresponding view IDs. This class
 * uses the ButterKnife injection library to inject references
 */
public class FragmentRelationShips$$ViewInjector {
	/**
	 * Both views are required, so a layout lacking either id fails here instead of leaving the
	 * field null.
	 */
	public static void inject(ButterKnife.Finder finder, final FragmentRelationShips target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
		target.rl_title = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
		target.iv_search = (ImageView) view;

	}

	/**
	 * Clears both injected fields.
	 */
	public static void reset(FragmentRelationShips target) {
		target.rl_title = null;
		target.iv_search = null;
		
	}
}
