/*
 * Shows a studio's image URLs, fetched over HTTP, in a pull-to-refresh list inside a popup, and
 * opens a full-screen preview when an image is tapped. The constructor builds the views, wires the
 * listeners, sizes the window and then starts the first request. The response handler parses the
 * JSON into a map and fills a shared list that the adapter reads directly, so every change is
 * followed by notifyDataSetChanged. Loading, empty and error states are shown by swapping the pull
 * list's empty view. The close button, a touch on the content and the back key all end in
 * closePopupWindow.
 */
package com.gallenia.dhroster.qav.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.im.activtiy.note.PreviewActivity;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PPTListPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private ImageButton close_iv;
    private ListView listView;
    private PullToRefreshListView pull_refresh_list;
    private View popupWindow_view;
    private View emptyView;
    private View errorView;
    private LoadingView loadingView;
    private List<String> list;
    private GridViewAdapter adapter;
    private String studio_id;
    private final int INIT_TYPE = 0;
    private final int REFRESH_TYPE = 1;
    private int page = 1;
    private PPTListPopupWindow rewardPopupWindow;

    /**
     * The request starts here, before the caller shows the popup, so the response may arrive while
     * the window is still hidden.
     */
    public PPTListPopupWindow(Activity context,
                              String studio_id) {
        super();
        this.studio_id = studio_id;
        rewardPopupWindow = this;
        this.activity = context;
        init();
    }

    /**
     * The order matters: initPopuWindow inflates the views that initView and initListener use, and
     * the request goes last so the list and adapter exist before any callback runs.
     */
    private void init() {
        initPopuWindow();
        initView();
        initListener();
        initBaseSetting();
        getQuesAnsList(INIT_TYPE);
    }

    private void initView() {
        // The loading view serves as the empty view until the first response replaces it with the
        // empty or error view.
        pull_refresh_list.setEmptyView(loadingView);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(activity.getResources().getColor(
                R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
        listView.setVisibility(View.GONE);
        // The adapter holds this same list instance, so changes made to list here reach the
        // adapter without calling setG_list.
        list = new ArrayList<String>();
        adapter = new GridViewAdapter(activity, list);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        close_iv.setOnClickListener(this);
        // Mode.BOTH lets a pull from either end start a refresh, and both reload with INIT_TYPE,
        // which replaces the list instead of appending to it.
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getQuesAnsList(INIT_TYPE);
            }
        });
    }

    private void initPopuWindow() {
        loadingView = new LoadingView(activity);
        // These views are inflated without a parent and are only attached when set as the list's
        // empty view for a no-data or failed result.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty,
                null);
        errorView = LayoutInflater.from(activity).inflate(
                R.layout.network_error_layout, null);
        popupWindow_view = LayoutInflater.from(activity).inflate(
                R.layout.live_que_ans_activity_dialog2, null, false);
        pull_refresh_list = (PullToRefreshListView) popupWindow_view
                .findViewById(R.id.pull_refresh_list);
        close_iv = (ImageButton) popupWindow_view.findViewById(R.id.close_iv);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @SuppressWarnings("deprecation")
    private void initBaseSetting() {
        popupWindow_view.setFocusableInTouchMode(true);
        this.setContentView(popupWindow_view);

        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 高度 = 屏幕高度 - 220dp - 状态栏高度
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int allScreenHeight = metric.heightPixels;
        Rect rect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height.
        int titleHeight = rect.top;
        // For example, a 1920px-high screen at density 3 gives 1920 - 660 (220dp) - 72 (status
        // bar) = 1188px of popup height.
        this.setHeight(allScreenHeight - DHRosterUIUtils.dip2px(activity, 220)
                - titleHeight);
        this.setFocusable(true);

        // Window alpha is forced to 1 so the activity behind stays fully opaque; closePopupWindow
        // writes the same value back.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);

        this.setAnimationStyle(R.style.AnimationFade);
        this.update();

        // Any touch that reaches the content root closes the popup, and returning false leaves the
        // event unconsumed.
        this.popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });

        this.popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Focus is turned off on every key event, before the key code is checked, not only
                // on back.
                setFocusable(false);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closePopupWindow();
                    flag = true;
                }
                return flag;
            }

        });
    }

    public void closePopupWindow() {
        // Closing is skipped unless the popup is showing, so repeated calls from the button, touch
        // and key listeners do no harm.
        if (this != null && this.isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                closePopupWindow();
                break;
            default:
                break;
        }
    }

    private void getQuesAnsList(final int type) {
        ChatApi.getPPTImgList(studio_id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                // The bytes are decoded with the platform default charset.
                String result = new String(responseBody);
                LogFactory.createLog("PPT,list").d("ppt_list result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parsePptImgList(result);
                try {
                    // A missing code or a value of the wrong type throws here and is passed to
                    // onFailure by the catch below.
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        List<String> pptList = (List<String>) map.get("list");
                        // A null list means nothing to show, so the empty view appears and the
                        // method returns without touching the current items.
                        if (pptList == null) {
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setEmptyView(emptyView);
                            pull_refresh_list.onRefreshComplete();
                            return;
                        }
                        // An empty list shows the empty view but does not return, so the INIT_TYPE
                        // branch still clears the old items.
                        if (pptList.size() == 0) {
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setEmptyView(emptyView);
                            pull_refresh_list.onRefreshComplete();
                        }
                        // INIT_TYPE replaces the contents and marks the refresh complete; any
                        // other type appends through handlerAllList.
                        if (type == INIT_TYPE) {
                            list.clear();
                            list.addAll(pptList);
                            pull_refresh_list.setVisibility(View.VISIBLE);
                            pull_refresh_list.onRefreshComplete();
                            adapter.notifyDataSetChanged();
                            page++;
                            loadingView.setVisibility(View.GONE);
                        } else {
                            handlerAllList(pptList);
                        }
                    } else {
                        // A nonzero code shows the server's msg text in a toast and puts the error
                        // view in place of the list.
                        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // onFailure hides the loading view and shows the error view after a bad
                    // response.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // When called from the catch above, error is the parsing exception, not a network
                // failure.
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                loadingView.setVisibility(View.GONE);
                pull_refresh_list.setEmptyView(errorView);
                pull_refresh_list.onRefreshComplete();
            }
        });

    }

    /**
     * Appends after the existing items without clearing, then ends the refresh.
     */
    private void handlerAllList(List<String> tempAllList) {
        list.addAll(tempAllList);
        adapter.notifyDataSetChanged();
        pull_refresh_list.onRefreshComplete();
        page++;
    }

    /**
     * Lists one image per row, using the image URL held at each position.
     */
    public class GridViewAdapter extends BaseAdapter {

        private Activity g_activity;
        private List<String> g_list;

        public List<String> getG_list() {
            return g_list;
        }

        public void setG_list(List<String> g_list) {
            this.g_list = g_list;
        }

        public GridViewAdapter(Activity activity, List<String> list) {
            this.g_activity = activity;
            this.g_list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return g_list == null ? 0 : g_list.size();
        }

        @Override
        public Object getItem(int position) {
            return g_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            G_ViewHolder g_viewHolder;
            // Rows are recycled: a new row is inflated only when there is no convertView, and the
            // holder kept in the tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = (View) LayoutInflater.from(activity).inflate(R.layout.gridview_item_img_all_screen, null);
                g_viewHolder = new G_ViewHolder();
                g_viewHolder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(g_viewHolder);
            } else {
                g_viewHolder = (G_ViewHolder) convertView.getTag();
            }

            RosterApplication.getContext().displayImage(g_list.get(position), g_viewHolder.item_img, 1001);

            // A new listener is set on every bind so that it captures the current position, and
            // the preview then opens at the tapped image.
            g_viewHolder.item_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The cast works because initView creates the list as an ArrayList; a list of
                    // any other type passed to setG_list would throw ClassCastException here on
                    // tap.
                    bundle.putStringArrayList("picPathList", (ArrayList<String>) g_list);
                    bundle.putInt("select_position", position);
                    DHRosterUIUtils.startActivity(g_activity, PreviewActivity.class, bundle);
                }
            });
            return convertView;
        }

        private class G_ViewHolder {
            ImageView item_img;
        }
    }
}
