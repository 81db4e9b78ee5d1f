/*
 * Runs a password-recovery screen with three inputs: phone number, SMS code and new password. Text
 * watchers and touch listeners keep a single clear icon showing at a time and recompute which
 * buttons are enabled. Tapping send-code validates the phone and calls `LoginApi.sendSmsCode`;
 * `smsHandler` then starts a 60-second `CountDownTimer` that disables the button and shows the
 * seconds left. Tapping next validates all three fields and calls `LoginApi.findPsd`. On a zero
 * response code, `findpsdHandler` closes the screen through `dispose`. Every server reply is
 * parsed into a map with a `code` and a `msg`.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.LoginApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.Util;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.util.jsonparse.LoginParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class RecoveredPassWordActivity extends RosterAbscractActivity {
    @InjectView(R.id.phone_edit)
    EditText phone_edit;
    @InjectView(R.id.code_edit)
    EditText code_edit;
    @InjectView(R.id.send_authcode)
    TextView send_authcode;
    @InjectView(R.id.et_set_psd)
    EditText et_set_psd;
    @InjectView(R.id.phone_edit_clear)
    ImageView phone_edit_clear;
    @InjectView(R.id.ib_authcode_clear)
    ImageView ib_authcode_clear;
    @InjectView(R.id.ib_set_psd_clear)
    ImageView ib_set_psd_clear;
    @InjectView(R.id.register_text)
    TextView register_text;
    @InjectView(R.id.next_tv)
    TextView next_tv;
    @InjectView(R.id.iv_show_pwd)
    ImageButton iv_show_pwd;
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.register_layout)
    RelativeLayout register_layout;
    @InjectView(R.id.title_line)
    View title_line;

    private static final String TAG = "RecoveredPassWordActivity";
    private Activity activity;
    /**
     * Handles the reply to the SMS code request. Code 0 confirms the send and starts the resend
     * countdown; any other code shows the server's `msg`.
     */
    private final AsyncHttpResponseHandler smsHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            String result = new String(responseBody);
            LogFactory.createLog(TAG).d("remote result:" + result);
            Map<String, Object> map = LoginParse.getJsonParse()
                    .parseSmsCode(result);
            try {
                // If the parsed map has no `code` entry, unboxing the null throws here, and the
                // catch below reports it through `onFailure`.
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) { // 成功
                    ToastUtil.showToast(activity, "验证码已发送");

                    timer.start();
                } else {
                    ToastUtil.showToast(activity, msg);
                }
            } catch (Exception e) {
                // Routes parse and cast errors to the same failure toast that network errors use,
                // so every outcome shows the user a message.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            error.printStackTrace();
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
        }
    };
    /**
     * Runs for 60000 ms with a tick every 1000 ms. Both callbacks write to `send_authcode`, so the
     * button stays disabled until `onFinish` re-enables it or `timer.cancel()` is called
     * elsewhere.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 45300 ms left, 45300 / 1000 = 45, giving
            // "45秒后可重发".
            send_authcode
                    .setText(millisUntilFinished
                            / 1000
                            + "秒后可重发");
            send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
            send_authcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            send_authcode.setEnabled(true);
            send_authcode.setTextColor(getResources().getColor(R.color.c_red1));
            send_authcode.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        AppManager.getAppManager().addActivity(this);
        // `SOFT_INPUT_ADJUST_PAN` pans the window instead of resizing it, so the focused field
        // stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The anonymous handlers and listeners use this reference as their `Context` for toasts,
        // network checks and intents.
        activity = this;
        initView();
        // Called before any text is typed, this leaves the next button disabled at start because
        // all three fields are empty.
        setBtnStatus();
        initListener();

    }

    private void initView() {
        title_line.setVisibility(View.GONE);
        center_tv_title.setVisibility(View.GONE);
        center_tv_title.setText(R.string.find_passwd);
        left_iv.setVisibility(View.VISIBLE);

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the send-code button's initial state from whatever the phone field holds when the
        // view is built.
        setSendAuthCodeStatus();

    }

    /**
     * 初始化监听器
     */
    private void initListener() {

        // This activity is the click listener for these six views, and `onClick` dispatches on the
        // view id.
        send_authcode.setOnClickListener(this);
        phone_edit_clear.setOnClickListener(this);
        ib_authcode_clear.setOnClickListener(this);
        ib_set_psd_clear.setOnClickListener(this);
        iv_show_pwd.setOnClickListener(this);
        next_tv.setOnClickListener(this);
        // The password field starts in plain-text mode with the show icon, which matches the first
        // branch of the toggle in `onClick`.
        et_set_psd.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        iv_show_pwd.setImageResource(R.drawable.v3_5_show_pwd);

        phone_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field hides its own clear icon. A non-empty field shows its icon and
                // hides the other two, so only one clear icon is ever visible.
                if (TextUtils.isEmpty(s.toString())) {
                    phone_edit_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (phone_edit.isFocusable()) {
                        phone_edit_clear.setVisibility(View.VISIBLE);
                        ib_set_psd_clear.setVisibility(View.INVISIBLE);
                        ib_authcode_clear.setVisibility(View.INVISIBLE);
                    }
                }
                // Every edit to the phone number updates both the next button and the send-code
                // button.
                setBtnStatus();
                setSendAuthCodeStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the text fires this watcher again. On that second pass the newline is
                // gone, so the loop ends after one extra call.
                String str = s.toString();
                if (str.contains("\n")) {
                    str = str.replaceAll("\n", "");
                    phone_edit.setText(str);
                }

            }
        });
        code_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    ib_authcode_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (code_edit.isFocusable()) {
                        ib_authcode_clear.setVisibility(View.VISIBLE);
                        phone_edit_clear.setVisibility(View.INVISIBLE);
                        ib_set_psd_clear.setVisibility(View.INVISIBLE);
                    }
                }
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.contains("\n")) {
                    str = str.replaceAll("\n", "");
                    code_edit.setText(str);
                }

            }
        });
        // Touching a field moves the clear icon to that field. The icon only appears if the field
        // already has text.
        phone_edit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!phone_edit.getText().toString().equals("")) {
                    phone_edit_clear.setVisibility(View.VISIBLE);
                }
                ib_set_psd_clear.setVisibility(View.INVISIBLE);
                ib_authcode_clear.setVisibility(View.INVISIBLE);

                // Returning false leaves the touch unconsumed, so the `EditText` still takes focus
                // and places the cursor.
                return false;
            }
        });
        code_edit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!code_edit.getText().toString().equals("")) {
                    ib_authcode_clear.setVisibility(View.VISIBLE);
                }
                ib_set_psd_clear.setVisibility(View.INVISIBLE);
                phone_edit_clear.setVisibility(View.INVISIBLE);

                return false;
            }
        });
        // Mirrors the phone and code watchers for the new password field. This field does not
        // affect the send-code button.
        et_set_psd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    ib_set_psd_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (et_set_psd.isFocusable()) {
                        ib_set_psd_clear.setVisibility(View.VISIBLE);
                        phone_edit_clear.setVisibility(View.INVISIBLE);
                        ib_authcode_clear.setVisibility(View.INVISIBLE);
                    }
                }
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.contains("\n")) {
                    str = str.replaceAll("\n", "");
                    et_set_psd.setText(str);
                }

            }
        });
        et_set_psd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!et_set_psd.getText().toString().equals("")) {
                    ib_set_psd_clear.setVisibility(View.VISIBLE);
                }
                phone_edit_clear.setVisibility(View.INVISIBLE);
                ib_authcode_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        setUserProtocolClick();

    }

    /**
     * 设置确定按钮的状态
     */
    private void setBtnStatus() {
        // Next is enabled only when all three fields are non-empty. Format checks happen later,
        // when next is clicked. Alpha 0.5 dims the button while it is disabled.
        if (StringUtils.isEmpty(phone_edit.getText().toString()) || StringUtils.isEmpty(code_edit.getText().toString())
                || StringUtils.isEmpty(et_set_psd.getText().toString())) {
            next_tv.setEnabled(false);
            next_tv.setAlpha(0.5f);
        } else {
            next_tv.setEnabled(true);
            next_tv.setAlpha(1f);
        }
    }

    /**
     * 设置获取验证码提交按钮的状态
     */
    private void setSendAuthCodeStatus() {

        // A phone number that passes `Util.isMobileNO` enables the button without changing its
        // text, so a countdown already running keeps its label.
        if (!phone_edit.getText().toString().equals("") && Util.isMobileNO(phone_edit.getText().toString())) {
            send_authcode.setEnabled(true);
            send_authcode.setTextColor(getResources().getColor(R.color.c_red1));
        } else if (phone_edit.getText().toString().trim().length() == 11) {
            send_authcode.setEnabled(true);
            send_authcode.setTextColor(getResources().getColor(R.color.c_red1));
            send_authcode.setText(getString(R.string.send_code));
            timer.cancel();
        } else {
            // Any other input disables the button and restores the send-code label.
            send_authcode.setEnabled(false);
            send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
            send_authcode.setText(getString(R.string.send_code));
        }
    }

    /**
     * Turns the whole user-protocol string into one clickable link that opens
     * `RegisterProtocolActivity` on a bundled HTML asset.
     */
    private void setUserProtocolClick() {
        String str = getString(R.string.user_protocol);
        SpannableString spStr = new SpannableString(str);
        // Both spans cover index 0 to `str.length()`, so the background colour and the click
        // target span the entire text.
        spStr.setSpan(new BackgroundColorSpan(Color.parseColor("#f1f0f6")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, RegisterProtocolActivity.class);
                intent.putExtra("url", "file:///android_asset/register_protocol.html");
                intent.putExtra("title", getString(R.string.user_protocol));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call applies the default link style first. The colour and underline
                // set after it override that style.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#87bbe5"));
                ds.setUnderlineText(false);
            }
        }, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        register_text.setText(spStr);
        // Without `LinkMovementMethod`, the `TextView` would not pass taps to the `ClickableSpan`.
        register_text.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        // No click listener is set on `register_layout` in this class.
        switch (v.getId()) {
            case R.id.register_layout:
                DHRosterUIUtils.hideKeyboard(register_layout);
                break;
            case R.id.iv_show_pwd:
                TransformationMethod type = et_set_psd.getTransformationMethod();
                // Toggles the mask: password mode switches to visible with the show icon; any
                // other method, including the initial `HideReturnsTransformationMethod`, switches
                // to masked with the hide icon.
                if (PasswordTransformationMethod.getInstance().equals(type)) {
                    et_set_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_pwd.setImageResource(R.drawable.v3_5_show_pwd);
                } else {
                    et_set_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_pwd.setImageResource(R.drawable.v3_5_hide_pwd);
                }
                break;
            case R.id.phone_edit_clear:
                // Clearing the text fires the phone watcher, which recomputes the button states.
                // The lines below then reset the send-code button explicitly.
                phone_edit.setText("");
                phone_edit_clear.setVisibility(View.INVISIBLE);
                send_authcode.setEnabled(false);
                send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
                send_authcode.setText(getString(R.string.send_code));
                // `cancel` does not invoke `onFinish`, which is why the label and colour are reset
                // by hand above. Without the cancel, a running timer would keep overwriting the
                // button on each tick.
                timer.cancel();
                break;
            case R.id.send_authcode:
                String phone1 = phone_edit.getText().toString();
                // Checks the format again at click time even though the button state already
                // depends on the phone field. No request is sent without a connection.
                if (Util.isMobileNO(phone1)) {
                    if (DHRosterUIUtils.isNetworkConnected(activity)) {
                        LoginApi.sendSmsCode(phone1, "findpwd",
                                smsHandler);
                    } else {
                        ToastUtil.showToast(activity,
                                getString(R.string.net_broken));
                    }
                } else {
                    ToastUtil.showToast(activity,
                            "请输入正确的手机号");
                }
                break;
            case R.id.ib_authcode_clear:
                code_edit.setText("");
                ib_authcode_clear.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_set_psd_clear:
                et_set_psd.setText("");
                ib_set_psd_clear.setVisibility(View.INVISIBLE);
                break;
            case R.id.next_tv:
                // When `Util.isFastClick` reports a rapid repeat tap, the click is dropped so that
                // only one `findPsd` request goes out.
                if (Util.isFastClick()) {// 防止快速响应
                    return;
                } else {
                    String phone = phone_edit.getText().toString();
                    String vcode = code_edit.getText().toString();
                    String psd = et_set_psd.getText().toString();
                    // All three format checks must pass and the network must be connected before
                    // `findPsd` is called. The password is passed in both password slots.
                    if (Util.isMobileNO(phone) && Util.isSmsCodeNO(vcode) && Util.isPasswordNo(psd)) {
                        if (DHRosterUIUtils.isNetworkConnected(activity)) {
                            LoginApi.findPsd(phone, vcode, psd, psd, findpsdHandler);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.net_broken));
                        }
                    } else {
                        // Only one error is shown, and the password check comes first. For
                        // example, a bad phone number together with a bad password shows only the
                        // password message.
                        if (!Util.isPasswordNo(psd)) {
                            ToastUtil.showCustomToast(activity,
                                    getString(R.string.setpassword_wrong),
                                    2, 1);
                        } else if (!Util.isMobileNO(phone)) {
                            ToastUtil
                                    .showToast(activity, "手机号输入有误");
                        } else if (!Util.isSmsCodeNO(vcode)) {
                            ToastUtil
                                    .showToast(activity, "验证码输入有误");
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * Handles the password reset reply. Code 0 shows the server message and closes the screen
     * through `dispose`; any other code shows the message and keeps the screen open.
     */
    AsyncHttpResponseHandler findpsdHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result = new String(responseBody);
            LogFactory.createLog(TAG).d(
                    "忘记密码:" + result);
            Map<String, Object> map = JsonParse.getJsonParse()
                    .parseCommon(result);
            try {
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) { // 成功
                    ToastUtil.showToast(RecoveredPassWordActivity.this, msg);
                    dispose();
                } else {
                    ToastUtil.showToast(activity, msg);
                }
            } catch (Exception e) {
                // A missing or non-integer `code` lands here, and the user sees the network-broken
                // toast.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            ToastUtil.showToast(RecoveredPassWordActivity.this, getString(R.string.net_broken));
        }
    };

    @Override
    public String getTitleCenter() {
        // Supplies a fixed title string to the base activity.
        return "忘记密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recovered_password;
    }
    /**
     * Removes this activity from the `AppManager` registry that `onCreate` added it to, then
     * finishes it.
     */
    private void dispose() {

        AppManager.getAppManager().finishActivity(this);
        this.finish();


    }
}
