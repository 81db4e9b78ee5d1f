/*
 * Receives WeChat SDK callbacks and routes authorization responses by their transaction tag, which
 * WeiXinHelper set on the request. The login tag goes to LoginActivity, the register tag to
 * RegisterActivity and the bind tag to AccountManageActivity, each looked up through AppManager
 * among open activities. On success the code from SendAuth.Resp is handed to that activity. Any
 * other error code just finishes this screen. Responses with any other tag are passed to the Umeng
 * WXCallbackActivity base class.
 */
package com.gallenia.dhroster.wxapi;

import android.os.Bundle;

import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.ui.activity.login.LoginActivity;
import com.gallenia.dhroster.ui.activity.login.RegisterActivity;
import com.gallenia.dhroster.ui.activity.myself.setting.AccountManageActivity;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.youmeng.share.WeiXinHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Bundle bundle = new Bundle();
        String TrancationTag = baseResp.transaction;
        // Matching is by exact string, so these constants must stay equal to the ones WeiXinHelper
        // puts on each request.
        if(TrancationTag.equals(WeiXinHelper.WX_TRANCATION_LOGIN)){
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 用户同意
                    code = ((SendAuth.Resp) baseResp).code;
                    // The code is forwarded only if the login screen is still open and the code is
                    // not empty; in that case this screen finishes right after.
                    LoginActivity loginActivity = (LoginActivity) AppManager.getActivity(LoginActivity.class);
                    if (loginActivity != null && !StringUtils.isEmpty(code)) {
                        loginActivity.loginByWinXinCode(code);
                        finish();
                    }
                    break;
                // Cancel, denial and every other non-OK code are handled alike: no code is passed
                // on.
                default:
                    // 用户取消或拒绝授权
                    finish();
                    break;
            }
        }else if(TrancationTag.equals(WeiXinHelper.WX_TRANCATION_LOGIN_FR)) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 用户同意
                    code = ((SendAuth.Resp) baseResp).code;
                    // The register flow works like login but hands the code to RegisterActivity,
                    // which must still be open.
                    RegisterActivity registerActivity = (RegisterActivity) AppManager.getActivity(RegisterActivity.class);
                    if (registerActivity != null && !StringUtils.isEmpty(code)) {
                        registerActivity.loginByWinXinCode(code);
                        finish();
                    }
                    break;
                default:
                    // 用户取消或拒绝授权
                    finish();
                    break;
            }

        }
        else if(TrancationTag.equals(WeiXinHelper.WX_TRANCATION_BIND)) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 用户同意
                    code = ((SendAuth.Resp) baseResp).code;
                    // For binding, the code goes to AccountManageActivity's bindWeiXin rather than
                    // to a login method.
                    AccountManageActivity accountManageActivity = (AccountManageActivity) AppManager.getActivity(AccountManageActivity.class);
                    if (accountManageActivity != null && !StringUtils.isEmpty(code)) {
                        accountManageActivity.bindWeiXin(code);
                        finish();
                    }
                    break;
                default:
                    // 用户取消或拒绝授权
                    finish();
                    break;
            }
        }
        else{
            // Unknown or untagged transactions keep WXCallbackActivity's own handling.
            super.onResp(baseResp);
        }
    }
}
