// Stand-in for the MagicWindow SDK's MagicWindowSDK (com.zxinsight): gives the MLink router.
package com.zxinsight;

public class MagicWindowSDK {

    public static MLink getMLink() {
        return MLink.getInstance();
    }
}
