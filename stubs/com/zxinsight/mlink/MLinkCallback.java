// Stand-in for the MagicWindow SDK's MLinkCallback (com.zxinsight.mlink): handles a routed deep
// link; paramMap holds the link's query parameters.
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
