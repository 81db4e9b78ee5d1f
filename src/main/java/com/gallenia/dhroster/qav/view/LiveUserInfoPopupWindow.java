/*
 * Shows one user's profile in a popup: a circular avatar, name, company and position,
 * introduction, and tags. The data is taken from the UserBean passed in. The constructor inflates
 * and looks up the views, wires the close button, configures the window, and only then fills the
 * views from the bean. A tap on the avatar opens that user's detail screen. The close, touch and
 * back handling match the other popups in this package.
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

public class LiveUserInfoPopupWindow extends PopupWindow implements View.OnClickListener {
    private ImageButton close_iv;
    private View popupWindow_view;
    private ImageView host_head;
    private Activity activity;
    private LiveUserInfoPopupWindow rewardPopupWindow;
    private View emptyView;
    private LoadingView loadingView;
    private  TextView name_tv;
    private  TextView corp_tv;
    private TextView info_tv;
    private TagListView taglistview;
    /**
     * Read only in updateUI and the avatar click handler. It must be non-null, since updateUI
     * calls its getters right away.
     */
    private UserBean userBean = null;

    public LiveUserInfoPopupWindow(Activity activity,UserBean userBean) {
        rewardPopupWindow = this;
        this.activity = activity;
        this.userBean = userBean;
        init();
    }

    /**
     * updateUI comes last because it writes into views that initPopuWindow finds.
     */
    private void init() {
        initPopuWindow();
        initListener();
        initBaseSetting();
        updateUI();
    }

    private void updateUI() {
        // Loads through the application context rather than the activity, with a circle crop.
        // user_icon shows while loading and when the load fails.
        Glide.with(RosterApplication.getContext())
                .load(userBean.getAvatar())
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .transform(new GlideCircleTransform(RosterApplication.getContext()))
                .error(R.drawable.user_icon)
                .into(host_head);
        name_tv.setText(userBean.getTruename());
        // Joins the two fields with " | ". For example, corp "A" and position "B" show "A | B". A
        // null field appears as the text "null" through string concatenation.
        corp_tv.setText(userBean.getCorp()+" | "+userBean.getPosition());
        info_tv.setText(userBean.getUser_introduction());
        Map<Integer, TagEntity> usertagmap = userBean.getUserTagMap();
        List<Tag> mTags = new ArrayList<Tag>();
        // With no tags, setTags is never called, so the tag view keeps its layout state.
        if(usertagmap != null && !usertagmap.isEmpty()) {
            mTags.clear();
            // Tags follow the map's key-set iteration order, which depends on the map
            // implementation the bean returns.
            for (Integer key:usertagmap.keySet())
            {
                TagEntity tagEntity = usertagmap.get(key);
                Tag tag = new Tag();
                tag.setId(tagEntity.getTagId());
                tag.setTitle(tagEntity.getTagName());
                mTags.add(tag);
            }
            // Applies all collected tags in one call, with a text size of 10 and the shared gray
            // colour and label background.
            taglistview.setTags(mTags, 10f, R.color.c_gray1, R.drawable.v2_label_2);
        }
        host_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the user id when tapped, from the same bean shown in the popup.
                ChatUIUitl.startUserDetail(activity,userBean.getUser_id());
            }
        });
    }

    private void initListener() {
        close_iv.setOnClickListener(this);
    }

    private void initPopuWindow() {
        loadingView = new LoadingView(activity);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
        popupWindow_view = LayoutInflater.from(activity).inflate(
                R.layout.live_host_info_dialog, null, false);
        host_head = (ImageView) popupWindow_view.findViewById(R.id.host_head);
        name_tv = (TextView)popupWindow_view.findViewById(R.id.name_tv);
        corp_tv= (TextView)popupWindow_view.findViewById(R.id.corp_tv);
        info_tv = (TextView)popupWindow_view.findViewById(R.id.info_tv);
        close_iv = (ImageButton) popupWindow_view.findViewById(R.id.close_iv);
        taglistview=(TagListView)popupWindow_view.findViewById(R.id.taglistview);
    }

    private void initBaseSetting() {
        popupWindow_view.setFocusableInTouchMode(true);
        this.setContentView(popupWindow_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Restores the host window to full opacity; closing sets it again.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        this.setAnimationStyle(R.style.AnimationFade);
        this.update();

        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {// 添加监听
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the root content closes the popup; returning false does not consume
                // the touch.
                closePopupWindow();
                return false;
            }
        });
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {// 添加监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs for every key event, before back is checked, so focus is dropped after the
                // first key event.
                rewardPopupWindow.setFocusable(false);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closePopupWindow();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only dismisses while showing, so the close button, a touch and back can all call it safely.
     */
    public void closePopupWindow() {
        if (rewardPopupWindow != null && rewardPopupWindow.isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            rewardPopupWindow.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                closePopupWindow();
                break;
        }
    }
}
