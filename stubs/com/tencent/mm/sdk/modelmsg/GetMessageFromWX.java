// Stand-in for the WeChat SDK's GetMessageFromWX (com.tencent.mm.sdk): WeChat asking the app for
// content (Req) and the app's answer (Resp).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class GetMessageFromWX {

    private GetMessageFromWX() {
    }

    public static class Req extends BaseReq {
    }

    public static class Resp extends BaseResp {
    }
}
