// Stands in for the Tencent IM SDK class TIMSNSSystemElem (in-process replacement).
package com.tencent;

import java.util.List;

/** Made by whoever hands in a friendship notice through TIMManager.deliver. */
public class TIMSNSSystemElem extends TIMElem {
    private final TIMSNSSystemType subType;
    private final List<TIMSNSChangeInfo> changeInfoList;

    public TIMSNSSystemElem(TIMSNSSystemType subType, List<TIMSNSChangeInfo> changeInfoList) {
        this.subType = subType;
        this.changeInfoList = changeInfoList;
    }

    public TIMElemType getType() { return TIMElemType.SNSTips; }

    public TIMSNSSystemType getSubType() { return subType; }

    public List<TIMSNSChangeInfo> getChangeInfoList() { return changeInfoList; }
}
