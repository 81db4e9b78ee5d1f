/*
 * Hosts a ViewPager of live-list pages for one classroom, with a row of radio buttons that follows
 * the selected page. The classroom id comes from the launching intent in onCreate and reaches each
 * page through getBundle. Button clicks, page swipes and the initial setup all call setSelected,
 * which sends the index from a background thread to ActivityHandler. On the main thread, the
 * handler checks the matching button, moves the pager and records currentFragment. With the single
 * tab that initHome adds, any index above 0 is turned back to the current page.
 */
package com.gallenia.dhroster.ui.activity.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.home.AdapterViewPager;
import com.gallenia.dhroster.ui.util.OnTouchListListener;

public class RosterLiveForActivity extends RosterAbscractActivity implements OnClickListener {
	/**
	 * Looked up by id in initView. The handler checks one of them per selected index, and that
	 * check recolours the group through the listener set in initListener.
	 */
	public  RadioButton all_live,the_week_live,one_month_live,three_month_live;
	private static final int SELECTED_ALL = 0;
	private static final int SELECTED_WEEK = 1;
	private static final int SELECTED_ONE_MONTH = 2;
	private static final int SELECTED_THREE_MONTH = 3;
	private boolean isHomeInit = false;
	/**
	 * Static, so every instance shares it and each onCreate overwrites it. It is null when the
	 * intent carries no classroom_id extra.
	 */
	private static String classroom_id = "";
	
	public ViewPager viewPager;
	
	public RadioGroup rg_home_title;
	private Fragment currentFragment;
	private ActivityHandler handler;
	private AdapterViewPager adapter_Home;

	/**
	 * These three fields are filled by RosterLiveForActivity$$ViewInjector.inject and must be
	 * bound before setTitle uses img_back and iv_study.
	 */
	@InjectView(R.id.group_learn_lay)LinearLayout group_learn_lay;

	@InjectView(R.id.img_back) ImageView img_back;
	@InjectView(R.id.iv_study) ImageView iv_study;

	@Override
	public OnTouchListListener getListView() {
		return null;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps run in this order because handleMessage reads adapter_Home, which only
		// initHome creates, inside initData. The message sent from initView is handled on the main
		// thread only after onCreate has returned, so the adapter exists by then.
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		classroom_id =getIntent().getStringExtra("classroom_id");
		initView();
		initListener();
		setTitle();
		initData();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	public void initView(){
		viewPager =  (ViewPager)findViewById(R.id.vp_home);
		rg_home_title = (RadioGroup)findViewById(R.id.rg_title);
		all_live = (RadioButton)findViewById(R.id.all_live);
		the_week_live = (RadioButton)findViewById(R.id.the_week_live);
		one_month_live = (RadioButton)findViewById(R.id.one_month_live);
		three_month_live = (RadioButton)findViewById(R.id.three_month_live);
		// 开始初始化
		handler = new ActivityHandler();
		all_live.setChecked(true);
		setSelected(SELECTED_ALL);
	}
	
	private void setTitle(){
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dispose();
			}
		});
		iv_study.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void dispose(){
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
	
	public void initListener() {
		all_live.setOnClickListener(this);
		the_week_live.setOnClickListener(this);
		one_month_live.setOnClickListener(this);
		three_month_live.setOnClickListener(this);
		rg_home_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every child of the group is cast to RadioButton, so the group must hold nothing
				// else. The checked child turns c_black1 and the rest turn c_gray1.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton radio = (RadioButton) group.getChildAt(i);
					if (radio.getId() == checkedId) {
						radio.setTextColor(getResources().getColor(R.color.c_black1));
					} else {
						radio.setTextColor(getResources().getColor(R.color.c_gray1));
					}
				}
			}
		});
	}

	public void initData() {
		initHome();
	}
	/**
	 * 设置当前选中
	 * */
	protected void setSelected(final int selected) {
		// The index goes through a new thread instead of a direct call to the handler, so the UI
		// change always happens later, on the handler's main-thread looper.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = selected;
				msg.sendToTarget();
			}
		}).start();
	}
	@SuppressLint("HandlerLeak")
	private class ActivityHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is used directly as the page index 0 to 3. Any other value is ignored, and a
			// page the adapter does not hold falls back to the current page.
			if (msg.what >= adapter_Home.getCount()) {
				// Example: with one tab, getCount() is 1. Pressing the week button sends 1, which
				// resends getCurrentItem() as 0 and checks all_live again.
				setSelected(viewPager.getCurrentItem());
				return;
			}
			switch (msg.what) {
			case SELECTED_ALL:
				all_live.setChecked(true);
				viewPager.setCurrentItem(0);
				currentFragment = adapter_Home.getItem(0);
				break;
			case SELECTED_WEEK:
				the_week_live.setChecked(true);
				viewPager.setCurrentItem(1);
				currentFragment = adapter_Home.getItem(1);
				break;
			case SELECTED_ONE_MONTH:
				one_month_live.setChecked(true);
				viewPager.setCurrentItem(2);
				currentFragment = adapter_Home.getItem(2);
				break;
			case SELECTED_THREE_MONTH:
				three_month_live.setChecked(true);
				viewPager.setCurrentItem(3);
				currentFragment = adapter_Home.getItem(3);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_lives;
	}
	
	public void initHome(){
		if (!isHomeInit) {
			// isHomeInit limits this block to one run, so tabs are not added twice if initHome is
			// called again.
			adapter_Home = new AdapterViewPager(getSupportFragmentManager(),viewPager);
			adapter_Home.addTab("全部", "all_live", TheAllLiveForActivity.class,getBundle(1));
			// One less than the tab count, which is 0 with the single tab added above.
			viewPager.setOffscreenPageLimit(adapter_Home.getCount() - 1);
			initHomeViewPagerListener();
			adapter_Home.notifyDataSetChanged();
			isHomeInit = true;
		}
	}
	/**
	 * newType is stored under bundle_key next to the static classroom_id. The one tab is built
	 * with type 1.
	 */
	private Bundle getBundle(int newType) {
		Bundle bundle = new Bundle();
		bundle.putInt("bundle_key", newType);
		bundle.putString("classroom_id", classroom_id);
		return bundle;
	}
	private void initHomeViewPagerListener(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Swipes take the same path as button clicks, so the radio row follows the pager.
				setSelected(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Maps each radio button id to its page index and ignores any other id.
		switch (v.getId()) {
		case R.id.all_live:
			setSelected(SELECTED_ALL);
			break;
		case R.id.the_week_live:
			setSelected(SELECTED_WEEK);
			break;
		case R.id.one_month_live:
			setSelected(SELECTED_ONE_MONTH);
			break;
		case R.id.three_month_live:
			setSelected(SELECTED_THREE_MONTH);
			break;
		default:
			break;
		}
	}
	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
