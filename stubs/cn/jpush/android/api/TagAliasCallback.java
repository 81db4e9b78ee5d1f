// Stand-in for the JPush SDK's TagAliasCallback (cn.jpush.android.api): the result of setting the
// alias and tags (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
