/*
 * Shows the signed-in user's masked phone number and lets them link or unlink a WeiXin account.
 * Each onResume asks the server through LoginApi whether a link exists, then sets the isBind flag,
 * the button text and the nickname from the reply; onClick picks unbind or bind from that flag.
 * Binding starts in WeiXinHelper.wxBind, and the public bindWeiXin takes a code, posts it and
 * flips the same state on success. All replies update views from the response handlers, and a
 * failed request only prints its stack trace.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.LoginApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.LoginParse;
import com.gallenia.dhroster.youmeng.share.WeiXinHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理
 */
public class AccountManageActivity extends RosterAbscractActivity {
    private static final String TAG="AccountManageActivity";
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.tv_bind_weixin)
    TextView tv_bind_weixin;
    @InjectView(R.id.tv_wx_name)
    TextView tv_wx_name;
    @InjectView(R.id.tv_user_phone)
    TextView tv_user_phone;
    private Activity activity;
    /**
     * Decides what a tap on tv_bind_weixin does: true means unbind, false means start binding.
     * Only the server replies handled in onResume, bindWeiXin and unBindWeiXin change it, so it
     * stays false until the first status reply arrives.
     */
    private boolean isBind=false;
    /**
     * Nickname of the linked account, set from either the status reply or the bind reply.
     */
    private String wx_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);// 加入
        activity = this;
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the shown link status is fetched
        // again each time the screen comes back into view.
        LoginApi.isBindWeiXin(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bodyByte) {
                String result = new String(bodyByte);
                LogFactory.createLog(TAG).d("remote result:" + result);
                Map<String, Object> map = LoginParse.getJsonParse().parseWeixinIsBind(result);
                try {
                    // A missing code makes the unboxing throw, and the catch below swallows it,
                    // leaving the views unchanged.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");

                    // A non-zero code leaves the previous button text and isBind as they were.
                    if (code == 0) {
                        String bind = (String) map.get("bind");
                        // Any bind value other than "1" counts as unlinked; a missing bind throws
                        // and is caught below.
                        if (bind.equals("1")) {
                            wx_name = (String) map.get("nickname");
                            tv_bind_weixin.setText("解绑");
                            tv_wx_name.setText(wx_name);
                            isBind=true;
                        } else {
                            tv_bind_weixin.setText("绑定");
                            isBind=false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void initView() {
        center_tv_title.setText("账号管理");
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

        // Masks the middle of the stored number by keeping the first three characters and
        // everything from index 7, so 13812345678 becomes 138****5678. The substring calls assume
        // at least seven characters.
        String phone_num= PreferenceUtil.getFphone();
        if (!StringUtils.isEmpty(phone_num)){
            StringBuffer stringBuffer=new StringBuffer();
            stringBuffer.append(phone_num.substring(0,3));
            stringBuffer.append("****");
            stringBuffer.append(phone_num.substring(7));
            tv_user_phone.setText(stringBuffer.toString());
        }



    }

    private void initListener() {
        tv_bind_weixin.setOnClickListener(this);
    }

    /**
     * 释放资源
     */
    private void dispose() {
        // Undoes the addActivity call made in onCreate, then finishes.
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sett_account_manage;
    }

    @Override
    public String getTitleCenter() {
        // Returns null; initView sets the title text on center_tv_title itself.
        return null;
    }

    /**
     * Sends the given code with LoginApi.accountBindWeiXin. On code 0 it shows the returned
     * nickname when present, turns the button into its unbind style and sets isBind; any other
     * code only shows the server's msg in a toast, and a reply without code changes nothing.
     */
    public void bindWeiXin(String code) {
        LoginApi.accountBindWeiXin(code, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bodyByte) {
                String result = new String(bodyByte);
                LogFactory.createLog(TAG).d("remote result:" + result);
                String error = getString(R.string.handle_fail);
                try {
                    // A body that is not JSON raises JSONException, which is printed and otherwise
                    // ignored.
                    JSONObject dataObj = new JSONObject(result.toString());
                    if (!dataObj.isNull("code")) {
                        int code = (Integer) dataObj.get("code");
                        String msg = (String) dataObj.get("msg");
                        if (code == 0) {

                            if (!dataObj.isNull("content")) {
                                JSONObject content = dataObj.getJSONObject("content");

                                if (!content.isNull("nickname")) {
                                    wx_name=content.getString("nickname");
                                    tv_wx_name.setText(wx_name);
                                }
                            }

                            tv_bind_weixin.setText("解绑");
                            // This style is the reverse of the one unBindWeiXin applies, which
                            // keeps the button's look in step with isBind.
                            tv_bind_weixin.setBackground(getResources().getDrawable(R.drawable.v2_bg_color_btn_shape));
                            tv_bind_weixin.setTextColor(getResources().getColor(R.color.c_gray2));
                            isBind=true;

                            ToastUtil.showCustomToast(activity, msg, 1, 1);

                        } else {
                            ToastUtil.showCustomToast(activity, msg, 2, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Asks LoginApi to unlink; on code 0 it restores the bind text, the other drawable and colour,
     * clears the nickname and resets isBind, otherwise it toasts the server's msg.
     */
    private void unBindWeiXin() {
        LoginApi.unBindWeiXin(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bodyByte) {
                String result = new String(bodyByte);
                LogFactory.createLog(TAG).d("remote result:" + result);
                String error = getString(R.string.handle_fail);
                try {
                    JSONObject dataObj = new JSONObject(result.toString());
                    if (!dataObj.isNull("code")) {
                        int code = (Integer) dataObj.get("code");
                        String msg = (String) dataObj.get("msg");
                        if (code == 0) {
                            tv_bind_weixin.setText("绑定");
                            tv_bind_weixin.setBackground(getResources().getDrawable(R.drawable.v2_bg_enable_color_btn_shape));
                            tv_bind_weixin.setTextColor(getResources().getColor(R.color.c_red1));
                            tv_wx_name.setText("");
                            isBind=false;
                            ToastUtil.showCustomToast(activity, msg, 1, 1);
                        } else {
                            ToastUtil.showCustomToast(activity, msg, 2, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bodyByte,
                                  Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_weixin:
                // The flag chooses between a server call and the WeiXinHelper flow; the latter
                // needs the WeiXin app installed, or else the user gets a toast and nothing is
                // sent.
                if(isBind){
                    unBindWeiXin();
                }
                else {
                    if (WeiXinHelper.isInstall(activity)){
                        WeiXinHelper.wxBind();
                    }
                    else {
                        ToastUtil.showCustomToast(activity,"未安装微信",2,1);
                    }

                }
                break;
        }
    }
}
