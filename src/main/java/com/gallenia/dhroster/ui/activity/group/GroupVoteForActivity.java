/*
 * Shows a paged, pull-to-refresh list of group votes and opens a tapped vote in a web view. Each
 * load starts in refreshActivityList on a new thread, which calls the group API and posts the
 * result as a VOTELIST message to UIHandler. handleMessage then replaces the rows for page 1,
 * appends them for later pages, or swaps in the error or empty view. The page field is shared: the
 * refresh callbacks move it, and the handler reads it and steps it back after a failed load.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.group.GroupVoteBean;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.group.GroupVoteForAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.SmallDialog;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GroupVoteForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener
{
    private RelativeLayout rl_title;
    private TextView tv_title_center;

    protected View emptyView;

    private PullToRefreshListView pull_refresh_list;
    private LoadingView loadingView;
    private View errorView;
    private TextView text_reload;
    private ListView listView ;
    private GroupVoteForAdapter adapter;
    /**
     * Row list handed to the adapter when it is built; the handler reaches it again through
     * adapter.getList().
     */
    private ListData<BaseItem> items;
    /**
     * Page of the most recent request. It starts at 1, pull-down and reload reset it to 1, and
     * pull-up raises it.
     */
    private int page = 1; //翻页
    /**
     * Message code the handler acts on, for both successful and failed loads.
     */
    private static  final  int VOTELIST = 1000;

    private UIHandler uiHandler;
    private SmallDialog smallDialog;

    private String group_id = "";
    private String room_id;

    /**
     * Votes in the same order as the list rows, used to map a tapped row back to its vote. A page
     * 1 result replaces this reference; later pages are appended to it.
     */
    private List<GroupVoteBean> groupVoteBeen;

    @Override
    public int getLayoutId()
    {
        return  R.layout.activity_dhroster_active;
    }

    @Override
    public void initView() {

        uiHandler = new UIHandler();

        groupVoteBeen = new ArrayList<GroupVoteBean>();

        items = new ListData<BaseItem>();

        initErrorView();
        initEmptyView();

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText(getResources().getString(R.string.startup_activity));
        rl_title.setVisibility(View.GONE);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        loadingView = new LoadingView(getActivity());
        pull_refresh_list.setEmptyView(loadingView);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();

        listView.setFriction(ViewConfiguration.getScrollFriction() * 2);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(),0));
        adapter = new GroupVoteForAdapter(this,items,getActivity());
        listView.setAdapter(adapter);
    }


    private void initErrorView(){
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting first makes the handler replace the rows instead of appending them.
                page = 1;
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                refreshActivityList(page);
            }
        });
    }

    private void initEmptyView(){
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
    }

    @Override
    public void initIntentData() {

        // Both ids fall back to "" when the extra is absent.
        group_id = getActivity().getIntent().getExtras().getString("group_id","");
        room_id = getActivity().getIntent().getExtras().getString("classroom_id","");

    }

    @Override
    public void initListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of groupVoteBeen, so position 1 maps to index 0.
                GroupVoteBean groupVoteBean = groupVoteBeen.get(position-1);
                String url =  GlobalConfiguration.getInstance().getApiBase() +"/votes/voteview?sid=";
                // The sid is URL-encoded before it is appended as the query value.
                String urUrl = URLEncoder.encode(groupVoteBean.getSid());
                Bundle bd = new Bundle();
                bd.putString("title", "");
                bd.putString("m_strUrl", url + urUrl);
                bd.putInt("entrance", 2);
                DHRosterUIUtils.startActivity(getActivity(), GeneralWebViewActivity.class, bd);

            }
        });
    }



    /**
     * Runs the API call off the calling thread. The page parameter, not the field, is sent. On
     * ApiException a VOTELIST message with no list is posted, so handleMessage shows the error view.
     */
    public void refreshActivityList(final int page){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication app = (RosterApplication) getActivity().getApplication();
                    Message msg = new Message();
                    // Page is turned into its decimal text, so page 3 is sent as "3".
                    msg.obj = app.getGroupApi().getGroupVoteList(group_id,room_id, page + "");
                    msg.what = VOTELIST;
                    uiHandler.sendMessage(msg);

                } catch(ApiException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(VOTELIST);
                }

            }
        }).start();

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        if (adapter != null) {
            // Pull-down starts over from the first page, so the result replaces every row.
            page = 1;
            refreshActivityList(page);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


        if (adapter != null) {
            // The page is advanced before the request goes out. If the load fails, handleMessage
            // steps it back.
            page++;
            refreshActivityList(page);
        }
    }

    @Override
    public void initData() {

        // The first load uses the field's starting value of 1.
        refreshActivityList(page);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Created in initView without a Looper argument, so it handles messages on the thread that
     * created it rather than on the worker thread.
     */
    class UIHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == VOTELIST){

                // Dismissed for every result, because the reload button shows this dialog before
                // loading.
                ProgressUtil.dismissProgressDialog();
                {

                    List<GroupVoteBean> groupVoteBeanList = (List) msg.obj;
                    if (groupVoteBeanList == null) {

                        ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                        // Stepping back lets the next pull-up ask for the same page again.
                        // Example: a load of page 3 fails, page drops to 2, and the next pull-up
                        // requests 3 again. Page 1 is never lowered.
                        if (GroupVoteForActivity.this.page > 1) {
                            GroupVoteForActivity.this.page--;
                        }
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(errorView);

                        pull_refresh_list.onRefreshComplete();

                    } else {

                        // An empty page shows the empty view but still falls through, so an empty
                        // page 1 also clears the old rows.
                        if (groupVoteBeanList.size() == 0) {

                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setEmptyView(emptyView);

                        }
                        // Checks the field, not the page that was sent. On page 1 the rows are
                        // replaced; on later pages they are appended to both lists.
                        if (GroupVoteForActivity.this.page == 1) {
                            groupVoteBeen.clear();
                            groupVoteBeen = groupVoteBeanList;
                            adapter.getList().clear();
                            adapter.getList().addAll(groupVoteBeen);

                        } else {
                            groupVoteBeen.addAll(groupVoteBeanList);
                            adapter.getList().addAll(groupVoteBeanList);
                        }
                        adapter.notifyDataSetChanged();
                        // Ends the pull animation that the refresh gesture started.
                        pull_refresh_list.onRefreshComplete();
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {


        int id = v.getId();
    }
}
