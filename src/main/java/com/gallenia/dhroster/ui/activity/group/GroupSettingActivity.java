/*
 * Shows a chat group's settings: a member grid, the group name, the linked activity title and a
 * message-reminder switch, plus rows that open the member list, notices, learning tools and
 * activity detail, or clear the chat history. onCreate reads the group id, name and origin from
 * the intent, then initView fills the screen from the GroupBean cached in RosterData and requests
 * the group info from the server, refreshing the screen from the cache when that succeeds.
 * Toggling the switch uploads 1 or 0 and, on success, writes the flag back into the cached bean.
 * group_id keys every request and every screen opened from here, and groupBean is shared by the
 * callbacks and stays null when the cache has no entry.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.GroupBean;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.imhelper.IMMsgHelper;
import com.gallenia.dhroster.ui.activity.active.ActivityDetailForActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.chat.ShowGroupMemActiviy;
import com.gallenia.dhroster.ui.activity.myself.InfoUtil;
import com.gallenia.dhroster.ui.adapter.group.GridViewGroupUserAdapter;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.NoScrollGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class GroupSettingActivity extends RosterAbscractActivity {


    @InjectView(R.id.left_iv)
    ImageView left_iv;

    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;

    @InjectView(R.id.remind_switch)
    ToggleButton remind_switch;

    @InjectView(R.id.group_setting_gridview)
    NoScrollGridView group_setting_gridview;

    @InjectView(R.id.group_name)
    TextView tv_group_name;

    @InjectView(R.id.all_group_members_tv)
    TextView all_group_members_tv;

    @InjectView(R.id.group_message_clear_lay)
    RelativeLayout group_message_clear_lay;

    @InjectView(R.id.all_group_members_lay)
    RelativeLayout all_group_members_lay;

    @InjectView(R.id.group_notice_lay)
    RelativeLayout group_notice_lay;

    @InjectView(R.id.group_learn_lay)
    RelativeLayout group_learn_lay;

    @InjectView(R.id.group_active_lay)
    RelativeLayout group_active_lay;

    @InjectView(R.id.group_active)
    TextView group_active;

    @InjectView(R.id.above_group_message_clear_lay_line)
    View above_group_message_clear_lay_line;


    /**
     * Stays null when the intent carries no extras, and "" when the extras lack the key.
     */
    private String group_id;

    private String group_name;

    private final String TAG = "GroupSettingActivity";

    private GridViewGroupUserAdapter adapter;

    /**
     * When from_where equals this value, initView hides the clear-history row and its divider.
     */
    public static final int FROM_LESSION_DETAIL = 1;


    /**
     * These keys are used both to read this screen's own extras and to pass data to the screens
     * opened from onClick.
     */
    public static final String GROUP_NAME = "group_name";

    public static final String GROUP_ID = "group_id";

    public static final String FROM_WHERE = "from_where";

    private int from_where = 0;


    /**
     * Created once in initView and reused for every tap on the clear-history row.
     */
    private Dialog dialog;

    /**
     * Alias of this, handed to helpers and adapters that need an Activity.
     */
    private Activity activity;

    private GroupBean groupBean;


    @Override
    public String getTitleCenter() {
        return getString(R.string.chat_info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_setting_activity;
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters: initData must run first because initView reads
        // from_where and group_id. initView runs before initListener, so its setChecked call on
        // the switch fires no listener and triggers no upload.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        initData();
        initView();
        initListener();
        setTitle();
    }

    private void initListener() {
        group_message_clear_lay.setOnClickListener(this);
        all_group_members_lay.setOnClickListener(this);
        group_notice_lay.setOnClickListener(this);
        group_learn_lay.setOnClickListener(this);
        group_active_lay.setOnClickListener(this);

        // A checked switch uploads 1 and an unchecked one uploads 0, matching the msgFlag value
        // that is later stored on success.
        remind_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uploadReceiveMark(1);
                } else {
                    uploadReceiveMark(0);
                }
            }
        });

        group_setting_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same member list that was handed to the adapter, so the
                // tapped cell maps to that UserBean.
                UserBean userBean = groupBean.getMemberList().get(position);
                if (userBean != null) {
                    ChatUIUitl.startUserDetail(activity, userBean.getUser_id());
                }
            }
        });

    }

    private void initData() {
        // Without extras all three fields keep their defaults, so from_where stays 0 and the full
        // layout is shown.
        if (DHRosterUIUtils.hasBundle(activity)) {
            group_id = this.getIntent().getExtras().getString(GROUP_ID, "");
            group_name = this.getIntent().getExtras().getString(GROUP_NAME, "");
            from_where = this.getIntent().getExtras().getInt(FROM_WHERE, 0);
        }
    }

    private void setTitle() {
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText(getResources().getString(R.string.chat_setting));
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

    }


    private void getGroupInfo() {
        LogFactory.createLog(TAG).d("remote result:" + "id" + group_id);
        // Response codes are handled as follows: 0 refreshes the screen, 2000 posts
        // TOKEN_CODE_ERROR to the application handler with the code as obj, and any other code is
        // ignored.
        UserApi.getGroupInfoById(group_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse()
                        .parseGroupInfoById(result);
                try {
                    // A missing or non-integer "code" throws here, and the catch below routes that
                    // exception to onFailure, which only prints the stack trace.
                    int code = (int) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        // The screen is refreshed from the cache in RosterData, not from the
                        // parsed map. For example, a group with 5 members shows "全部群成员(5)".
                        groupBean = RosterData.getInstance().getGroupMap(group_id);
                        if (groupBean != null) {
                            adapter.setUsers(groupBean.getMemberList());
                            all_group_members_tv.setText("全部群成员(" + groupBean.getMemberList().size() + ")");
                            group_active.setText(groupBean.getActivity_title());
                            tv_group_name.setText(groupBean.getName());
                            adapter.notifyDataSetChanged();
                            // This callback runs after initListener has attached the switch
                            // listener, so when the cached flag differs from the switch's current
                            // state, setChecked here also calls uploadReceiveMark.
                            remind_switch.setChecked(InfoUtil.getRemind(groupBean.getMsgFlag()));
                            LogFactory.createLog(TAG).d("remote result:" + "remind_switch" + groupBean.getMsgFlag());
                        }
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }


    private void uploadReceiveMark(final int mark) {
        LogFactory.createLog(TAG).d("remote result:" + "id" + group_id);
        // Uses the same response codes as getGroupInfo, but parses the response with parseCommon.
        UserApi.uploadReceiveMark(group_id, mark, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse()
                        .parseCommon(result);
                try {
                    int code = (int) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        // If no bean was cached, the server still receives the new mark, but the
                        // local cache is left unchanged.
                        if (groupBean != null) {
                            groupBean.setMsgFlag(mark);
                            RosterData.getInstance().setGroupMap(group_id, groupBean);
                            LogFactory.createLog(TAG).d("remote result:" + "remind_switch" + groupBean.getMsgFlag());
                        }
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    protected void initView() {
        // Opened from a lesson detail, the screen hides the clear-history row together with the
        // divider line above it.
        if (from_where == FROM_LESSION_DETAIL) {
            group_message_clear_lay.setVisibility(View.GONE);
            above_group_message_clear_lay_line.setVisibility(View.GONE);
        }
        // The adapter starts with an empty list so the grid is valid before any group data
        // arrives, and setUsers later swaps in the member list.
        adapter = new GridViewGroupUserAdapter(activity, new ArrayList<UserBean>());
        group_setting_gridview.setAdapter(adapter);

        // Cached data is shown right away, and getGroupInfo below refreshes it when the server
        // replies.
        groupBean = RosterData.getInstance().getGroupMap(group_id);
        if (groupBean != null) {
            tv_group_name.setText(groupBean.getName());
            adapter.setUsers(groupBean.getMemberList());
            all_group_members_tv.setText("全部群成员(" + groupBean.getMemberList().size() + ")");
            group_active.setText(groupBean.getActivity_title());
            adapter.notifyDataSetChanged();
            remind_switch.setChecked(InfoUtil.getRemind(groupBean.getMsgFlag()));
            LogFactory.createLog(TAG).d("remote result:" + "remind_switch" + groupBean.getMsgFlag());
        }
        getGroupInfo();
        // Build the clear-history confirmation up front and keep it hidden until requested
        dialog = DialogHelper.showChooseDialogNoTitle(activity, "确定清空聊天记录?", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the group conversation and its local messages, then finishes any open
                // ChatNewActivity that AppManager still tracks, so that screen no longer shows the
                // cleared history. After that, this screen closes itself.
                IMMsgHelper.deleteConversationAndLocalMsgs(TIMConversationType.Group, group_id);
                ChatNewActivity activity1 = (ChatNewActivity) AppManager.getActivity(ChatNewActivity.class);
                if (activity1 != null) {
                    activity1.dispose();
                }
                dispose();
            }
        });
        dialog.dismiss();
    }

    /**
     * setResult(-1) equals Activity.RESULT_OK. It is set before finish() so the result reaches the
     * caller.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        setResult(-1);
        finish();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.group_message_clear_lay:
                dialog.show();
                break;
            case R.id.all_group_members_lay:
                bundle = new Bundle();
                bundle.putString(GROUP_ID, group_id);
                bundle.putString(GROUP_NAME, group_name);
                DHRosterUIUtils.startActivity(activity, ShowGroupMemActiviy.class, bundle);
                break;
            case R.id.group_notice_lay:
                bundle = new Bundle();
                bundle.putString(GROUP_ID, group_id);
                DHRosterUIUtils.startActivity(activity, GroupNoticeForActivity.class, bundle);
                break;

            case R.id.group_learn_lay:
                bundle = new Bundle();
                bundle.putString(GROUP_ID, group_id);
                DHRosterUIUtils.startActivity(activity, GroupLearnToolsForActivity.class, bundle);
                break;

            // The activity detail opens only when a GroupBean has been loaded, and its activity_id
            // is passed under the "activity_id" key.
            case R.id.group_active_lay:
                if (groupBean != null) {
                    bundle = new Bundle();
                    String activity_id = groupBean.getActivity_id();
                    bundle.putString("activity_id", activity_id);
                    DHRosterUIUtils.startActivity(activity, ActivityDetailForActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }
}
