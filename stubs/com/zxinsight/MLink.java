// Stand-in for the MagicWindow SDK's MLink (com.zxinsight): deep-link routing. router(uri) hands the
// link and its query parameters to the callback registered with registerDefault. There is no
// deferred link to fetch, so checkYYB() does nothing.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {

    private static final MLink INSTANCE = new MLink();
    private Context mContext;
    private MLinkCallback mDefaultCallback;

    private MLink() {
    }

    public static MLink getInstance(Context context) {
        INSTANCE.mContext = context.getApplicationContext();
        return INSTANCE;
    }

    static MLink getInstance() {
        return INSTANCE;
    }

    public void registerDefault(MLinkCallback callback) {
        mDefaultCallback = callback;
    }

    public void router(Uri uri) {
        if (mDefaultCallback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        mDefaultCallback.execute(params, uri, mContext);
    }

    public void checkYYB() {
    }
}
