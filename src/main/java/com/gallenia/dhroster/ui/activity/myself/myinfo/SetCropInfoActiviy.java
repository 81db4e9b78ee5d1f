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
 * Edits the company introduction text in the cached RosterData profile. initView keeps a reference
 * to the profile, fills the EditText from it when the profile is present, and ties right_btn's
 * enabled look to whether the field is empty. tv_save leads through onClick's network check to
 * commit, which sends the untrimmed text with UserApi.updateUserCorpInfo. On code 0 the handler
 * stores the text in the profile and closes the screen, on code 2000 it posts the token-error
 * message, and otherwise it shows the server's msg.
 */
public class SetCropInfoActiviy extends RosterAbscractActivity
{

    private Activity        activity;

    @InjectView(value = R.id.left_iv)
    ImageView               left_iv;

    @InjectView(value = R.id.center_tv_title)
    TextView                center_tv_title;

    @InjectView(value = R.id.right_btn)
    Button                  right_btn;

    @InjectView(value = R.id.tv_save)
    TextView                tv_save;

    @InjectView(value = R.id.user_introduce_edittext)
    EditText                edittext;

    private UserBean        user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        this.activity = this;
        setTitle();
        initView();
        initListener();
    }

    private void initListener()
    {
        this.tv_save.setOnClickListener(this);
    }

    private void initView()
    {
        // user is read only here. When getMy returns null the field simply starts empty, whereas
        // commit's success path calls getMy again without this check.
        this.user = RosterData.getInstance().getMy();
        if (this.user != null)
        {
            this.edittext.setText(user.getCorp_info());
        }
        setBtnStatus();
        this.edittext.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    private void setBtnStatus()
    {
        // Emptiness is judged on the raw text, the same test commit applies, so input made only of
        // spaces both enables right_btn and passes commit's check.
        if (StringUtils.isEmpty(this.edittext.getText().toString()))
        {
            this.right_btn.setClickable(false);
            this.right_btn.setAlpha(0.4f);
        }
        else
        {
            this.right_btn.setClickable(true);
            this.right_btn.setAlpha(1f);
        }
    }

    private void setTitle()
    {
        left_iv.setVisibility(View.VISIBLE);
        this.center_tv_title.setText(getString(R.string.my_info_company_introduce));
        left_iv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // dispose already hides the keyboard, so the back arrow needs no separate call.
                dispose();
            }
        });

    }

    @Override
    public String getTitleCenter()
    {
        return getString(R.string.my_info_company_introduce);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.set_crop_intro_activity;
    }

    private void commit()
    {
        // The text is not trimmed, so leading and trailing spaces and line breaks are sent and
        // cached exactly as typed; " abc " is stored with both spaces.
        final String crop_introduce = this.edittext.getText().toString();
        if (TextUtils.isEmpty(crop_introduce))
        {
            ToastUtil.showToast(activity, getString(R.string.commit_info_null));
        }
        else
        {
            ProgressUtil.showProgressDialog(activity, "提交中");
            UserApi.updateUserCorpInfo(crop_introduce, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    // The response bytes are turned into text with the platform default charset
                    // and parsed into a map whose code and msg entries drive the branches below.
                    String result = new String(responseBody);
                    LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                    Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                    try
                    {
                        // If code is absent or is not an Integer, the cast or the unboxing throws,
                        // and the catch reports it through onFailure.
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        if (code == 0)
                        {
                            // The profile is updated only once the server returns code 0, so a
                            // rejected change leaves the cached introduction as it was.
                            RosterData.getInstance().getMy().setCorp_info(crop_introduce);
                            ToastUtil.showToast(activity,
                                    getString(R.string.update_success));
                            dispose();
                        }
                        else if (code == 2000)
                        {
                            // Code 2000 goes to the application's handler as TOKEN_CODE_ERROR with
                            // the code as obj, and the screen stays open.
                            Message message = new Message();
                            message.what = AppConstant.TOKEN_CODE_ERROR;
                            message.obj = code;
                            RosterApplication.getContext().handler.sendMessage(message);
                        }
                        else
                        {
                            ToastUtil.showToast(activity, msg);
                        }
                    }
                    catch (Exception e)
                    {
                        onFailure(statusCode, headers, responseBody, e);
                    }
                    // This is reached after every branch, so after a caught exception the dialog
                    // has already been dismissed once in onFailure. On code 0 it follows dispose.
                    ProgressUtil.dismissProgressDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error)
                {
                    // Serves both HTTP failures reported by the library and parse errors forwarded
                    // from onSuccess. The dialog is closed and the screen stays open.
                    error.printStackTrace();
                    ProgressUtil.dismissProgressDialog();
                    ToastUtil.showToast(activity, getString(R.string.handle_fail));

                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only tv_save reaches this listener. Without a network connection, commit is skipped and
        // the net_broken toast is shown instead.
        switch (v.getId())
        {
            case R.id.tv_save:
                if (DHRosterUIUtils.isNetworkConnected(this.activity))
                {
                    commit();
                }
                else
                {
                    ToastUtil.showToast(this.activity, getString(R.string.net_broken));
                }
                break;
        }
    }

    /**
     * Shared by the back arrow and a successful save, this hides the keyboard from edittext,
     * unregisters the activity from AppManager and then finishes it.
     */
    private void dispose()
    {
        DHRosterUIUtils.hideSoftKeyboard(this.activity, this.edittext);
        AppManager.getAppManager().finishActivity(this);
        finish();
    }
}
