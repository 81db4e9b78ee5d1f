/*
 * Hosts a two-tab ViewPager mirrored by two radio buttons, and keeps the checked button, the
 * visible page and currentFragment in step. Button clicks and page swipes both call setSelected.
 * setSelected posts the chosen index from a short-lived thread to ActivityHandler, which checks
 * the button, moves the pager and records the fragment. initHome builds the pager adapter once. It
 * takes tab titles from GlobalConfiguration when that list has at least two entries and from
 * string resources otherwise, while the checked-change listener only recolours the buttons.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.home.AdapterViewPager;
import com.gallenia.dhroster.ui.util.OnTouchListListener;

import java.util.List;

public class LearnLessionForActivity extends RosterFragment implements View.OnClickListener {

	/**
	 * Fragment of the selected tab; it is set only by ActivityHandler, from
	 * adapter_Home.getItem(index).
	 */
	private Fragment currentFragment;
	private ActivityHandler handler;
	private static final int SELECTED_WMZX = 0;
	private static final int SELECTED_SQXX = 1;
	private static final int SELECTED_JPKC = 2;
	public ViewPager viewPager;
	public RadioGroup rg_home_title;
	public RadioButton rb_active_sqxx,rb_active_wmzx;
	private AdapterViewPager adapter_Home;
	/**
	 * Guards initHome so that the adapter and the page listener are set up once per fragment
	 * instance.
	 */
	private boolean isHomeInit = false;

    @Override
    public OnTouchListListener getListView() {
        return null;
    }

    public Fragment getCurrentFragment() {

		return currentFragment;

	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_home);
		rg_home_title = (RadioGroup) findViewById(R.id.rg_title);
		rb_active_wmzx = (RadioButton) findViewById(R.id.rb_active_wmzx);
		rb_active_sqxx = (RadioButton) findViewById(R.id.rb_active_sqxx);
		// The handler must exist before setSelected runs, because the worker thread obtains its
		// message from it.
		handler = new ActivityHandler();
		rb_active_wmzx.setChecked(true);
		// Selects the first tab; the message is handled later on the handler's thread, where
		// adapter_Home is read.
		setSelected(SELECTED_WMZX);
	}

	@Override
	public void initIntentData() {
	}

	@Override
	public void initListener() {
		rb_active_wmzx.setOnClickListener(this);
		rb_active_sqxx.setOnClickListener(this);
		rg_home_title
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Every child of the group is cast to RadioButton, so the group must hold
						// only radio buttons; the checked one turns white and the rest take the
						// pressed colour.
						for (int i = 0; i < group.getChildCount(); i++) {
							RadioButton radio = (RadioButton) group
									.getChildAt(i);
							if (radio.getId() == checkedId) {
								radio.setTextColor(getResources().getColor(
										R.color.white));
							} else {
								radio.setTextColor(getResources().getColor(
										R.color.btn_register_pressed));
							}
						}
					}
				});
	}

	@Override
	public void initData() {
		initHome();
	}

	/**
	 * The index reaches ActivityHandler as msg.what; only 0 and 1 are acted on, and any other
	 * value is dropped.
	 */
	protected void setSelected(final int selected) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = selected;
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_yueke;
	}

	public void initHome() {
		if (!isHomeInit) {
			List<String> leafCardList = GlobalConfiguration.getInstance()
					.getLeafCardList();
			// both tab titles are read from the list
			if (leafCardList != null && leafCardList.size() > 1) {
				rb_active_wmzx.setText(leafCardList.get(0));
				rb_active_sqxx.setText(leafCardList.get(1));
				adapter_Home = new AdapterViewPager(getActivity()
						.getSupportFragmentManager(), viewPager);
				// Tab 0 shows RosterLiveForActivity with bundle_key 1 and tab 1 shows
				// RosterClassFragment with bundle_key 2; the fallback branch builds the same two
				// tabs.
				adapter_Home.addTab(leafCardList.get(0), "active_wmzx",
						RosterLiveForActivity.class, getBundle(1))
						.addTab(leafCardList.get(1), "active_sqxx", RosterClassFragment.class,
								getBundle(2));
			} else {
				adapter_Home = new AdapterViewPager(getActivity()
						.getSupportFragmentManager(), viewPager);
				adapter_Home.addTab(getString(R.string.tab_active_wmzx),
						"active_wmzx", RosterLiveForActivity.class,
						getBundle(1))
						.addTab(getString(R.string.tab_active_sqxx),
								"active_sqxx", RosterClassFragment.class,
								getBundle(2));
			}
			// With two tabs the limit is 1, so the page that is not showing stays alive off screen
			// and is not rebuilt on each swipe.
			viewPager.setOffscreenPageLimit(adapter_Home.getCount() - 1);
			initHomeViewPagerListener();
			adapter_Home.notifyDataSetChanged();
			isHomeInit = true;
		}
	}

	/**
	 * Wraps the tab type under bundle_key, giving each tab its argument bundle for addTab.
	 */
	private Bundle getBundle(int newType) {
		Bundle bundle = new Bundle();
		bundle.putInt("bundle_key", newType);
		return bundle;
	}

	private void initHomeViewPagerListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Sends swipes down the same handler path as clicks, so the radio button and
				// currentFragment follow the page.
				setSelected(index);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The literals 0 and 1 equal SELECTED_WMZX and SELECTED_SQXX.
		case R.id.rb_active_wmzx:
			setSelected(0);
			break;
		case R.id.rb_active_sqxx:
			setSelected(1);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private class ActivityHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// adapter_Home is read here, so a message must not be handled before initHome has
			// created it.
			switch (msg.what) {
			case SELECTED_WMZX:
				rb_active_wmzx.setChecked(true);
				viewPager.setCurrentItem(0);
				currentFragment = adapter_Home.getItem(0);
				break;
			case SELECTED_SQXX:
				rb_active_sqxx.setChecked(true);
				viewPager.setCurrentItem(1);
				currentFragment = adapter_Home.getItem(1);
				break;
			}
		}
	}
	public void onResume() {
		super.onResume();
	}

}
