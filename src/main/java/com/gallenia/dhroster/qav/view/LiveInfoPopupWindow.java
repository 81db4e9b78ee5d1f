/*
 * Shows a static popup with a vertical stack of title/content rows built once from the list passed
 * in. Each map supplies a "title" and a "content" string. Both are rendered through
 * DHRosterUIUtils.handlerHtmlContent. The window setup, close paths and back-key handling match
 * the other popups in this package. There is no network loading and no later refresh; the rows are
 * fixed at construction.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;

import java.util.List;
import java.util.Map;

public class LiveInfoPopupWindow extends PopupWindow implements View.OnClickListener {
    private ImageButton close_iv;
    private View popupWindow_view;
    private Activity activity;
    private LiveInfoPopupWindow rewardPopupWindow;
    private View emptyView;
    private LoadingView loadingView;
    private LinearLayout info_lay;
    private List<Map<String,String>> studioDetailList = null;
    public LiveInfoPopupWindow(Activity activity,List<Map<String,String>> studioDetailList) {
        rewardPopupWindow = this;
        this.activity = activity;
        this.studioDetailList = studioDetailList;
        init();
    }

    /**
     * initPopuWindow must run first because it finds info_lay, which initView fills with rows.
     */
    private void init() {
        initPopuWindow();
        initView();
        initListener();
        initBaseSetting();
    }

    private void initView() {
        // A null or empty list adds no rows, leaving only the layout's own content in info_lay.
        if(studioDetailList!=null&&studioDetailList.size()>0){
            // Rows are added in list order, one inflated item per map. For example, a list of
            // three maps gives three rows.
            for(Map<String,String> mapItem :studioDetailList){
                String title = mapItem.get("title");
                String content = mapItem.get("content");
                View view = getItemView(title,content);
                info_lay.addView(view);
            }
        }
    }

    private void initListener() {
        close_iv.setOnClickListener(this);
    }

    private void initPopuWindow() {
        loadingView = new LoadingView(activity);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
        popupWindow_view = LayoutInflater.from(activity).inflate(
                R.layout.live_info_activity_dialog, null, false);
        close_iv = (ImageButton) popupWindow_view.findViewById(R.id.close_iv);
        info_lay = (LinearLayout) popupWindow_view.findViewById(R.id.info_lay);
    }

    private void initBaseSetting() {
        popupWindow_view.setFocusableInTouchMode(true);
        this.setContentView(popupWindow_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Resets the host window to full opacity; closePopupWindow applies the same value when the
        // popup is dismissed.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        this.setAnimationStyle(R.style.AnimationFade);
        this.update();

        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {// 添加监听
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch reaching the root view closes the popup. Returning false lets the
                // event carry on.
                closePopupWindow();
                return false;
            }
        });
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {// 添加监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs for every key event, before the back check, so after the first key event
                // the popup no longer takes focus.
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
     * Only acts while showing, so a second close request from any path does nothing.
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
    /**
     * Inflates a fresh row each call with no parent. Missing map keys give null strings, which are
     * passed straight to handlerHtmlContent.
     */
    private View getItemView(String title,String content){
        View view = LayoutInflater.from(activity).inflate(R.layout.live_host_info_dialog_item, null);
        TextView tv1 = (TextView)view.findViewById(R.id.tv1);
        TextView tv2 = (TextView)view.findViewById(R.id.tv2);
        tv1.setText(DHRosterUIUtils.handlerHtmlContent(activity,title));
        tv2.setText(DHRosterUIUtils.handlerHtmlContent(activity,content));
        return view;
    }
}
