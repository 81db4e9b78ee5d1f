/*
 * A horizontal scroll strip whose content is an inflated layout with a LinearLayout container, and
 * every public method reads or rewrites that container's children. The setData variants and the
 * class-room and column methods turn different model lists into image views, load the images with
 * Glide, and attach click listeners that open another screen or handle a link. All list methods
 * except the avatar one clear the container first, so each call replaces the earlier content,
 * while the avatar one appends. Click handlers cast the stored Context to Activity, so the view
 * must be created with an Activity context.
 */
package com.gallenia.dhroster.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.bean.active.ModelActiveMember;
import com.gallenia.dhroster.bean.active.ModelMainClassRoom;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.im.activtiy.MindListActiviy;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.bean.LiveMindListEntity;
import com.gallenia.dhroster.ui.activity.active.ActivityDetailMemberActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.GlideRoundTransform;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;

import java.util.List;

/**
 * 自定义横向的ScrollView
 * 
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Used to build child views and Glide requests, and cast to Activity inside click handlers.
	 */
	private Context context;
	/**
	 * Holds every item shown. It is assigned in initView from both constructors, and every other
	 * method relies on it.
	 */
	private LinearLayout ll;

	public CustomHorizontalScrollView(Context context) {
		super(context, null);
		this.context = context;
		initView();
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the layout to the scroll view, so the returned view is
		// the root and must contain a LinearLayout with id ll.
		View v = View.inflate(context, R.layout.live_memb_list, this);
		ll = (LinearLayout) v.findViewById(R.id.ll);
	}

	public int getViewCount() {
		return ll.getChildCount();
	}

	/**
	 * 根据索引获取view
	 */
	public View getChildView(int idx) {
		return ll.getChildAt(idx);
	}

	/**
	 * 移除
	 */
	public boolean removeViewByIndex(int idx) {
		boolean isRemove = false;
		try {
			// Any exception thrown by the lookup or removal is swallowed and reported as false
			// instead of being propagated.
			ll.removeView(ll.getChildAt(idx));
			isRemove = true;
		} catch (Exception e) {
			isRemove = false;
		}
		return isRemove;
	}

	/**
	 * 添加
	 */
	public boolean addViewByIndex(View button, int idx) {
		boolean isAdd = false;
		try {
			// An index past the current child count, or a view that already has a parent, makes
			// addView throw, and this method reports that as false.
			ll.addView(button, idx);
			isAdd = true;
		} catch (Exception e) {
			isAdd = false;
		}
		return isAdd;
	}

	// ---------------------------------------------------------------------

	private ImageView getImage() {
		// A 36dp square with 4dp padding on each side leaves a 28dp-wide area for the avatar.
		ImageView img = new ImageView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				DHRosterUIUtils.dip2px(context, 36),
				DHRosterUIUtils.dip2px(context, 36));
		img.setLayoutParams(params);
		img.setPadding(DHRosterUIUtils.dip2px(context, 4), 0, DHRosterUIUtils.dip2px(context, 4), 0);
		return img;
	}

	/**
	 * @param groupId
	 *            群ID
     */
	public void setData(List<LiveMindListEntity> list, final String groupId) {
		// A null or empty list returns early, so whatever the strip already shows stays in place.
		if (list == null || list.size() == 0) {
			return;
		}

		// There is no removeAllViews here, so a second call with the same list adds a second row
		// of avatars after the first.
		for (final LiveMindListEntity c : list) {
			ImageView img = getImage();

			String url = OSSUtil.getSmallHeadUrl(c.getAvatar());
			Glide.with(context)
					.load(url)
					.placeholder(R.drawable.user_icon)
					.crossFade()
					.transform(new GlideCircleTransform(context))
					.error(R.drawable.user_icon)
					.into(img);

			ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Every avatar opens the same list screen keyed only by the group id. The
					// clicked entity is not passed along.
					bundle.putString("group_id", groupId);
					DHRosterUIUtils.startActivity((Activity) context,
							MindListActiviy.class, bundle);
				}
			});
			ll.addView(img);
		}

	}

	/****
	 * 显示到视图
	 */
	public void setData(List<View> list) {
		if (list == null || list.size() == 0) {
			return;
		}

		// Replaces the current children with the caller's views and adds 4dp padding at both ends
		// of the strip. A view that is still attached to another parent makes addView throw.
		ll.removeAllViews();
		ll.setPadding(DHRosterUIUtils.dip2px(context, 4), 0, DHRosterUIUtils.dip2px(context, 4), 0);
		for (View c : list) {
			ll.addView(c);
		}
	}

	// ---------------------------------------------------------------------

	private ImageView getMemberImage() {
		// A 48dp square with 6dp side padding, which gives a 36dp-wide image area.
		ImageView img = new ImageView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				DHRosterUIUtils.dip2px(context, 48),
				DHRosterUIUtils.dip2px(context, 48));
		img.setLayoutParams(params);
		img.setPadding(DHRosterUIUtils.dip2px(context, 6), 0, DHRosterUIUtils.dip2px(context, 6), 0);
		return img;
	}

	/**
	 * @param activity_id 活动id
	 * @param title       活动标题
	 * @param list        活动关联成员列表
     */
	public void setData(final String activity_id, final String title, List<ModelActiveMember> list) {
		if (list == null || list.size() == 0) {
			return;
		}

		ll.removeAllViews();

		for (final ModelActiveMember c : list) {
			ImageView img = getMemberImage();

			String url = OSSUtil.getSmallHeadUrl(c.getAvatar());
			Glide.with(context)
					.load(url)
					.placeholder(R.drawable.user_icon)
					.crossFade()
					.transform(new GlideCircleTransform(context))
					.error(R.drawable.user_icon)
					.into(img);

			ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Each member avatar opens the same member screen, keyed by the activity id
					// and title rather than by the member.
					bundle.putString("activity_id", activity_id);
					bundle.putString("title", title);
					DHRosterUIUtils.startActivity((Activity) context,
							ActivityDetailMemberActivity.class, bundle);
				}
			});
			ll.addView(img);
		}

	}

	// ---------------------------------------------------------------------
	private ImageView getClassImage(int position , int lengthSize, float widht ,float heigth , int leftMargin) {
		// The first item gets a 12dp left margin, the last item gets a 12dp right margin, and the
		// rest get only leftMargin on their right. For example, with 3 items and leftMargin 8:
		// item 0 has 12/8, item 1 has 0/8, item 2 has 0/12. A single item takes the first branch,
		// so its right gap is leftMargin, not 12.
		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = (int) DHRosterUIUtils
				.dip2px(context, widht);
		params.height = (int) DHRosterUIUtils.dip2px(context, heigth);
		if (position == 0) {
			params.setMargins(DHRosterUIUtils.dip2px(context, 12), 0, DHRosterUIUtils.dip2px(context, leftMargin), 0);
		} else if(position == lengthSize-1){
			params.setMargins(DHRosterUIUtils.dip2px(context, 0), 0, DHRosterUIUtils.dip2px(context, 12), 0);
		} else {
			params.setMargins(DHRosterUIUtils.dip2px(context, 0), 0, DHRosterUIUtils.dip2px(context, leftMargin), 0);
		}
		img.setLayoutParams(params);
		// FIT_XY stretches the image to the fixed box without keeping its aspect ratio.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		return img;
	}

	/**
	 *
	 * @param list 课堂列表
	 * @param class_title_tv 课堂名称显示控件
     */
	public void setClassRoomData(List<ModelMainClassRoom> list, TextView class_title_tv) {
		if (list == null || list.size() == 0) {
			return;
		}

		ll.removeAllViews();

		for(int i = 0 ; i<list.size() ; i ++) {
			// Class banners are fixed at 124x72dp with 8dp gaps between them.
			int leftMargin = 8;
			int widht = 124;
			float height = 72;
			ImageView img = getClassImage(i , list.size() , widht , height , leftMargin);
			final ModelMainClassRoom c = list.get(i);
			String url = c.getImg();

			Glide.with(context)
					.load(url)
					.placeholder(R.drawable.default_bg1)
					.crossFade()
					.transform(new GlideRoundTransform(context, 2.0F))
					.error(R.drawable.default_bg1)
					.into(img);

			ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));

			final String scheme = c.getUrl();
			// The title view is overwritten on each pass, so it ends up showing the last non-empty
			// title in the list.
			if(!TextUtils.isEmpty(c.getTitle())){
				class_title_tv.setText(c.getTitle());
			}
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// App schemes are routed through CommonUtils, and any other non-empty value
					// opens in the general web view. An empty value opens nothing.
					if (!TextUtils.isEmpty(scheme)) {
						if (CommonUtils.isScheme(scheme)) {
							CommonUtils.handleScheme((Activity) context, scheme);
						} else {
							GeneralWebViewActivity.startActivity((Activity) context, "", scheme);
						}
					}

					// The click is reported on every tap, even when there is no link to open.
					CommonUtils.reportAppInfo(ReportConstant.modules_homepage,
							ReportConstant.tag_homepageTodayClass,
							c.getClassroom_id(),
							ReportConstant.event_click , "");
				}
			});
			ll.addView(img);
		}
	}

	// ---------------------------------------------------------------------

	public void setColumnData(List<ModelMainClassRoom> list) {
		if (list == null || list.size() == 0) {
			return;
		}

		ll.removeAllViews();

		for(int i = 0 ; i<list.size() ; i ++) {
			// Column icons are 50dp circles with 16dp gaps, built with the same margin rule as the
			// class banners.
			int leftMargin = 16;
			int widht = 50;
			float height = 50;
			ImageView img = getClassImage(i , list.size() , widht , height ,  leftMargin);
			final ModelMainClassRoom c = list.get(i);
			String url = c.getColumn_icon();

			Glide.with(context)
					.load(url)
					.placeholder(R.drawable.reco_index_bg)
					.crossFade()
					.transform(new GlideCircleTransform(context))
					.error(R.drawable.reco_index_bg)
					.into(img);

			ll.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));

			final String scheme = c.getColumn_link();

			// A vertical wrapper stacks the icon above its caption, so the wrapper is what goes
			// into the strip.
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.addView(img);

			TextView name_tv = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// These caption margins repeat the icon's margin rule so the text lines up under its
			// icon. The top margin of 2 is in raw pixels, not dp.
			if(i == 0){
				params.setMargins(DHRosterUIUtils.dip2px(context, 12), 2, DHRosterUIUtils.dip2px(context, leftMargin), 0);
			}else if(i == list.size()-1){
				params.setMargins(DHRosterUIUtils.dip2px(context, 0), 2, DHRosterUIUtils.dip2px(context, 12), 0);
			}else{
				params.setMargins(DHRosterUIUtils.dip2px(context, 0), 2, DHRosterUIUtils.dip2px(context, leftMargin), 0);
			}
			name_tv.setLayoutParams(params);
			name_tv.setText(c.getColumn_title());
			name_tv.setGravity(Gravity.CENTER_VERTICAL);
			// The caption is fixed at 4 ems wide on a single line, so longer titles are cut off
			// with an ellipsis at the end.
			name_tv.setEms(4);
			name_tv.setMaxEms(4);
			name_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			name_tv.setTextColor(getResources().getColor(R.color.c_black1));
			name_tv.setEllipsize(TextUtils.TruncateAt.END);
			name_tv.setSingleLine();
			linearLayout.addView(name_tv);
			// The listener sits on the wrapper, so tapping either the icon or the caption opens
			// the link. Unlike the class banners, no click report is sent.
			linearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(scheme)) {
						if (CommonUtils.isScheme(scheme)) {
							CommonUtils.handleScheme((Activity) context, scheme);
						} else {
							GeneralWebViewActivity.startActivity((Activity) context, "", scheme);
						}
					}
				}
			});
			ll.addView(linearLayout);
		}
	}

}
