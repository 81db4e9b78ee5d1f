/*
 * Shows the user's study summary and a paged list of study records. The summary views live in a
 * header inflated into the list. getMyTrack fetches a page using page_start_time as a cursor, and
 * handView stores the response in mTrackBean, fills the header and appends the records to beans,
 * the list handed to the adapter. The total, month and week tabs only redraw the header from
 * mTrackBean through handlerTimeView, with no new request. Pull-up loads the next page from the
 * cursor; pull-down resets it to 0 so the next response replaces the list.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.myself.TrackBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.adapter.MyTrackAdapter;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MyTrackActivity extends RosterAbscractActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private Activity activity;
    private View headerView;

    private ImageView my_icon;
    private TextView my_name, my_info;
    private TextView total_time_tv, live_detail_time, read_detail_time, voice_detail_time;
    private TextView total_tv, month_tv, week_tv, show_time_tv;
    private ImageButton back_ib;
    private TextView center_tv_title;

    private ListView listView;

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;

    private MyTrackAdapter adapter;

    /**
     * Passed to MyTrackAdapter at setup and changed in place by handView, followed by
     * notifyDataSetChanged.
     */
    private List<TrackBean.DataBean> beans = new ArrayList<TrackBean.DataBean>();

    /**
     * Paging cursor: 0 asks for the first page. After each non-empty page it holds the created_at
     * of that page's last record and is sent with the next request.
     */
    private long page_start_time;
    private final String TAG = "MyTrackActivity";
    /**
     * Tab codes compared in handlerTimeView: 0 is total, 1 month and 2 week. Any other value falls
     * into the week branch.
     */
    private int total = 0;
    private int month = 1;
    private int week = 2;
    /**
     * The last successful response. It stays null until then, and while it is null tab clicks do
     * nothing.
     */
    private TrackBean mTrackBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView dereferences the injected pull_refresh_list and loadingView right after this
        // call, so the base class setup must have set the layout and injected the views by then.
        // initView must also run before setTitle and initListener, which use views created in
        // initHeaderView.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        initView();
        setTitle();
        initData();
        initListener();
    }

    private void initData() {
        getMyTrack();
    }

    private void setTitle() {
        // The back button and title are looked up in the list header, so they scroll with the
        // records.
        back_ib.setVisibility(View.VISIBLE);
        center_tv_title.setText("我的学习");
        back_ib.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispose();
            }
        });
    }

    private void dispose() {
        // Removes the registration made in onCreate before finishing.
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    private void initHeaderView() {
        // Inflated without a parent so initListView can add it as a list header. All summary, tab,
        // back and title views are looked up inside it.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.activity_my_track_header, null);
        my_icon = (ImageView) headerView.findViewById(R.id.my_icon);
        my_name = (TextView) headerView.findViewById(R.id.my_name);
        my_info = (TextView) headerView.findViewById(R.id.my_info);
        total_time_tv = (TextView) headerView.findViewById(R.id.total_time_tv);
        live_detail_time = (TextView) headerView.findViewById(R.id.live_detail_time);
        read_detail_time = (TextView) headerView.findViewById(R.id.read_detail_time);
        voice_detail_time = (TextView) headerView.findViewById(R.id.voice_detail_time);
        total_tv = (TextView) headerView.findViewById(R.id.total_tv);
        month_tv = (TextView) headerView.findViewById(R.id.month_tv);
        week_tv = (TextView) headerView.findViewById(R.id.week_tv);
        show_time_tv = (TextView) headerView.findViewById(R.id.show_time_tv);
        back_ib = (ImageButton) headerView.findViewById(R.id.back_ib);
        center_tv_title = (TextView) headerView
                .findViewById(R.id.center_tv_title);
    }

    private void initView() {
        // The header comes first because initListView adds headerView to the list, and it would be
        // null otherwise.
        initHeaderView();
        initListView();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_track;
    }

    private void initListView() {
        // Pulling stays off until the first non-empty page arrives; handView then switches to
        // pull-from-end paging.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        adapter = new MyTrackAdapter(activity, beans);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        total_tv.setOnClickListener(this);
        month_tv.setOnClickListener(this);
        week_tv.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表前有刷新头和自定义头部两个视图
                int index = position - 2;
                // This check also drops clicks on the header rows and on any position past the
                // records.
                if (index < 0 || index >= beans.size()) {
                    return;
                }
                // A null entry is skipped; otherwise its jump_url goes to
                // CommonUtils.handleScheme.
                TrackBean.DataBean dataBean = beans.get(index);
                if (dataBean != null) {
                    CommonUtils.handleScheme(activity, dataBean.getJump_url());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.total_tv:
                handlerTimeView(total);
                break;
            case R.id.month_tv:
                handlerTimeView(month);
                break;
            case R.id.week_tv:
                handlerTimeView(week);
                break;
        }
    }

    private void handlerTimeView(int type) {
        if (mTrackBean == null) {
            return;
        }
        // Each branch highlights one tab, clears the other two backgrounds and fills the header
        // from the matching part of mTrackBean: studio_long goes to the live field, im_long to
        // read and video_long to voice.
        if (type == total) {
            total_tv.setBackgroundResource(R.drawable.red_rectangle_shape);
            month_tv.setBackgroundResource(0);
            week_tv.setBackgroundResource(0);

            total_time_tv.setText(getShowTotalTime(mTrackBean.getTotal_long().getTotal_long()));
            // Appending "" turns the int into a String. Passing the int alone would pick
            // setText(int), which treats the number as a string resource id.
            live_detail_time.setText(mTrackBean.getTotal_long().getStudio_long() + "");
            read_detail_time.setText(mTrackBean.getTotal_long().getIm_long() + "");
            voice_detail_time.setText(mTrackBean.getTotal_long().getVideo_long() + "");
            show_time_tv.setText(mTrackBean.getTotal_long().getDate_msg());
        } else if (type == month) {
            total_tv.setBackgroundResource(0);
            month_tv.setBackgroundResource(R.drawable.red_rectangle_shape);
            week_tv.setBackgroundResource(0);

            total_time_tv.setText(getShowTotalTime(mTrackBean.getMonth_long().getTotal_long()));
            live_detail_time.setText(mTrackBean.getMonth_long().getStudio_long() + "");
            read_detail_time.setText(mTrackBean.getMonth_long().getIm_long() + "");
            voice_detail_time.setText(mTrackBean.getMonth_long().getVideo_long() + "");
            show_time_tv.setText(mTrackBean.getMonth_long().getDate_msg());
        } else {
            total_tv.setBackgroundResource(0);
            month_tv.setBackgroundResource(0);
            week_tv.setBackgroundResource(R.drawable.red_rectangle_shape);

            total_time_tv.setText(getShowTotalTime(mTrackBean.getWeek_long().getTotal_long()));
            live_detail_time.setText(mTrackBean.getWeek_long().getStudio_long() + "");
            read_detail_time.setText(mTrackBean.getWeek_long().getIm_long() + "");
            voice_detail_time.setText(mTrackBean.getWeek_long().getVideo_long() + "");
            show_time_tv.setText(mTrackBean.getWeek_long().getDate_msg());
        }
    }

    private void getMyTrack() {
        // Sends the current cursor. Both callbacks call onRefreshComplete, so the pull indicator
        // stops whatever the outcome.
        UserApi.getMyTrack(page_start_time, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                pull_refresh_list.onRefreshComplete();
                String result = new String(responseBody);
                LogFactory.createLog("MyTrackActivity").d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse()
                        .parseMyTrack(result);
                try {
                    // A missing map or code makes this line throw. The catch below routes that,
                    // like any exception from handView, to onFailure.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        TrackBean trackBean = (TrackBean) map
                                .get("content");
                        handView(trackBean);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler
                                .sendMessage(message);
                    } else {
                        ToastUtil.showToast(activity, msg);
                        ToastUtil.showCustomToast(activity, msg, 2, 0);
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                pull_refresh_list.onRefreshComplete();
                // Reached for network errors and for exceptions caught in onSuccess; it shows a
                // generic failure message in both toast styles.
                error.printStackTrace();
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
                ToastUtil.showCustomToast(activity,
                        "出问题了,请联系管理员",
                        2, 1);
            }
        });
    }

    /**
     * Values below 10000 are shown as they are. Up to 9999999 they are shown in units of 万,
     * truncated: 25000 gives "2万". From 10000000 on they are shown in units of 亿 with their
     * decimals: 150000000 gives "1.5亿".
     */
    private String getShowTotalTime(int totalTime) {
        String s;
        if (totalTime < 1000) {
            s = totalTime + "";
        } else if (totalTime >= 1000 && totalTime < 10000) {
            s = totalTime + "";
        } else if (totalTime >= 10000 && totalTime < 10000000) {
            int showTime = totalTime / 10000;
            s = (showTime + "") + "万";
        } else {
            double showTime = totalTime / 100000000.0;
            s = (showTime + "") + "亿";
        }
        return s;
    }

    private void handView(TrackBean trackBean) {
        // Stored first so tab clicks work from now on. Every response, later pages included,
        // refreshes the avatar, name, level text and header, and resets the header to the total
        // tab.
        mTrackBean = trackBean;
        Glide.with(activity)
                .load(OSSUtil.getSmallHeadUrl(trackBean.getUser().getAvatar()))
                .placeholder(R.drawable.user_icon).crossFade()
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(activity)).into(my_icon);
        my_name.setText(trackBean.getUser().getTruename());
        my_info.setText(trackBean.getUser().getLevel_msg());
        handlerTimeView(total);
        List<TrackBean.DataBean> tempBeans = trackBean.getData();
        pull_refresh_list.onRefreshComplete();
        // A null or empty page changes neither the list nor the cursor.
        if (tempBeans != null && tempBeans.size() != 0) {
            // A cursor of 0 means a first load or a pull-down refresh, so the old records are
            // replaced. For example, if the page's last record has created_at 1500, the next
            // pull-up requests with 1500 and its records are appended.
            if (page_start_time == 0) {
                beans.clear();
                beans.addAll(tempBeans);
                page_start_time = tempBeans.get(tempBeans.size() - 1)
                        .getCreated_at();
                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                beans.addAll(tempBeans);
                page_start_time = tempBeans.get(tempBeans.size() - 1)
                        .getCreated_at();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset so that the next handView takes the replace branch.
        page_start_time = 0;
        getMyTrack();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the cursor from the last non-empty page.
        getMyTrack();
    }
}
