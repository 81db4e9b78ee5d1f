/*
 * Lets a user who signed in through a third-party (weixin) login bind a phone number: they request
 * an SMS code, type it, and submit both with the unionid passed in by the caller. Edits to the two
 * text fields decide which buttons are enabled, and a 60-second countdown locks the send button
 * once the server accepts the SMS request. A successful bind saves the returned id, tokens and
 * sig, marks the user logged in, then asks the server whether the profile is complete. That answer
 * leads to the main screen, a fill-in-profile screen, or a token refresh and retry, while some
 * bind codes route to setting a password instead.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.LoginApi;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.Util;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.util.jsonparse.LoginParse;
import com.gallenia.dhroster.youmeng.share.WeiXinHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * 功能:绑定手机号码（微信登录，绑定手机号码用）
 */
public class BindTelActivity extends RosterAbscractActivity {
    private final String TAG = "BindTelActivity";
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.title_line)
    View title_line;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.phone_edit)
    EditText phone_edit;
    @InjectView(R.id.code_edit)
    EditText code_edit;
    @InjectView(R.id.send_authcode)
    TextView send_authcode;
    @InjectView(R.id.phone_edit_clear)
    ImageButton phone_edit_clear;
    @InjectView(R.id.login)
    TextView login;


    private String unionid;//weixin login id
    private String mobile; //手机
    private String vcode;//验证码
    /**
     * Holds this activity so the anonymous listeners and HTTP handlers below can pass it as a
     * Context.
     */
    private Activity activity;

    private WeiXinHelper WXLoginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        activity = this;
        // Registers this screen with AppManager, and dispose removes it again.
        AppManager.getAppManager().addActivity(activity);

        // initView runs before initListener, so setBtnStatus leaves the login button disabled
        // before any watcher can fire.
        initView();

        initData();

        initListener();
    }

    public void initData() {
        if (getIntent() != null) {
            // The caller is expected to supply a "unionid" extra, which bindWeixin sends unchanged
            // and which the bind response may replace.
            unionid = getIntent().getExtras().getString("unionid");
        }

    }

    public void initListener() {
        send_authcode.setOnClickListener(this);
        login.setOnClickListener(this);
        phone_edit_clear.setOnClickListener(this);
        // Any change to the code field rechecks whether both fields are filled.
        code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               setBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button hides as soon as the number is empty, and it shows only while
                // the field can take focus.
                if (TextUtils.isEmpty(s.toString())) {
                    phone_edit_clear.setVisibility(View.INVISIBLE);
                } else if (phone_edit.isFocusable()) {
                    phone_edit_clear.setVisibility(View.VISIBLE);
                }
                setBtnStatus();
                setSendAuthCodeStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Strips pasted line breaks. setText re-enters this watcher, but the second pass
                // finds no newline, so it stops after one extra round.
                if (str.contains("\n")) {
                    str = str.replaceAll("\n", "");
                    phone_edit.setText(str);
                }
            }
        });

        //手机号 点击时显示清除按钮
        phone_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!phone_edit.getText().toString().equals("")) {
                    phone_edit_clear.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });
    }

    public void initView() {
        title_line.setVisibility(View.GONE);
        center_tv_title.setVisibility(View.GONE);
        left_iv.setVisibility(View.VISIBLE);

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

        // Both fields use the phone keypad.
        phone_edit.setInputType(InputType.TYPE_CLASS_PHONE);
        code_edit.setInputType(InputType.TYPE_CLASS_PHONE);
        setBtnStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_authcode:
                String phone1 = phone_edit.getText().toString();
                if (Util.isMobileNO(phone1)) {
                    if (DHRosterUIUtils.isNetworkConnected(activity)) {
                        // The reply goes to smsHandler, which starts the countdown only when the
                        // server returns code 0.
                        LoginApi.sendSmsCode(phone1, "thirdpartybind", smsHandler);
                    } else {
                        ToastUtil.showToast(activity, getString(R.string.net_broken));
                    }
                } else {
                    ToastUtil.showToast(activity, "请输入正确的手机号");
                }
                break;
            case R.id.phone_edit_clear:
                // Clearing the text fires the phone watcher, which hides this button and
                // re-evaluates both buttons.
                this.phone_edit.setText("");
                break;
            case R.id.login:
                String phone2 = phone_edit.getText().toString();
                // Checks run in order: valid number, then network, then a non-empty code. The
                // first failure shows its toast and nothing is sent.
                if (Util.isMobileNO(phone2)) {
                    if (DHRosterUIUtils.isNetworkConnected(activity)) {
                        if (!TextUtils.isEmpty(code_edit.getText())) {
                            // mobile and vcode are kept in fields because bindHandler later reads
                            // mobile to save it and to forward it to SetPassWordActivity.
                            mobile = phone_edit.getText().toString();
                            vcode = code_edit.getText().toString();
                            LoginApi.bindWeixin(unionid, mobile, vcode, bindHandler);
                        } else {
                            ToastUtil.showToast(activity, "请输入验证码");
                        }
                    } else {
                        ToastUtil.showToast(activity, getString(R.string.net_broken));
                    }
                } else {
                    ToastUtil.showToast(activity, "请输入正确的手机号");
                }
                break;
        }
    }

    /**
     * Handles the bind result. Code 0 means the account is logged in. Codes 10 and 20 lead to
     * setting a password. Any other code shows the server's msg. A missing or mistyped code, or a
     * non-numeric user_id, throws and goes to onFailure, which only prints the stack trace.
     */
    private AsyncHttpResponseHandler bindHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // new String(byte[]) decodes with the platform default charset.
            String result = new String(responseBody);
            LogFactory.createLog("BindTelActivity").d("remote result:" + result);
            Map<String, Object> map = LoginParse.getJsonParse().parseLogin(result);
            try {
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {
                    if (map.containsKey("user_id")) {
                        String user_id = (String) map.get("user_id");
                        // The id is stored both in the in-memory AppConstant.UID and in
                        // preferences, so "1024" becomes 1024 in both.
                        AppConstant.UID = Integer.parseInt(user_id);
                        PreferenceUtil.setUid(Integer.parseInt(user_id));
                    }

                    if (map.containsKey("access_token")) {
                        String access_token = (String) map.get("access_token");
                        PreferenceUtil.setToken(access_token);
                    }

                    if (map.containsKey("refresh_token")) {
                        String refresh_token = (String) map.get("refresh_token");
                        PreferenceUtil.setRefreshToken(refresh_token);
                    }

                    if (map.containsKey("sig")) {
                        String sig = (String) map.get("sig");
                        AppConstant.SIG = sig;
                        PreferenceUtil.setSig(sig);
                    }
                    // mobile is set only by the login click, so after a normal submit it is
                    // non-null here.
                    if (mobile != null) {
                        PreferenceUtil.setFphone(mobile);
                    }

                    // Success is announced before the profile check, whose answer decides the next
                    // screen.
                    ToastUtil.showCustomToast(activity, "绑定成功", Toast.LENGTH_LONG, 1);

                    //记录登录状态
                    PreferenceUtil.setIsLogin(true);

                    //走完登录之后 跳主页
                    goToMainActivity();

                } else if (code == 10 || code == 20) {
                    if (mobile != null) {
                        PreferenceUtil.setFphone(mobile);
                    }
                    // A unionid in the response replaces the one from the intent before it is
                    // forwarded with the mobile to SetPassWordActivity.
                    if (map.containsKey("unionid"))
                        unionid = (String) map.get("unionid");

                    ToastUtil.showCustomToast(activity, "绑定成功,请设置密码", Toast.LENGTH_LONG, 1);

                    Bundle bundle = new Bundle();
                    bundle.putString("unionid", unionid);
                    bundle.putString("mobile", mobile);
                    // This screen stays open behind the password screen, because only
                    // checkUserInfoHandler calls dispose.
                    DHRosterUIUtils.startActivity(activity, SetPassWordActivity.class, bundle);
                } else {
                    ToastUtil.showToast(activity, msg);
                }
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    /**
     * Handles the SMS-code request. As in bindHandler, a missing or mistyped code field is caught
     * and only printed.
     */
    private AsyncHttpResponseHandler smsHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result = new String(responseBody);
            LogFactory.createLog("BindTelActivity").d("remote result:" + result);

            Map<String, Object> map = LoginParse.getJsonParse().parseSmsCode(result);
            try {
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {
                    ToastUtil.showToast(activity, "验证码已发送");
                    // Starts the 60-second lockout of the send button.
                    timer.start();
                } else {
                    ToastUtil.showToast(activity, msg);
                }

            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            throwable.printStackTrace();

        }
    };

    private void goToMainActivity() {
        // Asks whether the profile is complete, and checkUserInfoHandler picks the next screen
        // from the answer.
        UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);
    }

    private AsyncHttpResponseHandler checkUserInfoHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result = new String(responseBody);
            LogFactory.createLog("BindTelActivity").d("remote result:" + result);
            Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
            try {
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {
                    // Any MainActivity already tracked by AppManager is finished first, so the
                    // newly started one replaces it.
                    MainActivity mainActivity = (MainActivity) AppManager.getActivity(MainActivity.class);
                    if (mainActivity != null) {
                        mainActivity.finish();
                    }
                    DHRosterUIUtils.startActivity(activity, MainActivity.class);
                    dispose();
                } else if (code == 1201) {
                    // Code 1201 sends the user to FillUserInfoActivity instead of the main screen.
                    DHRosterUIUtils.startActivity(activity, FillUserInfoActivity.class);
                    dispose();
                } else if (code == 2000) {
                    // Code 2000 refreshes the token and, on success, repeats the same check with
                    // this handler, so a second 2000 triggers another refresh. A failed refresh
                    // logs the user out.
                    TokenApi.getInstance().refreshToken(new TokenApi.callback() {
                        @Override
                        public void success() {
                            UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);
                        }

                        @Override
                        public void failed() {
                            MySelfUtil.loginOut(activity);
                        }
                    });
                } else {
                    ToastUtil.showToast(activity, msg);
                }
                // The progress dialog is dismissed after whichever branch ran, including before an
                // asynchronous token refresh has completed.
                ProgressUtil.dismissProgressDialog();
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            throwable.printStackTrace();
            // Unlike the other two handlers, failures here also show a toast and dismiss the
            // progress dialog.
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
            ProgressUtil.dismissProgressDialog();
        }
    };


    /**
     * Counts 60000 ms in 1000 ms ticks. onTick relabels and disables the send button, and onFinish
     * restores it.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down, so 45300 ms shows 45.
            send_authcode.setText(millisUntilFinished / 1000 + "秒后可重发");
            // Disabling on every tick keeps the button off even if setSendAuthCodeStatus enabled
            // it in between.
            send_authcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            send_authcode.setEnabled(true);
            send_authcode.setText("获取验证码");
        }
    };


    /**
     * A valid number only enables the button and leaves a running countdown alone. Any other
     * input, whether 11 characters or not, enables the button, resets its label and cancels the
     * countdown, so editing the number to an invalid one during the countdown ends the lockout.
     */
    private void setSendAuthCodeStatus() {
        if (!phone_edit.getText().toString().equals("") && Util.isMobileNO(phone_edit.getText().toString())) {
            send_authcode.setEnabled(true);
        } else if (phone_edit.getText().toString().trim().length() == 11) {
            send_authcode.setEnabled(true);
            send_authcode.setText(getString(R.string.send_code));
            if (timer != null) {
                timer.cancel();
            }
        } else {
            send_authcode.setEnabled(true);
            send_authcode.setText(getString(R.string.send_code));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * The login button is enabled at full opacity only when both fields are non-empty. Otherwise
     * it is disabled and dimmed to 0.7.
     */
    private void setBtnStatus(){
        if (StringUtils.isEmpty(phone_edit.getText().toString())
                || StringUtils.isEmpty(code_edit.getText().toString())) {
            login.setAlpha(0.7f);
            login.setEnabled(false);
        } else {
            login.setEnabled(true);
            login.setAlpha(1);
        }
    }

    @Override
    public String getTitleCenter() {
        return "绑定账号";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_bind_tel_activity;
    }

    //关闭当前页面
    private void dispose() {
        // Removes this activity from AppManager's list, pairing with addActivity in onCreate, then
        // finishes it.
        AppManager.getAppManager().finishActivity(this);
        finish();
    }
}
