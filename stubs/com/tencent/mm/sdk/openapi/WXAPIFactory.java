// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk): makes the IWXAPI stand-in
// described in IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Builds the offline IWXAPI: it ignores the appId and answers each call from its own arguments
 * alone.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean sendResp(BaseResp resp) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                switch (intent.getIntExtra("_wxapi_command_type", 0)) {
                    case 1:
                        SendAuth.Resp resp = new SendAuth.Resp();
                        // A missing errcode extra defaults to 0, so the answer reads as ERR_OK.
                        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                        resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                        resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                        handler.onResp(resp);
                        return true;
                    case 3:
                        GetMessageFromWX.Req req = new GetMessageFromWX.Req();
                        req.transaction = intent.getStringExtra("_wxapi_basereq_transaction");
                        handler.onReq(req);
                        return true;
                    default:
                        return false;
                }
            }
        };
    }
}
