/*
 * Edits the company name stored in the cached RosterData profile. Once the views are bound, the
 * field is filled with the cached name, and right_btn is greyed out whenever the field is empty. A
 * tap on tv_save passes through onClick's network check to commit, which trims the name and posts
 * it with UserApi.updateUserCorp. The handler caches the name and closes the screen on code 0,
 * forwards code 2000 as a token-error message, and otherwise toasts the server's msg.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.SearchEditText;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class SetCorpActiviy extends RosterAbscractActivity
{

    private Activity        activity;
    private final int       mMaxLenth = 28;

    @InjectView(value = R.id.left_iv)
    ImageView               left_iv;

    @InjectView(value = R.id.center_tv_title)
    TextView                center_tv_title;

    @InjectView(value = R.id.right_btn)
    Button                  right_btn;

    @InjectView(value = R.id.tv_save)
    TextView                tv_save;

    @InjectView(value = R.id.searchEditText)
    SearchEditText          searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setTitle and initView read the injected view fields, so these calls rely on the views
        // being bound when they run.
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
        // The field is filled before the watcher is attached, so no watcher callback fires for it,
        // and setBtnStatus is called directly to set right_btn's starting state.
        this.searchEditText.setText(RosterData.getInstance().getMy().getCorp());
        setBtnStatus();
        this.searchEditText.addTextChangedListener(new TextWatcher()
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
        // This tests the untrimmed text, so spaces alone enable right_btn even though commit trims
        // them away and refuses the value. tv_save is not gated by this state.
        if (StringUtils.isEmpty(this.searchEditText.getText().toString()))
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
        this.center_tv_title.setText(getString(R.string.my_info_company_name));
        left_iv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DHRosterUIUtils.hideSoftKeyboard(activity, searchEditText);
                dispose();
            }
        });
    }

    /**
     * This is the closing path for both the back arrow and a successful save: the keyboard is
     * hidden, the activity is removed from AppManager's list, and then it is finished.
     */
    private void dispose()
    {
        DHRosterUIUtils.hideSoftKeyboard(this.activity, this.searchEditText);
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    @Override
    public String getTitleCenter()
    {
        return getString(R.string.my_info_company_name);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.set_company_name_activity;
    }

    @Override
    public void onClick(View v)
    {
        // tv_save is the only view given this listener. When offline, commit is skipped and a
        // net_broken toast appears.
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

    private void commit()
    {
        // The name is trimmed before use, so " abc " is sent and cached as "abc", and a name made
        // only of spaces becomes empty and is refused.
        final String corpName = this.searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(corpName))
        {
            ToastUtil.showToast(activity, getString(R.string.commit_info_null));
        }
        else
        {
            ProgressUtil.showProgressDialog(activity, "提交中");
            UserApi.updateUserCorp(corpName, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    // The body is decoded with the platform default charset and then parsed into a
                    // map whose code and msg entries choose the branch.
                    String result = new String(responseBody);
                    LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                    Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                    try
                    {
                        // A missing or non-Integer code throws here, and the catch turns that into
                        // the onFailure path.
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        if (code == 0)
                        {
                            // The cached name changes only after code 0, so RosterData keeps the
                            // old name when the server refuses.
                            RosterData.getInstance().getMy().setCorp(corpName);
                            ToastUtil.showToast(activity,
                                    getString(R.string.update_success));
                            dispose();
                        }
                        else if (code == 2000)
                        {
                            // On code 2000 the application handler receives a TOKEN_CODE_ERROR
                            // message with the code as obj, and this screen is left open.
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
                    // This runs after whichever branch ran, so after a caught exception the dialog
                    // is dismissed a second time. After code 0 it runs once dispose has called
                    // finish.
                    ProgressUtil.dismissProgressDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error)
                {
                    // Both the HTTP library, for failed requests, and onSuccess's catch call this.
                    // It dismisses the dialog and shows a generic failure toast without closing
                    // the screen.
                    error.printStackTrace();
                    ProgressUtil.dismissProgressDialog();
                    ToastUtil.showToast(activity, getString(R.string.handle_fail));
                }
            });
        }
    }
}
