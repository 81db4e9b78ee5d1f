/*
 * Shows a studio's reservation or lesson list in a full-width popup with pull-to-refresh, loaded
 * from the server by studio id. The constructor runs a fixed setup chain: inflate the views, wire
 * the list and adapter, attach listeners, configure the window, then make the first request. The
 * fetched rows go into one shared list that both the popup and its adapter hold. The list stays
 * the same object; each successful load replaces its contents. Tapping a row opens that row's
 * "link" either as an in-app scheme or in a web view.
 */
package com.gallenia.dhroster.qav.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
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

public class LessionListPopupWindow extends PopupWindow implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ImageButton close_iv;
    private View popupWindow_view;
    private Activity activity;
    /**
     * Points at this same popup, so the anonymous listeners and closePopupWindow can reach the
     * window without qualifying `this`.
     */
    private LessionListPopupWindow rewardPopupWindow;
    private PullToRefreshListView pull_refresh_list;
    private ListView listView;
    private View errorView;
    private LoadingView loadingView;
    private View emptyView;
    private LessionAdapter adapter;
    /**
     * Backing rows for the adapter. The same instance is handed to LessionAdapter, so clear/addAll
     * here is what the list view shows after notifyDataSetChanged.
     */
    private List<Map<String, String>> list;
    /**
     * Sent as-is to ChatApi.getReservationListNew on every load, including pull-down refreshes.
     */
    private String studio_id = "";
    public LessionListPopupWindow(Activity activity, String studio_id) {
        this.studio_id = studio_id;
        this.rewardPopupWindow = this;
        this.activity = activity;
        init();
    }

    /**
     * The order matters: initView needs pull_refresh_list from initPopuWindow, and initListener
     * needs the listView that initView assigns. getReservationList comes last so its callbacks
     * find the adapter and list already built.
     */
    private void init() {
        initPopuWindow();
        initView();
        initListener();
        initBaseSetting();
        getReservationList();

    }

    private void initView() {
        // The loading view shows while the list is empty. The response callbacks later swap in
        // emptyView or errorView.
        pull_refresh_list.setEmptyView(loadingView);
        // Replaces the PULL_FROM_START mode set in initPopuWindow, so both pull directions fire,
        // but only a pull-down reloads.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
        listView.setVisibility(View.GONE);
        // A new empty list is shared with the adapter here. Later loads mutate it rather than
        // replace it.
        list = new ArrayList<>();
        adapter = new LessionAdapter(list);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        close_iv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clicked positions run one ahead of the list indices: position 0 is ignored, and
                // position 1 maps to list index 0.
                if(position>0){
                    String link =  list.get(position-1).get("link");
                    if(!TextUtils.isEmpty(link)){
                        // Links with the "roster" prefix go to the app's scheme handler. Any other
                        // non-empty link opens in GeneralWebViewActivity with an empty title. Rows
                        // with no link do nothing.
                        if(link.startsWith("roster")){
                            CommonUtils.handleScheme(activity,link);
                        }else{
                            GeneralWebViewActivity.startActivity(activity,"",link,false);
                        }
                    }
                }
            }
        });
    }

    private void initPopuWindow() {
        loadingView = new LoadingView(activity);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
        errorView = LayoutInflater.from(activity).inflate(R.layout.network_error_layout, null);
        popupWindow_view = LayoutInflater.from(activity).inflate(
                R.layout.reservation_lession_activity_dialog, null, false);
        pull_refresh_list = (PullToRefreshListView) popupWindow_view
                .findViewById(R.id.pull_refresh_list);
        close_iv = (ImageButton) popupWindow_view.findViewById(R.id.close_iv);
        // This mode is temporary; initView sets it to BOTH.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initBaseSetting() {
        popupWindow_view.setFocusableInTouchMode(true);
        this.setContentView(popupWindow_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Forces the host window to full opacity while the popup opens; closePopupWindow sets the
        // same value again on close.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        this.setAnimationStyle(R.style.AnimationFade);
        this.update();

        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {// 添加监听
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the root content view closes the popup. Returning false
                // lets the touch keep propagating.
                closePopupWindow();
                return false;
            }
        });
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {// 添加监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs for every key event, before the back check, so the popup stops taking focus
                // after its first key event.
                rewardPopupWindow.setFocusable(false);
                // Back is consumed here, so it closes only the popup and does not reach the
                // activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closePopupWindow();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing unless the popup is showing, so repeated calls from the close button, a touch
     * and back are harmless.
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // adapter is assigned during construction, so after that this always reloads the list.
        if (adapter != null) {
            getReservationList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
    /**
     * Each branch of the response hides the loading view and ends the refresh spinner; without
     * that the pull indicator would stay active.
     */
    private void getReservationList() {
        ChatApi.getReservationListNew(studio_id,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog("getReservationList").d("remote result:friend" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseReservationListNew(result);
                try {
                    // A missing "code" fails the unboxing cast and throws. The catch below sends
                    // that to onFailure, which shows the error view.
                    int code = (int)map.get("code");
                    String msg = (String)map.get("msg");
                    if (code == 0) {
                        List<Map<String,String>> tempList  = (List<Map<String,String>>)map.get("list");
                        // An empty result only swaps in the empty view. Rows from an earlier load
                        // stay in the list unless a later non-empty result replaces them.
                        if(tempList.size()==0) {
                            pull_refresh_list.setEmptyView(emptyView);
                        }else{
                            // Clearing first makes a refresh replace the rows instead of appending
                            // to them.
                            list.clear();
                            list.addAll(tempList);
                        }
                        adapter.notifyDataSetChanged();
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.onRefreshComplete();
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.onRefreshComplete();
                    } else {
                        // Any other non-zero code shows the server's "msg" as a toast and leaves
                        // the current rows untouched.
                        ToastUtil.showToast(activity, msg);
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // Parse and cast errors use the same error path as a failed request.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                pull_refresh_list.setEmptyView(errorView);
                loadingView.setVisibility(View.GONE);
                pull_refresh_list.onRefreshComplete();
            }
        });

    }

    /**
     * Renders the shared row maps. Each row reads "banner", "title" and "brief_desc".
     */
    class LessionAdapter extends BaseAdapter {
        private List<Map<String, String>> list;

        public LessionAdapter(List<Map<String, String>> list) {
            this.list = list;
        }

        public List<Map<String, String>> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list contents change.
            return position;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Initialised when the adapter is built in initView; the activity is already set by then.
         */
        private LayoutInflater inflater = LayoutInflater.from(activity);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in the tag, so inflation and view
            // lookups happen only for new rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_class_banner, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String,String> bannerMap = list.get(position);
            // A null row map leaves the recycled view showing its previous content.
            if (bannerMap != null) {

                String avatar = bannerMap.get("banner");
                String brief_desc = bannerMap.get("brief_desc");
                String title = bannerMap.get("title");
                // The banner URL loads into a circle crop. user_icon shows while loading and when
                // the load fails.
                Glide.with(activity)
                        .load(avatar)
                        .placeholder(R.drawable.user_icon)
                        .crossFade()
                        .transform(new GlideCircleTransform(activity))
                        .error(R.drawable.user_icon)
                        .into(holder.img);
                 holder.tv_title.setText(title);
                holder.tv_content.setText(brief_desc);

            }
            return convertView;
        }

        private class ViewHolder {
            ImageView img;       //头像
            TextView tv_title;
            TextView tv_content;

        }
    }

}
