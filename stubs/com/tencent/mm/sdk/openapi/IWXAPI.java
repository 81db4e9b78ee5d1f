// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk). WeChat is not installed here:
// isWXAppInstalled() is false, and registerApp, sendReq and sendResp reach nothing and answer false.
//
// handleIntent reads the extras of the intent that started the callback activity (wxapi/WXEntryActivity),
// as WeChat would send them:
//   "_wxapi_command_type"          int: 1 = sign-in answer (SendAuth.Resp, to onResp),
//                                       3 = WeChat asks for content (GetMessageFromWX.Req, to onReq)
//   "_wxapi_baseresp_errcode"      int, BaseResp.errCode (0 = ERR_OK)
//   "_wxapi_baseresp_transaction"  String, BaseResp.transaction (the tag the request carried)
//   "_wxapi_sendauth_resp_token"   String, SendAuth.Resp.code
//   "_wxapi_basereq_transaction"   String, BaseReq.transaction
// It answers false (and calls nothing) for an intent without a known command type.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean sendResp(BaseResp resp);

    boolean isWXAppInstalled();

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
