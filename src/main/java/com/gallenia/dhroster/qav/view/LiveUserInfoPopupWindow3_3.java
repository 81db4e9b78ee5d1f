/*
 * Shows one user's profile in a full-width popup: avatar, name, company and position, introduction
 * and tags, all filled once at construction from the given UserBean. The constructor runs a fixed
 * sequence: inflate the layout and look up the child views, attach the close listener, configure
 * the window, then bind the data. Binding must come last because it writes into the views found in
 * the first step. While the popup is shown the host activity window is dimmed, and closing always
 * goes through closePopupWindow. Tapping the avatar opens the user detail screen.
 */
package com.gallenia.dhroster.qav.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.TagEntity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户详情
 */
public class LiveUserInfoPopupWindow3_3 extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private View popupWindow_view, emptyView;
	private LoadingView loadingView;
	/**
	 * Self-reference that closePopupWindow checks and dismisses; it always points at this
	 * instance.
	 */
	private LiveUserInfoPopupWindow3_3 rewardPopupWindow = this;
	private ImageButton close_iv;
	private ImageView host_head;
	private TextView name_tv, corp_tv, info_tv;
	private TagListView taglistview;
	private UserBean userBean;

	public LiveUserInfoPopupWindow3_3(Activity activity, UserBean userBean) {
		this.activity = activity;
		this.userBean = userBean;
		init();
	}

	/**
	 * Order matters: updateUI and initListener dereference views that initPopuWindow looks up, and
	 * initBaseSetting needs the inflated content view.
	 */
	private void init() {
		initPopuWindow();
		initListener();
		initBaseSetting();
		updateUI();
	}

	private void updateUI() {
		// The avatar is shown cropped to a circle; the default user icon shows while loading and
		// also replaces a failed load.
		Glide.with(RosterApplication.getContext())
				.load(userBean.getAvatar())
				.placeholder(R.drawable.user_icon)
				.crossFade()
				.transform(
						new GlideCircleTransform(RosterApplication
								.getContext()))
				.error(R.drawable.user_icon).into(host_head);
		name_tv.setText(userBean.getTruename());
		corp_tv.setText(userBean.getCorp() + " | " + userBean.getPosition());
		info_tv.setText(userBean.getUser_introduction());
		Map<Integer, TagEntity> usertagmap = userBean.getUserTagMap();
		final List<Tag> mTags = new ArrayList<Tag>();
		// Tags are set only when the map has entries, so a null or empty map leaves the tag view
		// as inflated.
		if (usertagmap != null && !usertagmap.isEmpty()) {
			mTags.clear();
			// Tag order follows the map's key iteration order; a null TagEntity value would throw
			// a NullPointerException at getTagId.
			for (Integer key : usertagmap.keySet()) {
				TagEntity tagEntity = usertagmap.get(key);
				Tag tag = new Tag();
				tag.setId(tagEntity.getTagId());
				tag.setTitle(tagEntity.getTagName());
				mTags.add(tag);
			}
			taglistview.setTags(mTags, 10, R.color.c_gray1, R.drawable.v2_label_2);
		}
		host_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUIUitl.startUserDetail(activity,userBean.getUser_id());
			}
		});

	}

	private void initListener() {
		close_iv.setOnClickListener(this);
	}

	private void initPopuWindow() {
		loadingView = new LoadingView(activity);
		emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty,
				null);
		popupWindow_view = LayoutInflater.from(activity).inflate(
				R.layout.live_host_info_dialog3_3, null, false);
		host_head = (ImageView) popupWindow_view.findViewById(R.id.host_head);
		name_tv = (TextView) popupWindow_view.findViewById(R.id.name_tv);
		corp_tv = (TextView) popupWindow_view.findViewById(R.id.corp_tv);
		info_tv = (TextView) popupWindow_view.findViewById(R.id.info_tv);
		close_iv = (ImageButton) popupWindow_view.findViewById(R.id.close_iv);
		taglistview = (TagListView) popupWindow_view.findViewById(R.id.taglistview);

	}

	private void initBaseSetting() {
		// Lets the content view take focus in touch mode so the key listener below receives the
		// back key; setFocusable(true) lets the popup window itself take focus.
		popupWindow_view.setFocusableInTouchMode(true);
		this.setContentView(popupWindow_view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Dims the host activity window to 40% opacity while the popup is up, and sets it back
		// to 1 when the popup's view leaves the window, however the popup is dismissed.
		popupWindow_view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 0.4f;
				activity.getWindow().setAttributes(params);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);
			}
		});
		this.setAnimationStyle(R.style.AnimationFade);
		// Applies the size, focus and animation settings above to the popup.
		this.update();

		// A touch that reaches the content view itself, not consumed by a child such as the close
		// button or avatar, closes the popup; returning false does not consume the event.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow();
				return false;
			}
		});

		// Any key clears the popup's focusable flag first; only the back key closes it and is
		// consumed. onKey fires for both key down and key up, but the second closePopupWindow call
		// does nothing because the popup is no longer showing.
		popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				setFocusable(false);
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					closePopupWindow();
					flag = true;
				}
				return flag;
			}
		});
	}

	/**
	 * Guarded by isShowing, so repeat calls do nothing; the alpha is restored here before dismiss
	 * and again by the detach listener.
	 */
	public void closePopupWindow() {
		if (rewardPopupWindow != null && rewardPopupWindow.isShowing()) {
			// 恢复
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
			rewardPopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener.
		switch (v.getId()) {
		case R.id.close_iv:
			closePopupWindow();
			break;

		default:
			break;
		}
	}

}
