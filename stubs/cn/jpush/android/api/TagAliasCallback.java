// Stand-in for JPush Android (cn.jpush.android.api.TagAliasCallback), not served by Maven Central.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Receives the answer to a tag/alias request: responseCode 0 means the alias was accepted.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
