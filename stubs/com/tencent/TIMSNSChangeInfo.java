// Stands in for the Tencent IM SDK class TIMSNSChangeInfo (in-process replacement).
package com.tencent;

public class TIMSNSChangeInfo {
    private final String identifier;

    public TIMSNSChangeInfo(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }
}
