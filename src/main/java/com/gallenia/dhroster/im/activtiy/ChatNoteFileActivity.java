/*
 * Shows a study-note screen opened from a chat, either as an editor for a new note or as a
 * read-only view of an existing one, chosen by the NOTE_TYPE extra. initData reads the intent
 * extras and switches the injected views to suit the mode; initView wires the back arrow and sends
 * the send, profile and message taps to onClick. In read mode updateUI fills the author card,
 * directly for the current user or after getFriendInfo's request succeeds for anyone else. Once
 * the send dialog is confirmed, a written note returns to the caller as a result intent carrying
 * title and content extras.
 */
package com.gallenia.dhroster.im.activtiy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.gallenia.dhroster.im.utils.LinkMovementClickMethod;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.myself.JoinDhActivity;
import com.gallenia.dhroster.ui.activity.myself.myinfo.MyInfoActivity;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

/**
 * 聊天笔记功能类
 *
 */

public class ChatNoteFileActivity extends RosterAbscractActivity {
    /**
     * 从聊天会话记录跳转到聊天笔记页面类型，0为编写聊天笔记，1为查看聊天笔记
     */
    public static final String NOTE_TYPE = "note_type";

    /**
     * These values are compared against the NOTE_TYPE extra in initData.
     */
    public static final int TYPE_NOTE_WRITE = 0;
    public static final int TYPE_NOTE_READ = 1;

    /**
     * The values of NOTE_TITLE and NOTE_DESC are the same keys the send confirmation listener uses
     * in its result intent.
     */
    public static final String NOTE_TITLE = "title";
    public static final String NOTE_DESC = "content";
    public static final String NOTE_WRITER = "author";
    public static final String NOTE_USERID = "user_id";
    /**
     * Holds the note time in seconds, read with getInt and scaled to milliseconds in initData.
     */
    public static final String NOTE_TIME = "time";
    public static final String NOTE_CHAT_NAME = "chat_name";

    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;

    @InjectView(R.id.right_btn)
    Button right_btn;
    @InjectView(R.id.title_et)
    EditText title_et;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.tv_send)
    TextView tv_send;

    @InjectView(R.id.author_tv)
    TextView author_tv;
    @InjectView(R.id.time_tv)
    TextView tv_sendtime;

    @InjectView(R.id.iv_head)
    ImageView iv_head;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.my_info)
    TextView my_info;
    @InjectView(R.id.tv_send_message)
    TextView tv_send_message;
    @InjectView(R.id.my_layout)
    RelativeLayout my_layout;
    @InjectView(R.id.tv_content)
    TextView tv_content;//阅读聊天笔记时使用

    /**
     * The default applies only while no extras are present; initData overwrites it from NOTE_TYPE.
     */
    private int which_type = TYPE_NOTE_READ;
    /**
     * Chat name from the intent, shown in the send confirmation text.
     */
    private String to_who;//发送给谁
    private Activity activity;
    /**
     * Starts as an empty bean and is replaced by updateUI with the current user or the looked-up
     * friend.
     */
    private UserBean friendInfo = new UserBean();
    /**
     * User id of the note's author, set only in read mode; the profile tap and the chat start use
     * it.
     */
    private String author;
    /**
     * Filled with the author's real name by updateUI and passed to the one-to-one chat; it stays
     * empty until then.
     */
    private String user_name = "";
    /**
     * Holds the most recently shown dialog so join_listener can dismiss it.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        // Registration with AppManager is undone by finishActivity in dispose.
        AppManager.getAppManager().addActivity(this);

        this.activity = this;
        DHRosterUIUtils.hideKeyboard(left_iv);

        // initData applies the mode-specific visibility and text, and initView then sets the title
        // bar and listeners, which do not depend on the mode. Both work on the injected view
        // fields.
        initData();
        initView();
    }

    /**
     * 处理返回
     */
    private void dispose() {
        // Hides the keyboard before the window goes away, then removes the activity from
        // AppManager's list and finishes it.
        DHRosterUIUtils.hideKeyboard(left_iv);
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    private void initData() {
        // Without extras neither branch runs, and the views keep their layout defaults.
        if (DHRosterUIUtils.hasBundle(activity)) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without NOTE_TYPE opens the
            // editor.
            which_type = getIntent().getExtras().getInt(NOTE_TYPE);
            to_who = getIntent().getExtras().getString(NOTE_CHAT_NAME);

            // Write mode makes both text fields editable and hides the author card, the time and
            // the read-only content view.
            if (which_type == TYPE_NOTE_WRITE) {//编写聊天笔记

                tv_send.setVisibility(View.VISIBLE);

                title_et.setEnabled(true);
                title_et.setFocusable(true);
                title_et.setFocusableInTouchMode(true);

                et_content.setEnabled(true);
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);

                author_tv.setVisibility(View.GONE);
                tv_sendtime.setVisibility(View.GONE);
                my_layout.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                et_content.setVisibility(View.VISIBLE);

            } else if (which_type == TYPE_NOTE_READ) {//阅读聊天笔记

                author = getIntent().getExtras().getString(NOTE_USERID);

                if (author != null) {

                    // The user's own note is filled at once from local data; another author's card
                    // waits for the network lookup.
                    if (author.equals(RosterData.getInstance().getMy().getUser_id())) {

                        updateUI();

                        tv_send_message.setVisibility(View.GONE);
                    } else {


                        getFriendInfo();//请求用户信息，更新UI

                        tv_send_message.setVisibility(View.GONE);
                    }

                }

                String title = getIntent().getExtras().getString(NOTE_TITLE);
                String content = getIntent().getExtras().getString(NOTE_DESC);
                // If NOTE_TIME is missing, getInt gives 0 and the shown time is the epoch.
                int time = getIntent().getExtras().getInt(NOTE_TIME);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The long literal makes the multiplication run in long arithmetic; for example,
                // 3,000,000 seconds becomes 3,000,000,000 ms, which is past the int limit of
                // 2,147,483,647.
                String showTime = sdf.format(new Date(time * 1000L));
                tv_sendtime.setText(showTime);

                // Read mode swaps the editable content field for the text view that can hold
                // links, and locks the title.
                tv_content.setVisibility(View.VISIBLE);
                et_content.setVisibility(View.GONE);
                tv_send.setVisibility(View.GONE);

                title_et.setEnabled(false);
                title_et.setFocusable(false);
                title_et.setFocusableInTouchMode(false);

                LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The margins are in pixels: 1 at the top and 20 at the bottom.
                ly.setMargins(0, 1, 0, 20);
                tv_content.setLayoutParams(ly);

                title_et.setText(title);
                handlerNoteContent(content, tv_content);


            }
        }
    }


    /**
     * 处理笔记内容，使其具备URL功能
     */
    private void handlerNoteContent(String content, TextView tv) {
        // Null or empty content leaves the view's text unchanged.
        if (!TextUtils.isEmpty(content)) {
            final String cs = new String(content);
            // The map is keyed by each URL's start index in the content, with the matched text as
            // the value.
            final HashMap<Integer, String> urls = StringUtils.getURLMatcher(cs);
            if (urls.size() > 0) {
                SpannableString spStr = new SpannableString(cs);
                Iterator<Map.Entry<Integer, String>> iter = urls.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, String> entry = iter.next();
                    final int start = entry.getKey();
                    final String url = entry.getValue();
                    final int end = start + url.length();
                    spStr.setSpan(new ClickableSpan() {
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setColor(Color.parseColor("#0988fb"));
                                          ds.setUnderlineText(true);
                                      }

                                      @Override
                                      public void onClick(View widget) {
                                          final Bundle bundle = new Bundle();
                                          String resultUrl = "";
                                          if (!url.startsWith("http")) {
                                              resultUrl = "http://" + url;
                                          } else {
                                              resultUrl = url;
                                          }

                                          GeneralWebViewActivity.startActivity(activity, "", resultUrl);
                                      }
                                  }
                            , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // The transparent highlight stops a tapped link from painting a selection
                // background.
                tv.setHighlightColor(android.graphics.Color.TRANSPARENT);
                tv.setMovementMethod(LinkMovementClickMethod.getInstance());
                tv.setText(spStr);
            } else {
                // Content with no URLs is set as plain text without spans.
                tv.setText(cs);
            }

        }

    }

    private void initView() {

        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText("学习笔记");

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

        // The activity itself listens to these three views, and onClick tells them apart by id.
        tv_send.setOnClickListener(this);
        tv_send_message.setOnClickListener(this);
        my_layout.setOnClickListener(this);
    }

    @Override
    public String getTitleCenter() {
        return "学习笔记";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_notefile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send://发送笔记
                // Only the dialog's confirm button runs onClickListener, which sets the result and
                // closes the screen.
                dialog = DialogHelper.showChooseDialogNoTitle(activity, "确定将笔记发送给:" + to_who, getString(R.string.sure),
                        onClickListener);

                break;
            case R.id.my_layout://点击个人信息处
                ChatUIUitl.startUserDetail(activity, author);
                break;
            case R.id.tv_send_message://点击您未与对方产生联系,点击会话
                // The network check comes first; when offline, only a toast is shown and no
                // request is sent.
                if (DHRosterUIUtils.isNetworkConnected(activity)) {

                    UserApi.checkAccost(new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String result = new String(responseBody);
                            LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                            Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                            try {
                                Map<String, Object> resultMap = map;
                                // If "code" is missing, unboxing the null throws, and the catch
                                // below sends it to onFailure.
                                int code = (Integer) resultMap.get("code");
                                String msg = (String) resultMap.get("msg");

                                LogFactory.createLog("RosterAbscractActivity").e("code===>" + code + "msg===>" + msg);
                                // Code 0 opens a one-to-one chat with the author under user_name;
                                // 1102 offers joining; 1103 to 1106 ask the user to complete their
                                // profile; 2000 reports a token error; any other code shows the
                                // server message.
                                if (code == 0) {

                                    ChatNewActivity.startC2CChatActivity(activity, author, user_name);
                                } else if (code == 1102) {

                                    dialog = DialogHelper.showDialog(activity, getString(R.string.app_tip), getString(R.string.become_dh_member_str),
                                            getString(R.string.join_dh), join_listener);
                                } else if (code == 1103 || code == 1104 || code == 1105 || code == 1106) {
                                    dialog = DialogHelper.showDialog(activity, getString(R.string.app_tip), getString(R.string.complete_info_str),
                                            getString(R.string.complete_info), complete_listener);
                                    // For 1103 to 1106 the server message is also shown as a
                                    // toast, on top of the dialog.
                                    ToastUtil.showCustomToast(activity, msg, 3, 0);
                                } else if (code == 2000) {
                                    Message message = new Message();
                                    message.what = AppConstant.TOKEN_CODE_ERROR;
                                    message.obj = code;
                                    // The token error goes to the application-wide handler with
                                    // the code as the payload, instead of being handled here.
                                    RosterApplication.getContext().handler.sendMessage(message);
                                } else {
                                    ToastUtil.showCustomToast(activity, msg, 3, 0);
                                }

                            } catch (Exception e) {
                                // Parse and cast errors end in the same toast as a failed request.
                                onFailure(statusCode, headers, responseBody, e);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                            throwable.printStackTrace();
                            ToastUtil.showCustomToast(activity, getString(R.string.handle_fail), 3, 0);

                        }
                    });
                } else {
                    ToastUtil.showCustomToast(activity, getString(R.string.net_broken), 3, 1);
                }
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A result is set only when both the title and the content are non-empty; otherwise
            // the screen closes without setting one. The value -1 equals Activity.RESULT_OK.
            if (title_et.getText().length() > 0 && et_content.getText().length() > 0) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("title", title_et.getText().toString());
                resultIntent.putExtra("content", et_content.getText().toString());
                setResult(-1, resultIntent);
            }

            dispose();
        }
    };

    private void updateUI() {
        // The user's own profile comes from the current user in RosterData; any other author is
        // looked up in RosterData's user map by id.
        if (author.equals(RosterData.getInstance().getMy().getUser_id())) {
            friendInfo = RosterData.getInstance().getMy();
        } else {
            friendInfo = RosterData.getInstance().getUserFromMap(author);
        }
        user_name = friendInfo.getTruename();


        String myInfo = "";

        // The info line joins company and position with "  |  ", so "A" and "B" give "A  |  B", an
        // empty company gives "  |  B", and an empty position gives just "A".
        if (!StringUtils.isEmpty(friendInfo.getCorp())) {

            myInfo = friendInfo.getCorp();

        }

        if (!StringUtils.isEmpty(friendInfo.getPosition())) {

            myInfo += "  |  " + friendInfo.getPosition();
        }

        // An empty real name leaves the name view as it was.
        if (!StringUtils.isEmpty(friendInfo.getTruename())) {

            name.setText(friendInfo.getTruename());

        }

        my_info.setText(myInfo);

        // Loads the small avatar into a circle, with the default user icon shown while it loads
        // and if it fails.
        Glide.with(activity)
                .load(OSSUtil.getSmallHeadUrl(friendInfo.getAvatar()))
                .crossFade()
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(activity))
                .into(iv_head);
    }

    private View.OnClickListener join_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 加入同行
            DHRosterUIUtils.startActivity(activity, JoinDhActivity.class);
            // Dismisses whichever dialog was stored last in the dialog field, which is the join
            // prompt shown for code 1102.
            dialog.dismiss();
        }
    };

    private View.OnClickListener complete_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DHRosterUIUtils.startActivity(activity, MyInfoActivity.class);
        }
    };

    private void getFriendInfo() {

        // Fetches the author's profile by id; only a response with code 0 refreshes the card.
        UserApi.getFriendInfoById(author, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);
                // Uses the user-info parser here, where the contact check uses the common one.
                Map<String, Object> map = JsonParse.getJsonParse().parseUserInfo(result);
                try {
                    Map<String, Object> resultMap = map;
                    int code = (Integer) resultMap.get("code");
                    String msg = (String) resultMap.get("msg");

                    if (code == 0) {
                        // updateUI then reads this author from RosterData's user map.
                        updateUI();
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);

                    } else {
                        // Codes other than 0 and 2000 show the server's message as a toast.
                        ToastUtil.showToast(activity, msg);
                    }

                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Request failures and parse errors thrown in onSuccess both end here with a
                // generic failure toast.
                throwable.printStackTrace();
                ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
            }
        });

    }


}
