/*
 * Runs the settings screen. onCreate binds the click handling, and onResume refreshes the update
 * badge and the login button label, then asks the server whether the account has a full password.
 * The isFullPwd flag links that server reply to onClick: it starts from an intent extra, the reply
 * may overwrite it, and it picks the screen that the password row opens. Four rows (password,
 * account, privacy, feedback) navigate only when MySelfUtil.appInsideLogin returns true. The
 * logout button first shows a confirmation dialog, and that dialog's button calls
 * MySelfUtil.loginOut.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.activity.login.SetPassWordActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class SettingActivity extends RosterAbscractActivity implements View.OnClickListener{

    @InjectView(R.id.left_iv)
    ImageView left_iv;

    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;

    @InjectView(R.id.my_modify_password_layout)
    RelativeLayout my_modify_password_layout;
    @InjectView(R.id.my_secret_set_layout)
    RelativeLayout my_secret_set_layout;
    @InjectView(R.id.my_clear_layout)
    RelativeLayout my_clear_layout;
        @InjectView(R.id.my_msg_layout)
    RelativeLayout my_msg_layout;
    @InjectView(R.id.my_version_layout)
    RelativeLayout my_version_layout;
    @InjectView(R.id.my_aboutus_layout)
    RelativeLayout my_aboutus_layout;
    @InjectView(R.id.my_login_out)
    TextView my_login_out;
    @InjectView(R.id.update_version_point)
    TextView update_version_point;
    @InjectView(R.id.my_notify_layout)
    RelativeLayout my_notify_layout;
    @InjectView(R.id.my_account_number_layout)
    RelativeLayout my_account_number_layout;
    @InjectView(R.id.msg_setting_pwd)
    TextView msg_setting_pwd;

    /**
     * Holds the most recent logout confirmation dialog returned by DialogHelper.
     */
    private Dialog loginOutDialog;
    /**
     * This same activity, kept so inner listeners can pass it as the context.
     */
    private Activity activity;
    /**
     * True means the password row opens ModifyPassWordActivity, and false means it opens
     * SetPassWordActivity; it stays true until the intent or the server says otherwise.
     */
    private boolean isFullPwd = true;

    @Override
    public String getTitleCenter() {
        return getString(R.string.setting);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Registers with AppManager, which dispose later uses to remove this activity.
        AppManager.getAppManager().addActivity(this);
        activity = this;
        initView();
        initListener();
        // When the extra is missing the default is true, and the server check in onResume may
        // still replace the value.
        isFullPwd = getIntent().getBooleanExtra(ISFULLPWD,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the badge, the label and the password hint pick
        // up changes made in screens opened from here.
        updateUI();
        isFullPwd();
    }

    private void initView(){
        center_tv_title.setText(getString(R.string.setting));
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispose();
            }
        });
    }

    private void updateUI(){
        if(MySelfUtil.handlerUpdateRedPoint()){
            update_version_point.setVisibility(View.VISIBLE);
        }else{
            update_version_point.setVisibility(View.GONE);
        }
        // The label switches between exit and log-in according to the stored login flag, and
        // onClick performs the matching action for the same flag.
        if (PreferenceUtil.getIsLogin()) {
            my_login_out.setText("立即退出");
        } else {
            my_login_out.setText("立即登录");
        }
    }

    private void initListener(){

        my_modify_password_layout.setOnClickListener(this);
        my_secret_set_layout.setOnClickListener(this);
        my_clear_layout.setOnClickListener(this);
        my_msg_layout.setOnClickListener(this);
        my_version_layout.setOnClickListener(this);
        my_aboutus_layout.setOnClickListener(this);
        my_login_out.setOnClickListener(this);
        my_notify_layout.setOnClickListener(this);
        my_account_number_layout.setOnClickListener(this);

    }

    /**
     * Sends an asynchronous request whose reply updates isFullPwd and shows or hides the password
     * hint.
     */
    private void isFullPwd(){
        UserApi.isFullPWD(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform's default charset.
                String result = new String(bytes);
                LogFactory.createLog("isFullPwd").d("remote result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
                try {
                    // If the map is null or code is missing or not an Integer, the exception goes
                    // to onFailure and the flag and hint keep their values.
                    int code = ((Integer) map.get("code")).intValue();
                    String msg = (String) map.get("msg");
                    // Code 0 sets the flag to true and code 1104 sets it to false. Code 2000
                    // forwards a token error to the application handler. Any other code leaves the
                    // flag as it was, but the hint below is still refreshed from it.
                    if (code == 0) {
                        isFullPwd = true;
                    } else if ( code == 1104 ){
                        isFullPwd = false;
                    } else if(code == 2000){
                        // forwarded to the application-wide handler
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                    // The hint is visible only when the account lacks a full password; for
                    // example, reply code 1104 makes it visible.
                    if(isFullPwd){
                        msg_setting_pwd.setVisibility(View.GONE);
                    }else{
                        msg_setting_pwd.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Reuses the failure path directly, passing this reply's status and body along
                    // with the caught exception.
                    onFailure(i, headers, bytes, e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only prints the stack trace, so the screen keeps its previous state.
                throwable.printStackTrace();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_modify_password_layout:
                if(MySelfUtil.appInsideLogin(activity)) {
                    if(isFullPwd){
                        DHRosterUIUtils.startActivity(this, ModifyPassWordActivity.class);
                    }else{
                        Bundle setPass_bundle = new Bundle();
                        // Tells SetPassWordActivity that this is not the WeChat path.
                        setPass_bundle.putBoolean(SetPassWordActivity.ISWEIXIN,false);
                        DHRosterUIUtils.startActivity(this, SetPassWordActivity.class,setPass_bundle);
                    }
                }
                break;
            case R.id.my_account_number_layout:
                if(MySelfUtil.appInsideLogin(activity)) {
                    DHRosterUIUtils.startActivity(this, AccountManageActivity.class);
                }
                break;
            case R.id.my_secret_set_layout:
                if(MySelfUtil.appInsideLogin(activity)) {
                    DHRosterUIUtils.startActivity(this, PrivacySettingActivity.class);
                }
                break;
            case R.id.my_msg_layout:
                if(MySelfUtil.appInsideLogin(activity)) {
                    DHRosterUIUtils.startActivity(this, SuggestionBackActivity.class);
                }
                break;
            case R.id.my_version_layout:
                // The version row works without a login check.
                DHRosterUIUtils.startActivity(this, VersionUpdateActivity.class);
                // Stores the configured version through PreferenceUtil, and updateUI rechecks the
                // badge when this screen resumes.
                PreferenceUtil.setUpdateNewVersion(GlobalConfiguration.getInstance().getVersion());
                break;
            case R.id.my_aboutus_layout:
                GeneralWebViewActivity.startActivity(activity, "关于我们", GlobalConfiguration.getInstance().getAboutUsUrl());
                break;
            case R.id.my_notify_layout:
                DHRosterUIUtils.startActivity(this, NotifySettingActivity.class);
                break;
            case R.id.my_login_out:
                if (PreferenceUtil.getIsLogin()) {
                    // Shows a confirmation first, and only its confirm button runs the logout.
                    loginOutDialog = DialogHelper.showChooseDialogNoTitle(activity, "确定退出应用吗？", getString(R.string.sure), onClickListener);
                } else {
                    // Not logged in, so this call is made for its login side effect and its result
                    // is ignored.
                    MySelfUtil.appInsideLogin(activity);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Confirm handler for the logout dialog; it logs the action and then hands off to
     * MySelfUtil.loginOut.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            LogFactory.createLog("RosterAbscractActivity").d("... loginOut ...");
            MySelfUtil.loginOut(activity);

        }
    };

    private void dispose(){
        // Removes the activity from AppManager's tracking before finishing, keeping that list in
        // step with the open screens.
        AppManager.getAppManager().finishActivity(this);
        SettingActivity.this.finish();
    }

    /**
     * Intent extra key for the boolean that onCreate reads into isFullPwd.
     */
    public static String ISFULLPWD = "isfullpwd";
}
