/*
 * Edits the company address kept in the cached RosterData profile. The field starts with the
 * cached address, and right_btn's look follows whether the field is empty. Tapping tv_save checks
 * the network, trims the text and sends it with UserApi.updateUserAddress. The response handler
 * caches the new address and closes the screen on code 0, posts a token-error message on code
 * 2000, and otherwise shows the server's msg.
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

public class SetCompanyAddressActiviy extends RosterAbscractActivity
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

    @InjectView(value = R.id.searchEditText)
    SearchEditText          searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setTitle, initView and initListener all dereference the injected view fields, so the
        // views have to be bound before these calls run.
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
        // The cached address is set before the watcher is attached, so this setText does not fire
        // the watcher, and the direct setBtnStatus call gives right_btn its starting state.
        this.searchEditText.setText(RosterData.getInstance().getMy().getCorp_address());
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
        // This tests the raw, untrimmed text, so a field holding only spaces makes right_btn
        // clickable at full opacity even though commit trims and rejects it. tv_save, which starts
        // the save, is not affected by this state.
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
        this.center_tv_title.setText(getString(R.string.my_info_company_address));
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
     * This is the closing path for both the back arrow and a successful save. It hides the
     * keyboard from searchEditText, removes this activity from AppManager's list and then finishes
     * it.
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
        return getString(R.string.my_info_company_address);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.set_company_address_activity;
    }

    @Override
    public void onClick(View v)
    {
        // Only tv_save is given this listener. When there is no network, commit is skipped and a
        // net_broken toast is shown instead.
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
        // The text is trimmed, so " abc " is sent and cached as "abc", and input made only of
        // spaces becomes empty and is refused below.
        final String address = this.searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(address))
        {
            ToastUtil.showToast(activity, getString(R.string.commit_info_null));
        }
        else
        {
            ProgressUtil.showProgressDialog(activity, "提交中");
            UserApi.updateUserAddress(address, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    String result = new String(responseBody);
                    LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                    Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                    try
                    {
                        // If code is missing or is not an Integer, the cast or the unboxing throws
                        // here, and the catch routes the exception to onFailure.
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        if (code == 0)
                        {
                            // The cached profile changes only on code 0, so RosterData keeps the
                            // old address when the server refuses the change.
                            RosterData.getInstance().getMy().setCorp_address(address);
                            ToastUtil.showToast(activity,
                                    getString(R.string.update_success));
                            dispose();
                        }
                        else if (code == 2000)
                        {
                            // Code 2000 goes to the application's handler as a TOKEN_CODE_ERROR
                            // message with the code as obj, and this screen stays open.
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
                    // This runs after every branch, including after onFailure has already
                    // dismissed the dialog. On code 0 it runs after dispose has called finish.
                    ProgressUtil.dismissProgressDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error)
                {
                    // The HTTP library calls this when a request fails, and the catch above calls
                    // it for a bad response. It closes the dialog and shows a generic failure
                    // toast but leaves the screen open.
                    error.printStackTrace();
                    ProgressUtil.dismissProgressDialog();
                    ToastUtil.showToast(activity, getString(R.string.handle_fail));

                }
            });
        }
    }
}
