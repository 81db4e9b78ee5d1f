/*
 * Lists the members of a group, each row showing a name and a round avatar, and lets the user pick
 * one to insert into the message input of the open chat. onCreate reads the group id. initView
 * then takes the group from the RosterData cache or, if it is absent, requests it through UserApi
 * and fills the adapter once the parsed reply has placed the group in the cache. Tapping a member
 * hands its name and id to ChatNewActivity and closes this screen.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.GroupBean;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class GroupMemListActiviy extends RosterAbscractActivity {

    /**
     * Extra key for the group id; initData reads it.
     */
    public static final String GROUP_ID = "group_id";

    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.right_btn)
    Button right_btn;
    @InjectView(R.id.listview)
    ListView listview;

    private Activity activity;
    private String group_id;
    /**
     * Cached group whose member list backs the list rows and the click handler. It is null until
     * the cache or the remote request supplies it.
     */
    private GroupBean groupBean;
    private GroupMemListAdapter adapter;
    private List<String> list;

    private UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // initData must come before initView, which uses group_id for both the cache lookup and
        // the request.
        initData();

        setTitle();
        initView();
    }

    private void initData() {
        if (DHRosterUIUtils.hasBundle(activity)) {
            group_id = getIntent().getExtras().getString(GROUP_ID);
        }
    }

    private void initView() {
        // The request starts before the adapter exists. Its success callback uses adapter, so this
        // order relies on the reply being delivered after initView has returned.
        groupBean = RosterData.getInstance().getGroupMap(group_id);
        if(groupBean == null){
            getGroupInfo();
        }

        // Built after the cache lookup. When groupBean was found, the adapter shares the group's
        // member list directly; otherwise it starts with its own empty list.
        adapter = new GroupMemListAdapter();
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            // position indexes the group's member list. This matches the adapter rows because the
            // adapter either shares that list or was filled from it in the same order.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserBean userBean = groupBean.getMemberList().get(position);
                ChatNewActivity chatNewActivity = (ChatNewActivity) AppManager
                        .getActivity(ChatNewActivity.class);
                // The chosen member is used only when a ChatNewActivity is open. Otherwise the tap
                // is ignored and this screen stays open.
                if (chatNewActivity != null) {
                    // 设置输入框样式及内容
                    chatNewActivity.editmETMsgInput(userBean.getTruename(), userBean
                            .getUser_id());
                    dispose();//关闭本界面
                }
            }
        });

    }

    /**
     * Requests the group by id. As in the cache path, on code 0 the group is read back from
     * RosterData, so the parse step must store it there. The adapter's list is then refilled in
     * place and the list view redrawn.
     */
    private void getGroupInfo() {
        LogFactory.createLog("RosterAbscractActivity").d("remote result:id" + group_id);

        UserApi.getGroupInfoById(group_id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] header, byte[] text) {
                String result = new String(text);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);

                Map<String, Object> map = JsonParse.getJsonParse().parseGroupInfoById(result);
                try {
                    // A missing or non-integer code throws here and is passed to onFailure, which
                    // only prints the stack trace, so the list stays empty.
                    int t_code = (int) map.get("code");
                    String t_msg = (String) map.get("msg");
                    if (t_code == 0) {
                        groupBean = RosterData.getInstance().getGroupMap(group_id);
                        if (groupBean != null) {
                            // Clearing and refilling the adapter's own list keeps the same list
                            // reference that getView reads, instead of swapping in the group's
                            // list.
                            adapter.getList().clear();
                            adapter.getList().addAll(groupBean.getMemberList());
                            adapter.notifyDataSetChanged();
                        }
                    } else if (t_code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = t_code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(activity, t_msg);
                    }
                } catch (Exception e) {
                    onFailure(code, header, text, e);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the back arrow, which closes the screen, and sets the title text from member_list.
     */
    private void setTitle() {
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText(getString(R.string.member_list));

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dispose();
            }
        });
    }

    @Override
    public String getTitleCenter() {
        return "全部群成员";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_member_activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Removes this activity from AppManager's list and finishes it without setting a result.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        finish();
    }


    /**
     * Row views looked up once per inflated row and kept in the row's tag for reuse.
     */
    private static class ViewHolder {
        TextView name;
        ImageView avatar;
    }

    /**
     * Adapter over a list of UserBean. Item ids are positions, so they change whenever the list is
     * reordered.
     */
    class GroupMemListAdapter extends BaseAdapter {
        List<UserBean> userBeans = new ArrayList<UserBean>();
        private LayoutInflater inflater;

        public GroupMemListAdapter() {
            inflater = LayoutInflater.from(activity);
            if (groupBean != null) {
                userBeans = groupBean.getMemberList();
            }
        }

        public List<UserBean> getList() {
            return userBeans;
        }

        @Override
        public int getCount() {
            return userBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return userBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Reuses convertView with its tagged holder when one is given, and inflates a new row only
         * otherwise. A null member leaves a recycled row showing its previous name and avatar.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.show_group_mem_list_item,
                        null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.name);
                holder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserBean entity = userBeans.get(position);
            if (entity != null) {
                holder.name.setText(entity.getTruename());

                // The avatar is loaded from the small-head URL and circle-cropped, with user_icon
                // shown while loading and on error.
                String avatarUrl = OSSUtil.getSmallHeadUrl(entity.getAvatar());
                Glide.with(activity)
                        .load(avatarUrl)
                        .placeholder(R.drawable.user_icon)
                        .crossFade()
                        .transform(new GlideCircleTransform(activity))
                        .error(R.drawable.user_icon)
                        .into(holder.avatar);
            }

            return convertView;
        }

    }
}
