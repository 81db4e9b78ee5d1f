/*
 * Shows the chat groups of one classroom and opens either the join page or the group chat for a
 * tapped row. initIntentData reads the classroom model and ids from the activity's intent, and
 * initView builds the loading, list and error views. initData attaches an adapter over
 * classgroupBeanArrayList, and handlerView copies the model's group list into it, both on resume
 * and after getLessionDetaiList succeeds. Error codes and failed requests end in setErrorView,
 * which swaps the list's empty view for the error layout. Pull-to-refresh stays disabled and its
 * callbacks are empty.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.qav.adapter.LessionChatAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class LessionChatListFragment extends RosterFragment implements PullToRefreshBase.OnRefreshListener2{
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_NAME = "room_name";

    private static final String TAG = "LessionChatListFragment";

    private final int INIT_TYPE = 0;
    private final int REFRESH_TYPE = 1;

    private PullToRefreshListView pull_refresh_list;
    private ListView listView;
    private LinearLayout chat_list_layout;
    protected View emptyView;
    private View errorView;
    private TextView text_reload;

    private Activity activity;

    private ModelClassRoomDtails modelClassRoomDtails = null; // 数据
    private LessionChatAdapter lessionChatAdapter;
    private ArrayList<ModelClassRoomDtails.ClassroomBean.ClassgroupBean> classgroupBeanArrayList; // 数据

    private String roomId = ""; // 室ID
    private String roomName; // 课程标题
    private String groupId = ""; // 群组ID

    private int page = 1;

    /**
     * Holds the instance whose initIntentData ran last.
     */
    public static LessionChatListFragment lessionChatListFragment ;
    public static boolean isGetData = false;

    @Override
    public int getLayoutId() {
        return R.layout.lession_chat_list_frg;
    }

    @Override
    public void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        chat_list_layout = (LinearLayout) findViewById(R.id.chat_list_layout);
        initHeaderView();
        initLoadView();
        initListView();
        // initLoadView just showed the loading view and hid the list, and this call reverses both,
        // leaving the list visible with errorView as its empty view.
        setErrorView();
    }

    private void initLoadView() {
        // Built from the activity field, so initIntentData must have run before initView.
        loadingView = new LoadingView(activity);
        chat_list_layout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        pull_refresh_list.setVisibility(View.GONE);
    }

    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(
                R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initEmptyView() {

    }

    private void initHeaderView() {

    }

    private void initListView() {
        pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions are shifted by one, so row 1 opens the first group and row 3 the third.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入聊天
                ModelClassRoomDtails.ClassroomBean.ClassgroupBean classgroupBean = classgroupBeanArrayList.get(position -1);
                // Only is_join "0" opens the join page; either way the tapped row's group opens.
                if (("0").equals(classgroupBean.getIs_join())){
                    //进入加入讲座聊天群页面
                    Bundle bundle = new Bundle();
                    // The join page receives the group's id and title under group_id and
                    // group_title.
                    bundle.putString("group_id",classgroupBean.getGroup_id());
                    bundle.putString("group_title",classgroupBean.getGroup_title());
                    DHRosterUIUtils.startActivity(activity,LessionJoinChatGroupActivity.class,bundle);
                }else {
                    //群聊
                    ChatNewActivity.startGroupChatActivity(activity,classgroupBean.getGroup_id(),classgroupBean.getGroup_title());
                 }
             }
        });
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.list_divider)));
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0.5f));// 设置分隔线的高度
        // setNestedScrollingEnabled exists only from API 21, hence the version check. It lets the
        // list take part in a nested-scrolling parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ //适用于Android5.0以上系统
            listView.setNestedScrollingEnabled(true);
        }

    }

    @Override
    public void initIntentData() {
        activity = getActivity();
        lessionChatListFragment = this;
        if (DHRosterUIUtils.hasBundle(activity)) {

            modelClassRoomDtails = (ModelClassRoomDtails) getActivity().getIntent().getExtras().getSerializable("content");
            // getString with a default falls back to the static value held by
            // LessionDetailActivity1 when the key is absent or maps to null.
            roomId = getActivity().getIntent().getExtras().getString("room_id", LessionDetailActivity1.room_id); // 室ID
            groupId = getActivity().getIntent().getExtras().getString("group_id", LessionDetailActivity1.group_id); // 群组ID
            roomName = getActivity().getIntent().getExtras().getString(ROOM_NAME,LessionDetailActivity1.group_name);

        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Creates a fresh empty list on every initData, which handlerView then fills.
        classgroupBeanArrayList= new ArrayList<ModelClassRoomDtails.ClassroomBean.ClassgroupBean>();
        lessionChatAdapter = new LessionChatAdapter(activity,classgroupBeanArrayList);
        listView.setAdapter(lessionChatAdapter);
    }

    private void handlerView(){

        // With no model nothing changes, so whichever loading or error state is showing stays.
        if(modelClassRoomDtails != null){
            loadingView.setVisibility(View.GONE);
            pull_refresh_list.setVisibility(View.VISIBLE);
            // Overwrites the groupId and roomName read from the intent with the model's values.
            groupId = modelClassRoomDtails.getClassroom().getGroup_id(); // 讲座群组ID；
            roomName = modelClassRoomDtails.getClassroom().getTitle();
            ArrayList<ModelClassRoomDtails.ClassroomBean.ClassgroupBean> tempClassGroupList = (ArrayList) modelClassRoomDtails.getClassroom().getClassgroup_list();
            // An empty or missing group list leaves the earlier rows in place, and the mode is
            // disabled again, as initListView already did.
            if(tempClassGroupList == null || tempClassGroupList.size() == 0){
                pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
            }else{
                // Clearing goes through the adapter's list while adding goes through the field, so
                // this replaces the rows only while the adapter holds classgroupBeanArrayList
                // itself.
                lessionChatAdapter.getClassgroupBeanList().clear();
                classgroupBeanArrayList.addAll(tempClassGroupList);
                lessionChatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after initData, so a resume before that skips handlerView.
        // Otherwise each resume rebuilds the rows from the current model.
        if(lessionChatAdapter != null) {
            handlerView();
            lessionChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }


    private void getLessionDetaiList(){
        ChatApi.classDetails(roomId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                LogFactory.createLog(TAG).d("remote result:friend" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseClassRoomDetails(result);
                try {
                    // A missing code unboxes null and throws, which is only printed, so no error
                    // view is shown for parse problems.
                    int code = (Integer) map.get("code"); // 0,成功
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        modelClassRoomDtails = (ModelClassRoomDtails) map.get("content");
                        handlerView();
                    } else {
                        // Code 2000 is forwarded to the application handler as TOKEN_CODE_ERROR.
                        // Other codes log the server message but toast a generic failure text.
                        if (code == 2000) {
                            Message message = new Message();
                            message.what = AppConstant.TOKEN_CODE_ERROR;
                            message.obj = code;
                            RosterApplication.getContext().handler.sendMessage(message);
                        } else {

                            LogFactory.createLog(TAG).e(msg);
                            ToastUtil.showToast(activity,
                                    activity.getString(R.string.handle_fail));
                        }

                        // Both non-zero branches end here.
                        setErrorView(); // 数据返回失败；
                    }
                }catch (Exception e){
                    e.printStackTrace();
                   }
               }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // Transport failures show the error view as well.
                setErrorView();
            }
        });
    }
    public void setErrorView() {
        loadingView.setVisibility(View.GONE);
        // The error layout is visible only while the list has no rows, since it is set as the
        // empty view. onRefreshComplete ends any running refresh indicator.
        pull_refresh_list.setEmptyView(errorView);
        pull_refresh_list.setVisibility(View.VISIBLE);
        pull_refresh_list.onRefreshComplete();
    }
}
