/*
 * Login screen that accepts a phone number and password, or starts WeChat authorisation, and sends
 * the request through LoginApi with loginHandler as the callback. On success loginHandler stores
 * the user id, tokens, signature and phone in preferences and in static AppConstant fields.
 * goToMainActivity then asks the server, through checkUserInfoHandler, whether the profile is
 * complete and opens MainActivity or FillUserInfoActivity accordingly. Codes 10 and 30 from a
 * WeChat login lead to binding a phone or setting a password instead. Text watchers and touch
 * listeners switch the clear buttons and the login button's enabled state as the fields change.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.LoginApi;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.home.MainActivity;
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
import com.gallenia.dhroster.youmeng.share.WeiXinHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * 登陆界面Activity
 */
public class LoginActivity extends RosterAbscractActivity implements View.OnClickListener {

    /**
     * Log tag used by loginHandler; checkUserInfoHandler passes the same text as a separate
     * literal, so changing this does not change that one.
     */
    private final String TAG = "loginActivtiy";

    /**
     * Key of the boolean intent extra that initData copies into isInSide; it defaults to false
     * when the extra is absent.
     */
    public static String IS_INSIDE = "is_inside";

    @InjectView(R.id.login)
    TextView login;
    @InjectView(R.id.forgetTextView)
    TextView forgetTextView;
    @InjectView(R.id.authCodeTextView)
    TextView authCodeTextView;
    @InjectView(R.id.tel) // 登录手机号
            EditText tel;

    @InjectView(R.id.password) // 密码
            EditText password;

    @InjectView(R.id.login_layout)
    RelativeLayout login_layout;

    @InjectView(R.id.iv_clear_tel)
    ImageButton iv_clear_tel;

    @InjectView(R.id.iv_clear_pwd)
    ImageButton iv_clear_pwd;

    @InjectView(R.id.iv_show_pwd)
    ImageButton iv_show_pwd;

    @InjectView(R.id.weixin_login)
    ImageView weixin_login;

    @InjectView(R.id.iv_login_close)
    ImageButton iv_login_close;

    /**
     * Holds this activity so the anonymous handlers and listeners can pass it as the context for
     * toasts, dialogs and navigation.
     */
    private Activity activity;

    /**
     * Filled from the tel field only when a login tap passes the fast-click check. loginHandler
     * saves it as the remembered phone, and it stays null for a WeChat login started before any
     * password attempt.
     */
    private String phone; // 登录时输入的手机号

    private boolean isHiden = false;

    private boolean isInSide = false;

    @Override
    public String getTitleCenter() {
        return "登陆";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Registration with AppManager lets dispose remove this screen from that list, and it is
        // how goToMainActivity finds a running MainActivity.
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // initView fills in the saved phone before initListener adds the text watchers, so that
        // fill does not fire them; initView therefore shows the clear button and calls
        // setBtnStatus itself.
        initData();
        initView();
        setTitle();
        initListener();
    }

    private void initData() {
        isInSide = getIntent().getBooleanExtra(IS_INSIDE, false);
    }

    private void setTitle() {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                // Ignored when Util.isFastClick reports a rapid repeat tap, so a double tap does
                // not send a second request.
                if (!Util.isFastClick()) {
                    phone = tel.getText().toString();
                    String psd = password.getText().toString();
                    // Both formats are checked before any network use; the else branch reports the
                    // first failing check, the phone before the password.
                    if (Util.isMobileNO(phone) && Util.isPasswordNo(psd)) {
                        if (DHRosterUIUtils.isNetworkConnected(activity)) {
                            // On success loginHandler leaves this dialog open;
                            // checkUserInfoHandler closes it after the follow-up request. The
                            // error paths of loginHandler close it directly.
                            ProgressUtil.showProgressDialog(activity, getResources().getString(R.string.loading));
                            CommonUtils.reportAppInfo(ReportConstant.modules_login, ReportConstant.tag_login, "0", ReportConstant.event_click, "");
                            LoginApi.login(phone, psd, loginHandler);
                        } else {
                            ToastUtil.showToast(activity, getString(R.string.net_broken));
                        }
                    } else {
                        if (!Util.isMobileNO(phone)) {
                            ToastUtil.showToast(activity, "手机号格式有误");

                        } else if (!Util.isPasswordNo(psd)) {
                            // 登录密码格式错误
                            ToastUtil.showToast(activity, getString(R.string.setpassword_wrong));
                        } else {
                            ToastUtil.showToast(activity, "登录失败");
                        }

                    }
                }
                break;
            case R.id.authCodeTextView:
                if (!Util.isFastClick()) {
                    DHRosterUIUtils.startActivity(activity, QuickLoginActivity.class);
                }
                break;
            case R.id.forgetTextView:
                CommonUtils.reportAppInfo(ReportConstant.modules_login, ReportConstant.tag_findPassword, "0", ReportConstant.event_click, "");
                DHRosterUIUtils.startActivity(activity, RecoveredPassWordActivity.class);
                break;
            case R.id.iv_clear_tel:
                // Emptying the field fires its TextWatcher, which hides this clear button and
                // disables login through setBtnStatus.
                tel.setText("");
                break;
            case R.id.iv_clear_pwd:
                password.setText("");
                break;
            case R.id.iv_show_pwd:
                // When the field is masked by the shared PasswordTransformationMethod instance, it
                // switches to showing plain text and swaps the icon. Any other method, including
                // none, switches back to masking.
                TransformationMethod type = password.getTransformationMethod();

                if (PasswordTransformationMethod.getInstance().equals(type)) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_pwd.setImageResource(R.drawable.v3_5_show_pwd);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_pwd.setImageResource(R.drawable.v3_5_hide_pwd);
                }

                break;
            case R.id.login_layout:
                // 隐藏键盘
                DHRosterUIUtils.hideKeyboard(login_layout);
                break;
            case R.id.weixin_login:
                if (!Util.isFastClick()) {
                    CommonUtils.reportAppInfo(ReportConstant.modules_login, ReportConstant.tag_wxLogin, "0", ReportConstant.event_click, "");
                    weixinLogin();
                }
                break;
            case R.id.iv_login_close:
                // The close button finishes this screen without logging in.
                dispose();
                break;
            default:
                break;
        }
    }

    /**
     * 使用微信code 完成微信登陆
     */
    public void loginByWinXinCode(String code){
        // Reuses loginHandler, so a WeChat code login goes through the same storage and routing as
        // a password login, including codes 10 and 30. phone keeps whatever the last password
        // attempt read, possibly null.
        LoginApi.loginByWeiXinCode(code,loginHandler);
    }

    private void weixinLogin() {
        // Authorisation is started only when WeChat is installed; otherwise a custom toast says it
        // is missing.
        if (WeiXinHelper.isInstall(activity)) {
            WeiXinHelper.wxAuth();
        } else {
            ToastUtil.showCustomToast(activity, "未安装微信", 2, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录界面处理接口
     */
    private final AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decodes the response body with the platform default charset.
            String result = new String(responseBody);
            // 响应中含有token，不写入日志
            LogFactory.createLog(TAG).d("remote result received");
            Map<String, Object> resultMap = LoginParse.getJsonParse().parseLogin(result);
            try {
                // A missing or non-Integer code throws here, and the catch passes the exception to
                // onFailure, which shows the generic failure toast.
                int code = (Integer) resultMap.get("code");
                String msg = (String) resultMap.get("msg");

                if (code == 0) { // 无错误时
                    if (resultMap.containsKey("user_id")) {
                        String user_id = (String) resultMap.get("user_id");
                        // 保存user_id
                        AppConstant.UID = Integer.parseInt(user_id);
                        PreferenceUtil.setUid(Integer.parseInt(user_id));

                    }
                    // Each optional key is stored only when present, so an absent token keeps the
                    // value saved by an earlier login.
                    if (resultMap.containsKey("access_token")) {
                        String access_token = (String) resultMap.get("access_token");

                        PreferenceUtil.setToken(access_token);
                    }

                    if (resultMap.containsKey("refresh_token")) {
                        String refresh_token = (String) resultMap.get("refresh_token");

                        PreferenceUtil.setRefreshToken(refresh_token);
                    }

                    if (resultMap.containsKey("sig")) {
                        String sig = (String) resultMap.get("sig");
                        // The signature is kept both in the static field and in preferences, so it
                        // outlives the process.
                        AppConstant.SIG = sig;
                        PreferenceUtil.setSig(sig);
                    }
                    if (phone != null) {
                        PreferenceUtil.setFphone(phone);
                    }
                    //同步cookie
                    CommonUtils.synCookies();
                    //是否登录
                    PreferenceUtil.setIsLogin(true);

                    // The progress dialog stays open here; checkUserInfoHandler closes it once the
                    // profile check answers.
                    goToMainActivity();
                } else {
                    if (code == 10) {
                        // Code 10 means the WeChat account has no bound phone. The unionid and
                        // openid, when present, are passed to BindTelActivity under the same keys.
                        ToastUtil.showCustomToast(activity, "该微信未绑定手机号", 1, 1);
                        Bundle bundle = new Bundle();
                        if(resultMap.containsKey("unionid")){
                            String unionid = (String) resultMap.get("unionid");
                            bundle.putString("unionid",unionid);
                        }
                        if(resultMap.containsKey("openid")){
                            String openid = (String) resultMap.get("openid");
                            bundle.putString("openid",openid);
                        }
                        DHRosterUIUtils.startActivity(activity,BindTelActivity.class,bundle);

                    } else if (code == 30) {
                        // 此处触发 设置密码界面
                        Bundle bundle = new Bundle();
                        if(resultMap.containsKey("unionid")){
                            String unionid = (String) resultMap.get("unionid");
                            bundle.putString("unionid",unionid);
                        }
                        if(resultMap.containsKey("openid")){
                            String openid = (String) resultMap.get("openid");
                            bundle.putString("openid",openid);
                        }
                        // Only code 30 forwards mobile, together with the same unionid and openid
                        // keys as code 10.
                        if(resultMap.containsKey("mobile")){
                            String mobile = (String) resultMap.get("mobile");
                            bundle.putString("mobile",mobile);
                        }
                        ToastUtil.showCustomToast(activity, "该微信已绑定,但未设置密码", 1, 1);
                        DHRosterUIUtils.startActivity(activity,SetPassWordActivity.class,bundle);
                    } else {
                        ToastUtil.showToast(activity, msg);
                    }
                    // Every non-zero code is reported with the code as the last value, and the
                    // dialog is closed. Nothing here finishes this activity, so it stays below
                    // BindTelActivity or SetPassWordActivity.
                    CommonUtils.reportAppInfo(ReportConstant.modules_login, ReportConstant.tag_login, "0", ReportConstant.event_click,code + "");
                    ProgressUtil.dismissProgressDialog();
                }
            } catch (Exception e) {
                // Routing through onFailure makes parsing and cast errors end the same way as
                // network errors.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            error.printStackTrace();
            // Shows the generic handle_fail text rather than any server message, and closes the
            // dialog opened by the login tap.
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
            ProgressUtil.dismissProgressDialog();
        }
    };





    /**
     * 跳转主界面
     */
    private void goToMainActivity() {

        // Finishes a MainActivity already listed in AppManager before the profile check, so the
        // screen opened afterwards does not sit on top of an older instance.
        MainActivity mainActivity = (MainActivity) AppManager.getActivity(MainActivity.class);
        if (mainActivity != null) {
            mainActivity.finish();
        }

        // The login data is already stored and isLogin is true before this request, so the check
        // runs with the new token.
        UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);

    }

    /**
     * 检查用户信息是否完善的回调
     */
    private AsyncHttpResponseHandler checkUserInfoHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String result = new String(bytes);
            LogFactory.createLog("loginActivtiy").d("remote result:" + result);
            // Uses the common parser, which yields at least code and msg; a missing code throws at
            // the cast and ends in onFailure.
            Map<String, Object> resultMap = JsonParse.getJsonParse().parseCommon(result);
            try {
                int code = (Integer) resultMap.get("code");
                String msg = (String) resultMap.get("msg");

                if (code == 0) { // 无错误时,已完成注册流程，直接进入主界面
                    // Code 0 means registration is complete: MainActivity opens and dispose closes
                    // this screen.
                    DHRosterUIUtils.startActivity(activity, MainActivity.class);
                    dispose();
                } else if (code == 1201) { // 用户信息未完善
                    // Code 1201 means the profile is incomplete, so the user goes to
                    // FillUserInfoActivity and this screen closes.
                    DHRosterUIUtils.startActivity(activity, FillUserInfoActivity.class);
                    dispose();
                } else if (code == 2000) {
                    // token失效
                    TokenApi.getInstance().refreshToken(new TokenApi.callback() {
                        // success sends the same profile check again with this handler, so another
                        // code 2000 would start another refresh.
                        @Override
                        public void success() {
                            // 刷新 token 成功
                            UserApi.checkUserInfoPerfectForRegister(checkUserInfoHandler);
                        }

                        // failed delegates entirely to MySelfUtil.loginOut; no toast or navigation
                        // happens in this class.
                        @Override
                        public void failed() {
                            // 刷新 token 失败
                            MySelfUtil.loginOut(activity);
                        }
                    });
                } else {
                    // The screen stays open even though loginHandler has already stored the tokens
                    // and set isLogin.
                    ToastUtil.showToast(activity, msg);
                }
                // This runs right after a token refresh is requested, so in that case the dialog
                // is already closed while the retried check is still pending.
                ProgressUtil.dismissProgressDialog();
            } catch (Exception e) {
                onFailure(i, headers, bytes, e);
            }
        }


        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            throwable.printStackTrace();
            ToastUtil.showToast(activity, getString(R.string.handle_fail));
            ProgressUtil.dismissProgressDialog();
        }
    };

    private void dispose() {
        // Drops this activity from AppManager's list and finishes it. Every navigation path that
        // leaves the login screen, plus the close button, ends here.
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }

    private void initView() {
        // The clear button starts hidden and becomes visible only when a phone remembered from an
        // earlier successful login is filled in; the cursor then moves to the end of that number.
        iv_clear_tel.setVisibility(View.INVISIBLE);
        if (!StringUtils.isEmpty(PreferenceUtil.getFphone())) {
            tel.setText(PreferenceUtil.getFphone());
            tel.setSelection(PreferenceUtil.getFphone().length());
            iv_clear_tel.setVisibility(View.VISIBLE);
        }
        iv_clear_pwd.setVisibility(View.INVISIBLE);
        // With a saved phone but an empty password, this still leaves login disabled.
        setBtnStatus();
        iv_login_close.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        login.setOnClickListener(this);
        forgetTextView.setOnClickListener(this);
        authCodeTextView.setOnClickListener(this);
        iv_clear_tel.setOnClickListener(this);
        iv_clear_pwd.setOnClickListener(this);
        weixin_login.setOnClickListener(this);
        iv_login_close.setOnClickListener(this);
        iv_show_pwd.setOnClickListener(this);
        login_layout.setOnClickListener(this);

        // While the phone text is non-empty, shows its clear button and hides the password one.
        // isFocusable reports whether the field can take focus, not whether it has focus now.
        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_clear_tel.setVisibility(View.INVISIBLE);
                } else {
                    if (tel.isFocusable()) {
                        iv_clear_tel.setVisibility(View.VISIBLE);
                        iv_clear_pwd.setVisibility(View.INVISIBLE);
                    }
                }
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit, so an empty field ends with the
                // button GONE rather than INVISIBLE. A non-empty field shows it regardless of the
                // focusable check.
                if (s.length() > 0) {
                    iv_clear_tel.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_tel.setVisibility(View.GONE);
                }
            }
        });

        // Touching the phone field hides the password clear button. Returning false lets the
        // EditText still handle the touch for focus and cursor placement.
        tel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!tel.getText().toString().equals("")) {
                    iv_clear_tel.setVisibility(View.VISIBLE);
                }
                iv_clear_pwd.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        // Mirrors the phone watcher: non-empty text shows the password clear button and hides the
        // phone one, and every edit re-evaluates the login button.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_clear_pwd.setVisibility(View.INVISIBLE);
                } else {
                    if (tel.isFocusable()) {
                        iv_clear_pwd.setVisibility(View.VISIBLE);
                        iv_clear_tel.setVisibility(View.INVISIBLE);
                    }
                }
                setBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_clear_pwd.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_pwd.setVisibility(View.GONE);
                }
            }
        });
        // Touching the password field hides the phone clear button, and returning false keeps
        // normal EditText touch handling.
        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (!password.getText().toString().equals("")) {
                    iv_clear_pwd.setVisibility(View.VISIBLE);
                }
                iv_clear_tel.setVisibility(View.INVISIBLE);
                return false;
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Layout resource that the base class uses for this screen.
        return R.layout.login_activity;
    }

    /**
     * Dims the login button to half opacity and disables it while either field is empty. initView
     * and both text watchers call it, so it follows every edit.
     */
    private void setBtnStatus() {
        if (StringUtils.isEmpty(tel.getText().toString()) || StringUtils.isEmpty(password.getText().toString())) {
            login.setAlpha(0.5f);
            login.setEnabled(false);
        } else {
            login.setEnabled(true);
            login.setAlpha(1.0f);
        }
    }
}
