/*
 * Shows a swipeable full-screen preview of images whose paths arrive in the launching intent, with
 * a row of small indicator views under the pager. onCreate must call initData before initView,
 * because initView sizes both the indicator array and the page array from picPathList and
 * highlights select_position. The pager's page-change callback repaints the indicators, and
 * tapping any page closes the screen through dispose.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.widget.CustomViewPager;
import com.gallenia.dhroster.widget.TouchImageView;
import com.niceapp.lib.tagview.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity acts as the pager's page-change listener, so only onPageSelected does work: it
 * keeps the indicator row in step with the visible page.
 */
public class PreviewActivity extends RosterAbscractActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	
	/**
	 * These are the intent extra keys: the list of image paths and the index of the page to open
	 * first.
	 */
	public static final String PIC_PATH_LIST = "picPathList";
	public static final String ANIM_ON = "anim_on";
	public static final String SELECT_POSITION = "select_position";
	
	private CustomViewPager viewPager;
	/**
	 * Holds one indicator per image path, and its index matches mImageViews, so index i always
	 * describes page i.
	 */
	private ImageView[] tips;
	/**
	 * All pages are built up front, and the adapter hands these same instances to the pager by
	 * position.
	 */
	private TouchImageView[] mImageViews;
	
	private List<String> picPathList;
	private boolean anim_on = false;
	/**
	 * If the intent has no extras, this stays 0 and the pager opens on the first image.
	 */
	private int select_position = 0;
	private Activity activity;
	
	@Override
	public String getTitleCenter() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		// Order matters here: initView reads picPathList and select_position, which initData fills
		// in.
		initData();
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Applying the fade transition on pause makes leaving this screen fade out instead of
		// using the default animation.
		super.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * Removes the activity from AppManager's tracking before finishing it.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		
		// With 3 paths and select_position 1, the loop makes three indicators, and only the middle
		// one gets rectangle_white while the other two get rectangle_white_bg.
		tips = new ImageView[picPathList.size()];
        for(int i=0; i<tips.length; i++){  
            ImageView imageView = new ImageView(this);  
            imageView.setLayoutParams(new FlowLayout.LayoutParams(10,10));  
            tips[i] = imageView;  
            if(i == select_position){  
                tips[i].setBackgroundResource(R.drawable.rectangle_white);  
            }else{  
                tips[i].setBackgroundResource(R.drawable.rectangle_white_bg);  
            }  
              
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
            layoutParams.leftMargin = 5;  
            layoutParams.rightMargin = 5;  
            // addView's LinearLayout params, with 5px side margins, replace the FlowLayout params
            // set on the view above.
            group.addView(imageView, layoutParams);  
        }  
		
		mImageViews = new TouchImageView[picPathList.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			TouchImageView imageView  = new TouchImageView(this);
			mImageViews[i] = imageView;
			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			lp.width = 1440;
			lp.height = 2560;
			mImageViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImageViews[i].setLayoutParams(lp);
			
			// Loads path i into page i through the application context's displayImage helper.
			RosterApplication.getContext().displayImage(picPathList.get(i), mImageViews[i],1001);
		}
		
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		// This is called after setAdapter so the pager can jump straight to the requested page.
		viewPager.setCurrentItem(select_position);
	}
	
	private void initData() {
		if (DHRosterUIUtils.hasBundle(activity)) {
			// getInt returns 0 when SELECT_POSITION is absent, so a missing index falls back to
			// the first image.
			picPathList = getIntent().getExtras().getStringArrayList(PIC_PATH_LIST);
			select_position = getIntent().getExtras().getInt(SELECT_POSITION);
		}
		// A missing or empty list shows a failure toast, and a null list becomes an empty one so
		// initView can call size() and simply build zero pages.
		if (picPathList == null || picPathList.size() == 0) {
			ToastUtil.showCustomToast(activity, "读取图片失败", 2, 0);
			if (picPathList == null) {
				picPathList = new ArrayList<String>();
			}
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_preview;
	}
	
	@Override
	public void onClick(View v) {
		dispose();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int arg0) {
		setImageBackground(arg0);
	}
	
	 /**
	  * Repaints every indicator so that exactly the one at selectItems has the highlighted
	  * drawable.
	  */
	 private void setImageBackground(int selectItems){  
	        for(int i=0; i<tips.length; i++){  
	            if(i == selectItems){  
	                tips[i].setBackgroundResource(R.drawable.rectangle_white);  
	            }else{  
	                tips[i].setBackgroundResource(R.drawable.rectangle_white_bg);  
	            }  
	        }  
	    }
	
	/**
	 * Serves the prebuilt pages, and instantiateItem returns the page view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageViews.length;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			TouchImageView imageView = null;
			try {
				imageView = mImageViews[position];
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dispose();
					}
				});
				((ViewPager) container).addView(imageView);
			} catch (Exception e) {
			}
			return imageView;
		}
	}

}
