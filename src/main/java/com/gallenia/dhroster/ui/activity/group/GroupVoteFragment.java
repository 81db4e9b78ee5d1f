/*
 * Lists the votes of a group or classroom with pull-to-refresh and opens VoteDetailsActivity for a
 * tapped vote. getVoteList sends the current page through ChatApi, and its response handler parses
 * the JSON into a map and checks its code. It then replaces the rows (INIT_TYPE) or appends them
 * (REFRESH_TYPE), and advances page after each successful load. voteItemBeanList is the same list
 * object the adapter draws, so changing it and calling notifyDataSetChanged updates the screen. A
 * full reload from page 1 runs on every resume, on pull-down and from the error view's reload
 * button.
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
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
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

public class GroupVoteFragment extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Intent extra keys that initIntentData reads for the ids sent with every request.
     */
    public static final String GROUP_ID = "group_id";
    public static final String CLASSROOM_ID = "classroom_id";

    /**
     * Log tag used when the raw response is printed.
     */
    private static final String TAG = "AvActivity";


    /**
     * Host activity, captured in initIntentData. It is used to inflate rows, convert dip values,
     * load avatars and open user details.
     */
    private Activity activity;

    protected View emptyView;

    /**
     * Request kinds passed to getVoteList: INIT_TYPE replaces the rows and REFRESH_TYPE appends
     * them.
     */
    private final int INIT_TYPE = 0;
    private final int REFRESH_TYPE = 1;
    /**
     * The same object the adapter holds, so edits here are what the list shows after
     * notifyDataSetChanged.
     */
    private List<PayBestListBean.VoteItemBean> voteItemBeanList;
    private VoteAdapter adapter;
    PullToRefreshListView pull_refresh_list;

    LinearLayout que_ans_list_layout;
    private String groupId = "";
    private String roomId = "";
    /**
     * Page to request next. Each success advances it, so after the first load it is 2 and a
     * pull-up asks for page 2.
     */
    private int page = 1;

    private View errorView;
    private TextView text_reload;
    private ListView listView;


    @Override
    public int getLayoutId() {
        return R.layout.que_ans_list_activity;
    }

    @Override
    public void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);


        //加载动画相关
        que_ans_list_layout = (LinearLayout) findViewById(R.id.que_ans_list_layout);

        //初始化 错误View
        initErrorView();
        //初始化 空View
        initEmptyView();
        initLoadView();

        initListView();

    }
    /**
     * The list stays hidden until a load finishes, successfully or not, which makes it visible and
     * hides this loading view.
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
                // Reset first so that getVoteList asks for page 1 and the INIT_TYPE result
                // replaces the rows.
                page = 1;
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                getVoteList(INIT_TYPE);
            }
        });
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
    }

    @Override
    public void initIntentData() {
        activity = getActivity();
        // Without an extras bundle both ids stay "".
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
                // Position 0 is not a vote row, so rows map to position - 1. Example: position 3
                // opens the third vote, index 2.
                if (position > 0) {
                    PayBestListBean.VoteItemBean voteItemBean = voteItemBeanList.get(position - 1);
                    if (voteItemBean != null) {
                        Bundle bundle = new Bundle();
                        // Only the sid is passed to the details screen.
                        bundle.putString("sid", voteItemBean.getSid());
                        DHRosterUIUtils.startActivity(getActivity(), VoteDetailsActivity.class, bundle);
                    }
                }

            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        if (adapter != null) {
            // Pull-down starts over: page 1 is requested and the rows are replaced.
            page = 1;
            getVoteList(INIT_TYPE);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up leaves page alone. It requests the page left by the last success, and
        // handlerAllList advances it afterwards.
        if(adapter !=null){
            getVoteList(REFRESH_TYPE);
        }
    }

    @Override
    public void initData() {

        // Passing this list to the adapter ties the two together, so no copy needs to be kept in
        // sync.
        voteItemBeanList = new ArrayList<>();
        adapter = new VoteAdapter(voteItemBeanList);
        listView.setAdapter(adapter);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first, reloads page 1 and replaces the rows, so returning
        // from the details screen shows fresh data.
        page = 1;
        getVoteList(INIT_TYPE);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

    }

    /**
     * Appends a later page, ends the pull animation and advances page. An empty page also advances
     * it, so the next pull-up asks for the page after.
     */
    private void handlerAllList(List<PayBestListBean.VoteItemBean> tempAllList) {
        voteItemBeanList.addAll(tempAllList);
        adapter.notifyDataSetChanged();
        pull_refresh_list.onRefreshComplete();
        page++;
    }

    private void initListView() {
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
    }


    /**
     * Reads the page field when the request is built, so callers must set page before calling. The
     * type only decides how the result is merged.
     */
    private void getVoteList(final int type) {

        ChatApi.getVoteList(groupId, roomId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //关闭Loding，
                ProgressUtil.dismissProgressDialog();
                // Decoded with the platform default charset.
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseVoteList(result);
                try {
                    // If the map has no code, or holds another type there, the cast or unboxing
                    // throws. The catch below sends that to onFailure like a network error.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        //获取投票列表成功
                        List<PayBestListBean.VoteItemBean> allVoteEntityList = (List<PayBestListBean.VoteItemBean>) map.get("allVoteEntityList");
                        // A success code without a list is treated like an error: the error view
                        // is shown and the rows and page stay unchanged.
                        if (allVoteEntityList == null) {

                            ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setVisibility(View.VISIBLE);
                            pull_refresh_list.setEmptyView(errorView);
                            pull_refresh_list.onRefreshComplete();

                        } else {
                            // An empty result shows the empty view but still continues into the
                            // branch below, so an empty INIT_TYPE result also clears the old rows.
                            if (allVoteEntityList.size() == 0) {
                                loadingView.setVisibility(View.GONE);
                                pull_refresh_list.setEmptyView(emptyView);
                                pull_refresh_list.onRefreshComplete();
                            }
                            if (type == INIT_TYPE) {
                                voteItemBeanList.clear();
                                voteItemBeanList.addAll(allVoteEntityList);
                                // Shown here because initLoadView keeps the list hidden until the
                                // first result arrives.
                                pull_refresh_list.setVisibility(View.VISIBLE);

                                // After this first-page success page becomes 2, so the next
                                // pull-up fetches the second page.
                                adapter.notifyDataSetChanged();
                                //下一页
                                page++;
                                pull_refresh_list.onRefreshComplete();
                                loadingView.setVisibility(View.GONE);
                            } else {
                                handlerAllList(allVoteEntityList);
                            }
                        }
                    } else {
                        // A nonzero code keeps the rows and page as they were and only switches
                        // the empty view to the error view.
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setVisibility(View.VISIBLE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // Routes parse and cast failures through the same cleanup as network failures,
                    // so the loading view and pull animation never stay up.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Logs, closes the dialog and shows the error view. The rows and page stay as
                // they were.
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                loadingView.setVisibility(View.GONE);
                pull_refresh_list.setVisibility(View.VISIBLE);
                // The error view is set as the list's empty view. AdapterView shows an empty view
                // only while the adapter has no rows, so existing rows stay on screen.
                pull_refresh_list.setEmptyView(errorView);
                pull_refresh_list.onRefreshComplete();
            }
        });
    }


    /**
     * Draws the vote rows, keeping one holder per inflated view. It holds the list by reference,
     * so the fragment's edits show after a notify.
     */
    class VoteAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PayBestListBean.VoteItemBean> list;

        public VoteAdapter(List<PayBestListBean.VoteItemBean> list) {
            this.inflater = LayoutInflater.from(activity);
            this.list = list;
        }

        public List<PayBestListBean.VoteItemBean> getList() {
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
            return position;
        }

        /**
         * Same as calling notifyDataSetChanged directly.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoteViewHolder holder = null;
            // Views are looked up only for a newly inflated row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.best_list_vote_item1, null);
                holder = new VoteViewHolder();

                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
                holder.title_info = (TextView) convertView.findViewById(R.id.title_info);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
                holder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
                holder.user_role = (TextView) convertView.findViewById(R.id.user_role);
                holder.best_tv = (TextView) convertView.findViewById(R.id.best_tv);
                holder.line = convertView.findViewById(R.id.line);

                convertView.setTag(holder);
            } else {
                holder = (VoteViewHolder) convertView.getTag();
            }

            // The divider line is shown only on the first row. The else branch hides it again when
            // a recycled view moves down.
            if (position == 0) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }

            final PayBestListBean.VoteItemBean entity = list.get(position);
            // A null entry skips all binding and returns the view as it is.
            if (entity != null) {
                //头像
                String imageUrl = OSSUtil.getSmallHeadUrl(entity.getAvatar());

                Glide.with(activity).load(imageUrl)
                        .placeholder(R.drawable.user_icon)
                        .crossFade()
                        .error(R.drawable.user_icon)
                        .transform(new GlideCircleTransform(activity))
                        .into(holder.head_iv);

                //昵称
                holder.name_tv.setText(entity.getTruename());

                //公司|职位
                String info = entity.getCorp() + "|" + entity.getPosition();
                // Company and position joined by "|": corp X and position Y show as "X|Y".
                holder.info_tv.setText(info);
                //标题
                holder.title_info.setText(entity.getTitle());
                //时间
                holder.time_tv.setText(entity.getCreated_at());
                //投票数
                holder.count_tv.setText(entity.getCount() + "");
                //投票图标
                Drawable nav_up = RosterApplication.getContext().getResources().getDrawable(R.drawable.v2_icon_toupiao);
                // setCompoundDrawables draws with the drawable's own bounds, unlike the
                // WithIntrinsicBounds variant, so the bounds are set from its minimum size first.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.count_tv.setCompoundDrawables(nav_up, null, null, null);

                //投票内容
                String desc = "";
                // Shows at most two options: none hides desc_tv, one shows its value, and two or
                // more show the first two on separate lines.
                if (entity.getOptionslist() == null || entity.getOptionslist().size() == 0) {
                    holder.desc_tv.setVisibility(View.GONE);
                } else {
                    holder.desc_tv.setVisibility(View.VISIBLE);
                    if (entity.getOptionslist().size() == 1) {
                        desc = entity.getOptionslist().get(0).getValue();
                    } else {
                        desc = entity.getOptionslist().get(0).getValue() + "\n" + entity.getOptionslist().get(1).getValue();
                    }
                    holder.desc_tv.setText(desc);
                }

                //显示用户等级
                if (entity.getLevel() != null) {
                    holder.user_role.setVisibility(View.VISIBLE);
                    holder.user_role.setText(entity.getLevel().getLevel());
                    // The stored colors have no "#", so one is added before parsing; a font_color
                    // of "ff0000" becomes "#ff0000".
                    holder.user_role.setTextColor(Color.parseColor("#" + entity.getLevel().getFont_color()));
                    DHRosterUIUtils.changeShapeStroke(holder.user_role, DHRosterUIUtils.dip2px(activity, 1), "#" + entity.getLevel().getDegree_color());
                } else {
                    holder.user_role.setVisibility(View.GONE);
                }

                // is_best is parsed to an integer, and only a value of 1 shows the badge.
                if (Integer.valueOf(entity.getIs_best()) == 1) {
                    holder.best_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.best_tv.setVisibility(View.GONE);
                }

                // The listener is set again on every bind, so a recycled view opens the details of
                // the user it now shows.
                holder.head_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUIUitl.startUserDetail(activity, entity.getUser_id());
                    }
                });

            }
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs only once per inflated row.
         */
        private class VoteViewHolder {
            ImageView head_iv;
            TextView name_tv;
            TextView info_tv;
            TextView title_info;
            TextView time_tv;
            TextView count_tv;
            TextView desc_tv;
            TextView user_role;
            TextView best_tv;
            View line;

        }
    }
}
