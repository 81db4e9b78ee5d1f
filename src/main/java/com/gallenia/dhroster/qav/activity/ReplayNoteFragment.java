/*
 * Shows a paged, pull-to-refresh list of notes for one chat group, plus a floating tool menu that
 * opens note, vote and question screens. initIntentData reads the group, classroom and status
 * arguments and starts the first load. getDataList sends groupId, roomId and page to ChatApi, and
 * its handler either replaces or extends dataList, the list the adapter was given, depending on
 * isInit. Pulling down resets page to 1 and isInit to true, and pulling up raises page, so each
 * load's page is set before its request starts. Item taps open a note unless studio_status marks
 * the room as paid-only, and the show and close buttons animate the tool layout in and out.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity;
import com.gallenia.dhroster.qav.adapter.ReplayNoteAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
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

/**
 * Implementing OnRefreshListener2 gives separate pull-down and pull-up callbacks. The fragment is
 * also the single click listener for all tool views, and onClick tells them apart by view id.
 */
public class ReplayNoteFragment extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    // 定义常量
    private static final String TAG = "ReplayNoteFragment";
    private Activity activity;
    private PullToRefreshListView pull_refresh_list;
    /**
     * Page number sent with each request. It starts at 1, pull-down resets it to 1, each pull-up
     * raises it by one, and nothing lowers it when a page comes back empty.
     */
    private int page=1;
    /**
     * The response handler mutates this list in place and then notifies the adapter that was built
     * on it, so the list object must not be replaced.
     */
    private List<PayBestListBean.LessionBean> dataList;
    private ReplayNoteAdapter adapter;
    /**
     * True when the next non-empty response should replace the list rather than extend it.
     * Pull-down sets it, and the first replacement clears it. An empty first page leaves it true,
     * which is also what lets the empty view be attached.
     */
    private boolean isInit = true;
    private String studio_id = ""; // 直播室id
    private String roomId = ""; // 教室id
    private String groupId = ""; // 聊天组id
    private String room_user_id; //教室用户ID
    private String studio_desc; //直播室简介
    private String studio_title; // 直播室标题
    private String studio_status = ""; // 直播教室状态，4、5、6时需付费后才可查看
    private ImageView bottom_show_btn,bottom_close_btn;
    private RelativeLayout tool_layout;
    private TextView data_tv,vote_tv, ask_tv;
    // 列表控件
    private ListView listView;
    // 没有数据时
    protected View emptyView;
    /**
     * Inflated twice, first in initEmptyView and again in initErrorView. The field ends up holding
     * the later view, whose reload text has the click listener.
     */
    private View errorView;  // 网络错误
    private TextView text_reload;
    @Override
    public int getLayoutId() {
        return R.layout.replay_note_frg;
    }

    /**
     * Reads activity for the header view and pixel sizes, so initIntentData must already have set
     * it.
     */
    @Override
    public void initView() {
        // 初始化PullToRefreshListView及底部按钮
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        bottom_show_btn = (ImageView) findViewById(R.id.bottom_show_btn);
        bottom_close_btn = (ImageView) findViewById(R.id.bottom_close_btn);
        tool_layout = (RelativeLayout) findViewById(R.id.tool_layout);
        data_tv = (TextView) findViewById(R.id.data_tv);
        vote_tv = (TextView) findViewById(R.id.vote_tv);
        ask_tv = (TextView) findViewById(R.id.ask_tv);
        // 初始状态隐藏布局
        tool_layout.setVisibility(View.GONE);
        // 设置上下拉刷新模式 BOTH--同时支持上拉下拉
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上下拉监听
        pull_refresh_list.setOnRefreshListener(this);
        // 得到实际的ListView
        listView = pull_refresh_list.getRefreshableView();
        // listView的divider
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.transparent)));
        // 每条item间的divider的高度
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
        // An 8dp strip in the main background colour becomes a list header, so it takes a click
        // position ahead of the data rows.
        View v = new View(activity);
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DHRosterUIUtils.dip2px(activity, 8));
        v.setLayoutParams(p);
        v.setBackground(new ColorDrawable(getResources().getColor(
                R.color.bg_color_main2)));
        listView.addHeaderView(v);
        // The list and adapter are created empty here and filled only by the getDataList response.
        dataList = new ArrayList<PayBestListBean.LessionBean>();
        adapter = new ReplayNoteAdapter(activity, dataList);
        listView.setAdapter(adapter);
        // Order matters: initErrorView runs after initEmptyView, so errorView is replaced by the
        // copy that has the reload listener.
        initEmptyView();
        initLoadView();
        initErrorView();

    }
    /**
     * Creates the inherited loadingView and marks it visible.
     */
    private void initLoadView(){
        loadingView = new LoadingView(activity);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView
                .findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping reload shows a wait dialog and an error toast, then finishes the host
                // activity. It closes the screen rather than repeating the request.
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                ToastUtil.showCustomToast(activity, "出错了,请重试", 2, 1);

                getActivity().finish();
            }
        });
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mini_empty, null);
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取数据列表
     */
    private void getDataList() {
        // Each load shows a progress dialog, including loads started by a pull gesture. onSuccess
        // dismisses it first thing, and onFailure dismisses it as well.
        ProgressUtil.showProgressDialog(getActivity());
        // groupId, roomId and page are read when the call is made, so callers must update page
        // before calling.
        ChatApi.getDataList(groupId, roomId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                // Decodes the body with the platform default charset.
                String result = new String(responseBody);
                LogFactory.createLog("ReplayNoteFragment").d("getDataList result:" + result);
                  Map<String, Object> map = ImJsonParse.getJsonParse().parseDataList1(result);
                try {
                    //返回码
                    // The cast needs an Integer under "code". A missing code throws, and the catch
                    // below handles it.
                    int code = (int) map.get("code");
                    String msg = (String) map.get("msg");
                    // A non-zero code leaves dataList untouched and only stops the refresh
                    // indicator.
                    if (code == 0) {
                        List<PayBestListBean.LessionBean> allDataEntityList = (List<PayBestListBean.LessionBean>) map
                                .get("allDataEntityList");
                        // Example: the first load returns 10 rows with isInit true, so the list is
                        // cleared and holds 10. A pull-up for page 2 returning 10 appends them,
                        // giving 20. A later page returning none changes nothing, because the
                        // empty view is attached only while isInit is still true.
                        if (allDataEntityList != null && allDataEntityList.size() > 0) {
                            if (isInit) {
                                // Clearing before adding makes a pull-down replace the earlier
                                // rows instead of duplicating them.
                                dataList.clear();
                                dataList.addAll(allDataEntityList);
                                adapter.notifyDataSetChanged();
                                isInit = false;
                            } else {
                                dataList.addAll(allDataEntityList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isInit) {
                                // Registers the empty view only when a first-page load comes back
                                // with no rows.
                                listView.setEmptyView(emptyView);
                            }
                        }
                    }
                    // The pull indicator is stopped whatever the code.
                    pull_refresh_list.onRefreshComplete();
                    ProgressUtil.dismissProgressDialog();
                } catch (Exception e) {
                    // An exception while reading the map goes to onFailure with that exception,
                    // which dismisses the dialog and stops the pull indicator.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only logged; the user gets no message, and the list keeps its
                // current rows.
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
            }
        });
    }

    /**
     * Sets activity, which initView needs, and starts the first load. The load's handler writes
     * into dataList, adapter and pull_refresh_list, so those must exist by the time the response
     * arrives.
     */
    @Override
    public void initIntentData() {
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            room_user_id = arguments.getString("room_user_id");
            // Description and title default to an empty string; the other values are null when
            // their key is absent.
            studio_desc = arguments.getString("studio_desc", "");
            studio_title = arguments.getString("room_title", "");
            studio_id = arguments.getString("studio_id");
            // The argument keys differ from the field names: roomId comes from "classroom_id" and
            // groupId from "groupid".
            roomId = arguments.getString("classroom_id");
            groupId = arguments.getString("groupid");
            studio_status = arguments.getString("studio_status");
        }
        getDataList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // All six tool views share this fragment as listener, and onClick dispatches on their ids.
        tool_layout.setOnClickListener(this);
        bottom_show_btn.setOnClickListener(this);
        bottom_close_btn.setOnClickListener(this);
        ask_tv.setOnClickListener(this);
        vote_tv.setOnClickListener(this);
        data_tv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position=0的item是headeview
                if (studio_status.equals("4") || studio_status.equals("5") || studio_status.equals("6")) {
                    // Statuses 4, 5 and 6 block opening any note and show a payment toast instead.
                    ToastUtil.showCustomToast(activity, "付费后，才可以查看", 3, 1);
                } else {
                    Bundle bundle = new Bundle();
                    // Reads the row two below the click position, so a click at position 2 reads
                    // dataList index 0. The row's PayBestListBean is cast to DataItemBean to get
                    // the note id passed as note_id.
                    bundle.putString("note_id", ((PayBestListBean.DataItemBean) dataList.get(position - 2).getPayBestListBean()).getId());
                    bundle.putString("group_id", groupId);
                    DHRosterUIUtils.startActivity(activity, ChatReceiveNoteActivity.class, bundle);
                }

            }
        });
    }

    /**
     * 切换其他fragment时，隐藏按钮弹窗
     */
    @Override
    public void onStop() {
        // Collapses the tool menu on stop, so the fragment comes back with the show button visible
        // and the layout hidden.
        bottom_show_btn.setVisibility(View.VISIBLE);
        tool_layout.setVisibility(View.GONE);
        super.onStop();
    }

    /**
     * 下拉刷新时触发
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // isInit and page are set before the request because the request reads page and the
        // handler reads isInit.
        isInit = true;
        page = 1;
        getDataList();
    }

    /**
     * 上拉加载更多时触发
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // isInit is left as it is, so the result is appended. Example: with page 1 loaded, two
        // pull-ups request pages 2 and 3.
        page += 1;
        getDataList();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_tv:// 提问
                sendQuestion();
                break;
            case R.id.tool_layout:// 按钮弹出层布局
                // A tap on the open tool layout's backdrop hides it at once, without the
                // animations used by the buttons.
                tool_layout.setVisibility(View.GONE);
                bottom_show_btn.setVisibility(View.VISIBLE);
                break;

            case R.id.bottom_close_btn:// 关闭按钮的点击

                // When the close button's rotation starts, the tool layout begins a 200 ms fade
                // from opaque to clear and is set GONE when that fade ends. The show button
                // reappears only when the rotation ends.
                Animation anim_0to45 = AnimationUtils.loadAnimation(activity, R.anim.rotate_45to0_anim);
                anim_0to45.setInterpolator(new LinearInterpolator());
                anim_0to45.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        final AlphaAnimation alphaAnmi = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnmi.setDuration(200);
                        alphaAnmi.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tool_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        tool_layout.startAnimation(alphaAnmi);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottom_show_btn.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                if (anim_0to45 != null) {
                    bottom_close_btn.startAnimation(anim_0to45);
                }
                break;
            case R.id.vote_tv:// 投票
                sendVoteMsg();
                break;
            case R.id.data_tv://资料
                sendNoteMsg();
                break;

            case R.id.bottom_show_btn:// 显示按钮的点击
                // Opening mirrors closing. The show button rotates while the tool layout fades in
                // over 300 ms. The layout is set VISIBLE as the fade starts, and the show button hides
                // when the rotation ends.
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_0to45_anim);
                anim.setInterpolator(new LinearInterpolator());
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        final AlphaAnimation alphaAnmi = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnmi.setDuration(300);
                        tool_layout.setVisibility(View.VISIBLE);
                        tool_layout.startAnimation(alphaAnmi);
                        alphaAnmi.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Repeats the VISIBLE set made at the fade's start, so the layout
                                // stays shown once the fade completes.
                                tool_layout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding the show button waits for its rotation to finish, so the rotation
                        // stays visible while it runs.
                        bottom_show_btn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                if (anim != null) {
                    bottom_show_btn.startAnimation(anim);
                }
                break;
        }
    }

    /**
     * 写笔记
     */
    private void sendNoteMsg() {
        // Opens the note editor for this group. groupId is passed under the "user_id" key with
        // note_type 0, chat_type 1 and an empty chat_name.
        Bundle bundle = new Bundle();
        bundle.putInt("note_type", 0);// 笔记布局类型
        bundle.putInt("chat_type", 1);// 聊天类型
        bundle.putString("chat_name", "");//聊天过程中对象昵称
        bundle.putString("user_id", groupId);
        DHRosterUIUtils.startActivity(activity, ChatWriteNoteActivity.class, bundle);
    }

    /**
     * 发起投票
     */
    private void sendVoteMsg() {
        Bundle bundle = new Bundle();
        // The vote screen gets only the group id under "group_id".
        bundle.putString("group_id", groupId);
        DHRosterUIUtils.startActivity(activity, PublishVoteActivity.class, bundle);
    }

    /**
     * 提问
     */
    private void sendQuestion() {
        Bundle bundle = new Bundle();
        // Questions are sent to the same group, with its id under "group_id".
        bundle.putString("group_id", groupId);
        DHRosterUIUtils.startActivity(activity, QueAnsSendActivity.class, bundle);
    }
}
