/*
 * Runs a login screen that uses a phone number and an SMS code. Text watchers and touch listeners
 * keep the two clear icons, the send-code button and the login button in step with the two inputs.
 * A send-code click asks the server for a code and, on success, starts a 60-second countdown that
 * locks the button. Login sends the phone and code; a successful reply is saved to preferences and
 * followed by a user-info check whose result picks the next screen, refreshing the token and
 * retrying when told to. The phone field, set on the login click, is read back by the login reply
 * handler.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.LoginApi;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.home.MainActivity;
import com.gallenia.dhroster.ui.activity.guide.FirstGuideActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.Util;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.util.jsonparse.LoginParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * The activity is the click listener for login, send-code and both clear icons, all routed through
 * onClick by view ID; the back arrow has its own listener.
 */
public class QuickLoginActivity extends RosterAbscractActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners and HTTP handlers have a context to pass to
     * toasts, the network check and navigation.
     */
    private Activity activity;

    @InjectView(R.id.left_iv)
    ImageView left_iv;

    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;

    @InjectView(R.id.phone_edit)
    EditText phone_edit;

    @InjectView(R.id.code_edit)
    EditText code_edit;

    @InjectView(R.id.send_authcode)
    TextView send_authcode;

    @InjectView(R.id.phone_edit_clear)
    ImageView phone_edit_clear;

    @InjectView(R.id.ib_authcode_clear)
    ImageView ib_authcode_clear;

    @InjectView(R.id.login)
    TextView login;

    @InjectView(R.id.title_line)
    View title_line;

    /**
     * Set only when login is clicked; loginHandler saves it to preferences only when it is
     * non-null.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Takes the base class's no-title creation path instead of super.onCreate; the calls below
        // dereference the injected view fields, so they must come after it.
        super.onCreateNoTitle(savedInstanceState);
        // Registers with AppManager so the back arrow and dispose can finish it through the
        // manager, as dispose does for LoginActivity.
        AppManager.getAppManager().addActivity(this);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        activity = this;
        initView();
        initListener();
        // Run once so both buttons start in the state for the current inputs; with both fields
        // empty, send-code is gray and disabled and login is disabled at half opacity.
        setSendAuthCodeStatus();
        setBtnStatus();
    }

    private void initView() {
        center_tv_title.setText("手机快捷登录");
        center_tv_title.setVisibility(View.GONE);
        left_iv.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.GONE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes this activity from AppManager's tracking as well as finishing it.
                AppManager.getAppManager().finishActivity(QuickLoginActivity.this);
                finish();
            }
        });
    }

    private void initListener() {
        login.setOnClickListener(this);
        send_authcode.setOnClickListener(this);
        phone_edit_clear.setOnClickListener(this);
        ib_authcode_clear.setOnClickListener(this);

        // Touching a field shows its own clear icon when it has text and hides the other field's
        // icon, so the two icons are not shown together this way. Returning false lets the
        // EditText still take focus and place the cursor.
        phone_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!phone_edit.getText().toString().equals("")) {
                    phone_edit_clear.setVisibility(View.VISIBLE);
                }
                ib_authcode_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        code_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!code_edit.getText().toString().equals("")) {
                    ib_authcode_clear.setVisibility(View.VISIBLE);
                }
                phone_edit_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    phone_edit_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (phone_edit.isFocusable()) {
                        phone_edit_clear.setVisibility(View.VISIBLE);
                        ib_authcode_clear.setVisibility(View.INVISIBLE);
                    }
                    // Only the phone watcher re-evaluates the send-code button, because that state
                    // depends on the phone text alone.
                    setSendAuthCodeStatus();
                    setBtnStatus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Strips line breaks, so typed or pasted "12\n" becomes "12". setText fires this
                // watcher again, but the new text has no newline, so it stops after one extra
                // pass.
                if (editable.contains("\n")) {
                    editable = editable.replaceAll("\n", "");
                    phone_edit.setText(editable);
                }
            }
        });


        code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    ib_authcode_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (code_edit.isFocusable()) {
                        phone_edit_clear.setVisibility(View.INVISIBLE);
                        ib_authcode_clear.setVisibility(View.VISIBLE);
                    }
                    // Login needs both fields, so a code edit can change the login button's state.
                    setBtnStatus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                if (editable.contains("\n")) {
                    editable = editable.replaceAll("\n", "");
                    code_edit.setText(editable);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Kept in the field so loginHandler can save the number once the reply arrives;
                // the code is passed straight through.
                phone = phone_edit.getText().toString();
                LoginApi.loginByVcode(phone, code_edit.getText().toString(), loginHandler);
                break;
            case R.id.phone_edit_clear:
                phone_edit.setText("");
                phone_edit_clear.setVisibility(View.INVISIBLE);
                // Clearing the phone also resets the send-code button and cancels any running
                // countdown, so a later tick cannot relabel the button for an emptied field.
                send_authcode.setEnabled(false);
                send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
                send_authcode.setText(getString(R.string.send_code));
                timer.cancel();
                break;
            case R.id.send_authcode:
                String phone  = phone_edit.getText().toString();
                // The number format is checked first, then connectivity, and only then is a code
                // requested with purpose "login". Either failed check shows a toast and sends
                // nothing.
                if (Util.isMobileNO(phone)) {
                    if (DHRosterUIUtils.isNetworkConnected(activity)) {
                        LoginApi.sendSmsCode(phone, "login", smsHandler);
                    } else {
                        ToastUtil.showToast(activity, getString(R.string.net_broken));
                    }
                } else {
                    ToastUtil.showToast(activity, "请输入正确的手机号");
                }
                break;
            case R.id.ib_authcode_clear:
                code_edit.setText("");
                ib_authcode_clear.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the login reply. Code 0 stores each of user_id, access_token, refresh_token and sig
     * that the parsed map contains, plus the phone, syncs cookies, marks the user logged in, then
     * starts the user-info check. Any other code shows the server's msg.
     */
    private AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result = new String(responseBody);
            // the login response carries tokens, so its body is not logged
            LogFactory.createLog("RosterAbscractActivity").d("remote result received");
            Map<String, Object> m = LoginParse.getJsonParse().parseLogin(result);
            try {
                // A missing code unboxes null and throws, and a non-numeric user_id makes parseInt
                // throw. Either case lands in the catch, which only prints the trace, so no toast
                // appears and the steps after it are skipped.
                int code = (Integer) m.get("code");
                String msg = (String) m.get("msg");
                if (code == 0) {
                    if (m.containsKey("user_id")) {
                        String uid = (String) m.get("user_id");
                        // The same id goes both into the in-memory AppConstant.UID and into
                        // preferences.
                        AppConstant.UID = Integer.parseInt(uid);
                        PreferenceUtil.setUid(Integer.parseInt(uid));
                    }
                    if (m.containsKey("access_token")) {
                        String access_token = (String) m.get("access_token");
                        PreferenceUtil.setToken(access_token);
                    }
                    if (m.containsKey("refresh_token")) {
                        String refresh_token = (String) m.get("refresh_token");
                        PreferenceUtil.setRefreshToken(refresh_token);
                    }
                    if(m.containsKey("sig")){
                        String sig = (String) m.get("sig");
                        AppConstant.SIG = sig;
                        PreferenceUtil.setSig(sig);
                    }
                    if(phone!=null){
                        PreferenceUtil.setFphone(phone);
                    }
                    CommonUtils.synCookies();
                    PreferenceUtil.setIsLogin(true);
                    ToastUtil.showToast(activity, "登陆成功");
                    goToMainActivity();
                } else {
                    ToastUtil.showToast(activity, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            error.printStackTrace();
            // A transport or HTTP failure only prints and shows the generic failure toast.
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
        }
    };

    /**
     * Picks the screen after login from the reply code. 0 starts MainActivity, 1201 opens
     * FillUserInfoActivity, and both then close the login screens. 2000 refreshes the token and
     * reruns this same check. Any other code shows msg.
     */
    private AsyncHttpResponseHandler checkUserInfoHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {
            String result = new String(responseBody);
            LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
            Map<String, Object> m = JsonParse.getJsonParse().parseCommon(result);
            try {
                int code = (Integer) m.get("code");
                String msg = (String) m.get("msg");
                if (code == 0) {   // 成功
                    // Finishes any MainActivity that AppManager already tracks before starting a
                    // new one, so the older instance does not stay under the new one.
                    MainActivity mainActivity = (MainActivity) AppManager.getActivity(MainActivity.class);
                    if(mainActivity!=null){
                        mainActivity.finish();
                    }
                    DHRosterUIUtils.startActivity(activity, MainActivity.class);
                    dispose();
                } else if (code == 1201) {
                    DHRosterUIUtils.startActivity(activity, FillUserInfoActivity.class);
                    dispose();
                } else if (code == 2000) {// token过期
                    // On refresh success the check is sent again with this same handler, so a
                    // further 2000 reply repeats the refresh. If the refresh fails, the user is
                    // logged out.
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
                // Runs after every handled code, including 2000, where the retried check is still
                // pending.
                ProgressUtil.dismissProgressDialog();
            } catch (Exception e) {
                // Parse or cast errors go through onFailure, so the user sees the same failure
                // toast and the progress dialog is still dismissed.
                onFailure(statusCode, arg1, responseBody, e);
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable error) {
            error.printStackTrace();
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
            ProgressUtil.dismissProgressDialog();
        }
    };

    private void goToMainActivity() {
        // Starts the post-login flow; the next screen is chosen in checkUserInfoHandler, not here.
        UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);
    }

    /**
     * Handles the send-code reply. Code 0 starts the resend countdown. Code 1108 opens
     * FirstGuideActivity and closes the login screens. Any other code shows the server's msg, and
     * parse errors go to onFailure.
     */
    private final AsyncHttpResponseHandler smsHandler = new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result = new String(responseBody);
            LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
            Map<String, Object> m = LoginParse.getJsonParse().parseSmsCode(result);
            try {
                int code = (Integer) m.get("code");
                String msg = (String) m.get("msg");
                if (code == 0) {
                    ToastUtil.showToast(activity, "验证码已发送");
                    timer.start();
                } else if(code ==1108){
                    FirstGuideActivity.start(activity);
                    dispose();
                } else {
                    ToastUtil.showToast(activity, msg);
                }
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            error.printStackTrace();
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
        }
    };

    /**
     * Runs 60 s in 1 s ticks; at millisUntilFinished 42000 the label shows 42 followed by the
     * resend text. Each tick disables and grays the button again, overriding any phone edit that
     * re-enabled it through setSendAuthCodeStatus. onFinish restores the enabled red button with
     * its request label.
     */
    private CountDownTimer timer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            send_authcode.setText(millisUntilFinished / 1000 + "秒后可重发");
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

    /**
     * Enables login at full opacity only when both the phone and the code are non-empty; otherwise
     * it is disabled at 0.5 alpha. For example, a phone with an empty code keeps it disabled.
     */
    private void setBtnStatus() {
        if (StringUtils.isEmpty(phone_edit.getText().toString()) || StringUtils.isEmpty(code_edit.getText().toString())) {
            login.setEnabled(false);
            login.setAlpha(0.5f);
        } else {
            login.setEnabled(true);
            login.setAlpha(1.0f);
        }
    }

    private void setSendAuthCodeStatus() {
        // A valid mobile number enables the button and turns it red, leaving its label and any
        // running countdown untouched.
        if (!phone_edit.getText().toString().equals("") && Util.isMobileNO(phone_edit.getText().toString())) {
            send_authcode.setEnabled(true);
            send_authcode.setTextColor(getResources().getColor(R.color.c_red1));
        } else {
            // A number that fails the mobile check but has 11 characters after trimming still
            // enables the button, and also resets the label and cancels the countdown.
            if (phone_edit.getText().toString().trim().length() == 11) {
                send_authcode.setEnabled(true);
                send_authcode.setTextColor(getResources().getColor(R.color.c_red1));
                send_authcode.setText(getString(R.string.send_code));
                timer.cancel();
            } else {
                // Anything else, such as 5 digits, gives a disabled gray button with the default
                // label; the timer keeps running if it was started.
                send_authcode.setEnabled(false);
                send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
                send_authcode.setText(getString(R.string.send_code));
            }
        }
    }

    @Override
    public String getTitleCenter() {
        return "快捷登陆";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_quick_activity;
    }

    /**
     * Closes the login screens after navigating away. LoginActivity, if AppManager has one, is
     * finished and dropped from the manager, then this activity is closed the same way.
     */
    private void dispose(){
        LoginActivity loginActivity = (LoginActivity) AppManager.getActivity(LoginActivity.class);
        if(loginActivity != null){
            loginActivity.finish();
            AppManager.getAppManager().finishActivity(loginActivity);
        }
        AppManager.getAppManager().finishActivity(QuickLoginActivity.this);
        finish();
    }

}
