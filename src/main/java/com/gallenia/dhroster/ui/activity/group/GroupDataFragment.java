/*
 * Shows a paged, pull-to-refresh list of entries for the group and classroom ids read from the
 * hosting activity's intent, and opens a note screen when a row is tapped. The setup methods share
 * fields and must run in a fixed order: initIntentData sets activity, which initView's loading
 * view and list setup use; initView creates listView, which initData and initListener use. Every
 * load goes through getDataList, which sends the current page number and then either replaces the
 * list (first load) or appends to it (pull-up). The shared page counter moves forward only after a
 * successful response. A loading view, an empty view and an error view take turns in front of the
 * list depending on the outcome.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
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

public class GroupDataFragment extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private static final String TAG = "AvActivity";

    /**
     * Load modes passed to getDataList: INIT_TYPE clears the list and fills it with the response,
     * while REFRESH_TYPE appends the response through handlerAllList.
     */
    private final int INIT_TYPE = 0;    //首次加载
    private final int REFRESH_TYPE = 1; //追加加载

    private Activity activity;
    LinearLayout que_ans_list_layout;

    /**
     * Set as the list's empty view when a successful response carries zero items; errorView takes
     * that place after a failed or rejected request.
     */
    protected View emptyView;

    /**
     * Stay as empty strings when the activity has no extras bundle, and are sent unchanged with
     * every data request.
     */
    private String groupId = "";
    private String roomId = "";

    public static final String GROUP_ID = "group_id";
    public static final String CLASSROOM_ID = "classroom_id";
    PullToRefreshListView pull_refresh_list;
    /**
     * 下来刷新控件的子项View
     */
    private ListView listView;
    private DataAdapter adapter;
    /**
     * Next page to request. It is reset to 1 before each first load and increased by one after
     * each successful response, so a failed pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * The same list object is handed to DataAdapter in initData, so changing it here and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private List<PayBestListBean.DataItemBean> dataItemBeanList;//要显示的列表
    private View errorView;
    private TextView text_reload;

    /**
     * 设置布局
     * @return layout文件的ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.que_ans_list_activity;
    }

    /**
     * Fragment 中初始化控件等
     */
    @Override
    public void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        que_ans_list_layout = (LinearLayout) findViewById(R.id.que_ans_list_layout);

        // The error and empty views are only inflated here; they are attached later through
        // setEmptyView when a response decides which one applies.
        initErrorView();
        initEmptyView();
        initLoadView();

        initListView();
    }

    /**
     * Puts the loading view into the layout and hides the list until the first response arrives.
     * This needs activity to be set already by initIntentData.
     */
    private void initLoadView() {
        loadingView = new LoadingView(activity);
        que_ans_list_layout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        pull_refresh_list.setVisibility(View.GONE);
    }

    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry from the error view: it restarts at page 1 as a first load, and the
                // progress dialog is closed in both onSuccess and onFailure.
                page = 1;
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                getDataList(INIT_TYPE);
            }
        });
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
    }

    @Override
    public void initIntentData() {
        activity = getActivity();
        // Both ids are read from the activity's intent extras under the public GROUP_ID and
        // CLASSROOM_ID keys, so callers must put them there when starting the activity.
        if (DHRosterUIUtils.hasBundle(activity)) {
            groupId = getActivity().getIntent().getExtras().getString(GROUP_ID, "");
            roomId = getActivity().getIntent().getExtras().getString(CLASSROOM_ID, "");
        }
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the inner ListView count one header row ahead of the data, so
                // position 0 is ignored and the item is read at position - 1; tapping the second
                // visible row, for example, opens dataItemBeanList.get(0).
                if (position > 0) {
                    PayBestListBean.DataItemBean dataItemBean = dataItemBeanList.get(position - 1);
                    if (dataItemBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("note_id", dataItemBean.getId());
                        bundle.putString("group_id", groupId);
                        DHRosterUIUtils.startActivity(activity, ChatReceiveNoteActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refresh gestures are ignored until initData has created the adapter, because the load
        // code uses adapter and the list.
        if (adapter != null) {
            page = 1;
            getDataList(INIT_TYPE);
        }
    }

    /**
     * 上拉加载
     * @param refreshView
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // Unlike a pull-down, page is not reset, so this requests the page after the last one
            // loaded and appends it.
            getDataList(REFRESH_TYPE);
        }
    }

    @Override
    public void initData() {
        dataItemBeanList = new ArrayList<PayBestListBean.DataItemBean>();
        // The adapter reads straight from dataItemBeanList, which begins empty until the first
        // response fills it.
        adapter = new DataAdapter(dataItemBeanList);
        listView.setAdapter(adapter);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 每次恢复时从第一页重新加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment comes back to the front, the whole list is reloaded from page 1,
        // replacing what was shown.
        page = 1;
        getDataList(INIT_TYPE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fragment控件的点击事件在中回调
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 将服务器获取的数据追加到列表并刷新
     * @param tempAllList
     */
    private void handlerAllList(List<PayBestListBean.DataItemBean> tempAllList) {
        // Appends one page, ends the pull animation and moves page on; if tempAllList is empty,
        // nothing is added but page still grows by one.
        dataItemBeanList.addAll(tempAllList);
        adapter.notifyDataSetChanged();

        pull_refresh_list.onRefreshComplete();
        page++;
    }

    /**
     * 加载失败时显示错误页并结束刷新
     */
    private void showLoadError() {
        // Hides the loading view and shows the list, so the error view appears in the list's place
        // as long as the adapter holds no rows; rows already loaded stay visible.
        loadingView.setVisibility(View.GONE);
        pull_refresh_list.setEmptyView(errorView);
        pull_refresh_list.setVisibility(View.VISIBLE);
        pull_refresh_list.onRefreshComplete();
    }

    /**
     * 初始化listView
     */
    private  void initListView(){
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉刷新和下拉刷新
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
        // A divider height of 0 dp means no divider gap is drawn between rows, even though a
        // divider colour is set.
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
    }


    /**
     * 获取数据列表
     */
    private void getDataList(final int type) {
        // The response callbacks read type to choose between replacing and appending, and page is
        // read when the request is made.
        ChatApi.getDataList(groupId, roomId, page, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is closed on every response, including loads started without one,
                // such as onResume and pull gestures.
                ProgressUtil.dismissProgressDialog();
                // The body is decoded with the platform's default charset before it is parsed into
                // a map with the keys "code", "msg" and "allDataEntityList".
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseDataList(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // A non-zero code shows an error toast and the error view, and ends the refresh.
                    if (code == 0) {
                        @SuppressWarnings("unchecked")
                        List<PayBestListBean.DataItemBean> allDataEntityList = (List<PayBestListBean.DataItemBean>) map.get("allDataEntityList");
                        // A success code without a list is handled like an error: a toast is shown
                        // and the error view becomes the empty view.
                        if (allDataEntityList == null) {
                            // 数据获取失败
                            ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setVisibility(View.VISIBLE);
                            pull_refresh_list.setEmptyView(errorView);
                            pull_refresh_list.onRefreshComplete();
                        } else {
                            // 有效数据
                            if (allDataEntityList.size() == 0) {
                                loadingView.setVisibility(View.GONE);
                                pull_refresh_list.setEmptyView(emptyView);
                                pull_refresh_list.onRefreshComplete();
                            }
                            // A first load replaces the whole list and sets page to 2, so the next
                            // pull-up asks for page 2.
                            if (type == INIT_TYPE) {
                                dataItemBeanList.clear();
                                dataItemBeanList.addAll(allDataEntityList);
                                pull_refresh_list.setVisibility(View.VISIBLE);
                                pull_refresh_list.onRefreshComplete();
                                adapter.notifyDataSetChanged();
                                page++;

                                loadingView.setVisibility(View.GONE);

                            } else
                                handlerAllList(allDataEntityList);

                        }
                    } else {
                        ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                        showLoadError();
                    }
                } catch (Exception e) {
                    // A missing "code" (unboxing null) or a wrongly typed map entry lands here.
                    // onFailure logs, closes the dialog and shows the error view, so the list and
                    // page stay as they were.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                showLoadError();
            }
        });
    }

    /**
     * 话题列表适配器
     */
    class DataAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(activity);
        private List<PayBestListBean.DataItemBean> list;

        public DataAdapter(List<PayBestListBean.DataItemBean> list) {
            this.list = list;
        }

        public List<PayBestListBean.DataItemBean> getList() {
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
            // Row ids are just positions, so they change whenever the list is cleared or
            // reordered.
            return position;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.best_list_data_item1, null);
                holder = new ViewHolder();

                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
                holder.title_info = (TextView) convertView.findViewById(R.id.title_info);
                holder.content_info = (TextView) convertView.findViewById(R.id.content_info);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
                holder.user_role = (TextView) convertView.findViewById(R.id.user_role);
                holder.best_tv = (TextView) convertView.findViewById(R.id.best_tv);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {    // 有缓存
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row shows its top line; the else branch is needed because recycled
            // views may still have it visible.
            if (position == 0){ //第一个画一个分割线
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
            final PayBestListBean.DataItemBean entity = list.get(position);
            if (entity != null) {
                // The avatar is loaded as a small, circle-cropped image, and user_icon is shown
                // both while it loads and when the load fails.
                Glide.with(activity)
                        .load(OSSUtil.getSmallHeadUrl(entity.getAvatar()))
                        .placeholder(R.drawable.user_icon)
                        .crossFade()
                        .error(R.drawable.user_icon)
                        .transform(new GlideCircleTransform(activity))
                        .into(holder.head_iv);
                holder.name_tv.setText(entity.getTruename());
                // Company and position are joined with "|" between them, for example
                // "Acme|Manager".
                String info = entity.getCorp() + "|" + entity.getPosition();
                holder.info_tv.setText(info);
                holder.title_info.setText(entity.getTitle());
                holder.content_info.setText(entity.getMessage());
                holder.time_tv.setText(entity.getCreated_at());
                holder.count_tv.setText("" + entity.getCount());
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to the icon's minimum size first.
                Drawable nav_up = RosterApplication.getContext().getResources().getDrawable(R.drawable.v2_i_tl);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.count_tv.setCompoundDrawables(nav_up, null , null, null);
                //添加用户等级
                if (entity.getLevel() != null) {
                    holder.user_role.setVisibility(View.VISIBLE);
                    holder.user_role.setText(entity.getLevel().getLevel());
                    holder.user_role.setTextColor(Color.parseColor("#" + entity.getLevel().getFont_color()));
                    DHRosterUIUtils.changeShapeStroke(holder.user_role, DHRosterUIUtils.dip2px(activity, 1), "#" + entity.getLevel().getDegree_color());
                } else {
                    holder.user_role.setVisibility(View.GONE);
                }
                //最佳答案
                if (Integer.valueOf(entity.getIs_best()) == 1) {
                    holder.best_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.best_tv.setVisibility(View.GONE);
                }
                //跳转用户
                holder.head_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUIUitl.startUserDetail(activity, entity.getUser_id());
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView head_iv;
            TextView name_tv;
            TextView info_tv;
            TextView title_info;
            TextView content_info;
            TextView time_tv;
            TextView count_tv;
            TextView user_role;
            TextView best_tv;
            View line;
        }
    }

}
