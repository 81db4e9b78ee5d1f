// Stands in for the Tencent IM SDK class TIMGroupSearchSucc (in-process replacement).
package com.tencent;

import java.util.List;

public class TIMGroupSearchSucc {
    final long total;
    final List<TIMGroupDetailInfo> infos;

    TIMGroupSearchSucc(long total, List<TIMGroupDetailInfo> infos) {
        this.total = total;
        this.infos = infos;
    }
}
