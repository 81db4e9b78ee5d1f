/*
 * Edits the cached user's self-introduction and saves it to the server. The text box starts with
 * the cached value, and every edit re-runs setBtnStatus to dim or enable right_btn. Tapping
 * tv_save checks the network and sends the non-empty text through UserApi. On success the text is
 * stored on the cached user, the keyboard is hidden and the screen is closed.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * 自我介绍
 */
public class SetPsIntroduceActiviy extends RosterAbscractActivity {


    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.right_btn)
    Button right_btn;
    @InjectView(R.id.tv_save)
    TextView tv_save;
    @InjectView(R.id.user_introduce_edittext)
    EditText introduce_edittext;
    /**
     * Cached current user read in initView; when it is null the text box is not prefilled.
     */
    private UserBean user;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        setTitle();
        initView();
        initListener();
    }

    private void initListener() {
        // The activity itself is the listener, so taps on tv_save arrive in onClick.
        tv_save.setOnClickListener(this);
    }

    private void initView() {
        user = RosterData.getInstance().getMy();
        if (user != null) {
            introduce_edittext.setText(user.getPs_intro());
        }
        // Run once for the prefilled text, so the button state is correct before any edit.
        setBtnStatus();
        introduce_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on each change, so the button follows the current text.
                setBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Empty text makes right_btn unclickable and 40% opaque, and any other text makes it clickable
     * and fully opaque. tv_save, which starts the save, is not touched here.
     */
    private void setBtnStatus() {
        if (StringUtils.isEmpty(introduce_edittext.getText().toString())) {
            right_btn.setClickable(false);
            right_btn.setAlpha(0.4f);
        } else {
            right_btn.setClickable(true);
            right_btn.setAlpha(1.0f);
        }
    }


    private void setTitle() {
        // 设置标题
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText(getString(R.string.my_info_company_work));
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });
    }

    @Override
    public String getTitleCenter() {
        return getString(R.string.my_info_company_work);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_ps_intro_activity;
    }

    private void commit() {
        // The text is read once and captured, so the value stored in the cache on success is the
        // one that was sent, even if the box changes meanwhile.
        final String user_introduce = introduce_edittext.getText().toString();
        // Empty text is not sent; the commit_info_null toast is shown instead.
        if (!TextUtils.isEmpty(user_introduce)) {
            // 提示
            ProgressUtil.showProgressDialog(activity, "提交中");
            UserApi.updateUserPsInfo(user_introduce, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                    Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                    try {
                        // A missing or non-integer code throws here and goes to onFailure. The
                        // dialog is dismissed before the branches, so every outcome closes it.
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        ProgressUtil.dismissProgressDialog();
                        // Code 0 saves the text on the cached user and closes the screen. Code
                        // 2000 posts TOKEN_CODE_ERROR with the code to the application handler.
                        // Any other code shows the server's msg.
                        if (code == 0) {
                            //更新当前用户的个人介绍
                            RosterData.getInstance().getMy().setPs_intro(user_introduce);

                            //显示提示语
                            ToastUtil.showToast(activity, getString(R.string.update_success));
                            dispose();
                        } else if (code == 2000) {
                            Message message = new Message();
                            message.what = AppConstant.TOKEN_CODE_ERROR;
                            message.obj = (Object) code;
                            RosterApplication.getContext().handler.sendMessage(message);
                        } else {
                            ToastUtil.showToast(activity, msg);
                        }

                    } catch (Exception e) {
                        onFailure(statusCode, headers, responseBody, e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Reached from request failures and from responses onSuccess cannot read; it
                    // dismisses the dialog and shows the generic failure toast.
                    error.printStackTrace();
                    ProgressUtil.dismissProgressDialog();
                    ToastUtil.showToast(activity, getString(R.string.handle_fail));
                }
            });
        } else {
            ToastUtil.showToast(activity, getString(R.string.commit_info_null));
        }

    }

    @Override
    public void onClick(View v) {
        // Only tv_save is handled. Without a network connection the net_broken toast is shown and
        // nothing is sent.
        switch (v.getId()) {
            case R.id.tv_save:
                if (DHRosterUIUtils.isNetworkConnected(activity)) {
                    commit();
                } else {
                    ToastUtil.showToast(activity, getString(R.string.net_broken));
                }
                break;
        }
    }

    /**
     * Hides the soft keyboard for the text box, then removes the activity from AppManager's stack
     * and finishes it.
     */
    private void dispose() {
        // 隐藏虚拟键盘
        DHRosterUIUtils.hideSoftKeyboard(activity, introduce_edittext);

        AppManager.getAppManager().finishActivity(this);
        finish();
    }
}
