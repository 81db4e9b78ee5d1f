// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk): a request between the app and WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
