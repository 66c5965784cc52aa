// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), not served by Maven Central: the
// authorisation a platform holds. Without a platform client nothing is ever authorised, so it
// stays empty. Only the members the project calls.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    void clear() {
        userId = null;
        token = null;
    }
}
