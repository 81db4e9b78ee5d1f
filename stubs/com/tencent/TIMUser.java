// Stands in for the Tencent IM SDK class TIMUser (in-process replacement).
package com.tencent;

public class TIMUser {
    private String identifier;

    // Account type and third-party app id only address the cloud service; one local store here.
    public void setAccountType(String type) { }

    public void setAppIdAt3rd(String appId) { }

    public void setIdentifier(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }
}
