/*
 * Shows the settings screen for a one-to-one chat: the peer's name and round avatar, a row that
 * opens the peer's details, and a row that clears the chat history. onCreate reads the peer id
 * from the intent extras. initView then fills the header either from the RosterData user cache or,
 * on a cache miss, after a UserApi request whose parsed reply is expected to refill that cache.
 * Confirming the clear dialog deletes the C2C conversation with its local messages, then closes
 * any open ChatNewActivity and this screen through dispose.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.imhelper.IMMsgHelper;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMConversationType;

import java.util.Map;

import org.apache.http.Header;

public class ChatSettingActivity extends RosterAbscractActivity {

    /**
     * Extra key under which callers pass the peer's user id; initData reads it.
     */
    public static final String CHAT_ID = "user_id";
    public static final String CHAT_NAME = "user_name";

    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;

    @InjectView(R.id.headimg_iv)
    ImageView headimg_iv;
    @InjectView(R.id.username_tv)
    TextView username_tv;

    @InjectView(R.id.remind_switch)
    ToggleButton remind_switch;

    @InjectView(R.id.chat_message_clear_lay)
    RelativeLayout chat_message_clear_lay;
    @InjectView(R.id.user_lay)
    RelativeLayout user_lay;


    /**
     * Holds this instance so the anonymous listeners and HTTP callbacks can use it as their
     * Context.
     */
    private Activity activity;

    /**
     * Peer user id from the intent. It stays null when no bundle was passed, and in that case
     * initView skips loading the header.
     */
    private String chat_id;
    private UserBean userBean;
    /**
     * Confirmation dialog built once in initView and shown by onClick each time the clear row is
     * tapped.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        activity = this;
        AppManager.getAppManager().addActivity(this);

        // initData must run before initView, because initView decides from chat_id whether to load
        // the peer's data.
        initData();
        initView();
    }

    private void initData() {
        if (DHRosterUIUtils.hasBundle(activity)) {
            chat_id = getIntent().getExtras().getString(CHAT_ID);
        }
    }

    private void initView() {
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText(getResources().getString(R.string.chat_setting));
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dispose();
            }
        });

        // Both rows share this activity as their listener; onClick tells them apart by view id.
        user_lay.setOnClickListener(this);
        chat_message_clear_lay.setOnClickListener(this);

        // A cached UserBean is shown at once. Only a cache miss costs a network request and a
        // progress dialog.
        if (chat_id != null) {
            userBean = RosterData.getInstance().getChatUserMap(chat_id);
            if (userBean != null) {
                updateUI();
            } else {
                getChatUserInfo();
            }
        }

        remind_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });


        // Confirm action: deletes the C2C conversation and its locally stored messages for
        // chat_id. It then finishes any open ChatNewActivity, and finally this screen.
        dialog = DialogHelper.showChooseDialogNoTitle(activity, "确定清空聊天记录?", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IMMsgHelper.deleteConversationAndLocalMsgs(
                        TIMConversationType.C2C, chat_id);

                ChatNewActivity chatNewActivity = (ChatNewActivity) AppManager
                        .getActivity(ChatNewActivity.class);

                if (chatNewActivity != null) {
                    chatNewActivity.dispose();
                }

                dispose();
            }
        });

        // The dialog is dismissed right after it is built, so it stays hidden until the clear
        // row's click calls show().
        dialog.dismiss();

    }


    /**
     * Requires userBean to be non-null, and both callers check this. The avatar is loaded from the
     * small-head URL that OSSUtil derives and is cropped to a circle, with user_icon shown both
     * while loading and when loading fails.
     */
    private void updateUI() {
        username_tv.setText(userBean.getTruename());
        Glide.with(activity)
                .load(OSSUtil.getSmallHeadUrl(userBean.getAvatar()))
                .crossFade()
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(activity))
                .into(headimg_iv);
    }


    /**
     * Shows a progress dialog and requests the peer's record by id. The user is not read from the
     * reply map: on code 0 the bean is taken again from RosterData, so the parse step must have
     * stored it there. If it is still absent, the header stays empty.
     */
    private void getChatUserInfo() {
        ProgressUtil.showProgressDialog(activity);
        UserApi.getUsersById(chat_id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] header, byte[] text) {
                String result = new String(text);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);

                Map<String, Object> map = JsonParse.getJsonParse().parseUserInfoByIds(result);
                try {
                    // A missing or non-integer code makes this cast throw. The catch below then
                    // reports the problem through onFailure, the same way as a transport error.
                    int t_code = (int) map.get("code");
                    String t_msg = (String) map.get("msg");
                    if (t_code == 0) {
                        userBean = RosterData.getInstance().getChatUserMap(chat_id);
                        if (userBean != null) {
                            updateUI();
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
                // Reached on every success path, including after the catch, so the progress dialog
                // is dismissed whatever code came back.
                ProgressUtil.dismissProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    @Override
    public String getTitleCenter() {
        return getString(R.string.chat_setting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_setting_activity;
    }

    /**
     * Routes clicks from the two rows registered in initView. The user row opens the peer's detail
     * screen with chat_id, and the clear row shows the prepared confirmation dialog.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_lay:
                NoFriendDetailActivity.startFriendDetail(activity, chat_id);
                break;
            case R.id.chat_message_clear_lay:
                dialog.show();

                break;
            default:
                break;
        }
    }

    /**
     * Removes this activity from AppManager's list, then sets RESULT_OK before finish() so the
     * caller receives that result when this screen closes.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        setResult(Activity.RESULT_OK);
        finish();
    }


}
