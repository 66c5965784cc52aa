// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.userinfo.UserDataProvider), not served by Maven Central.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public class UserDataProvider {

    /**
     * Asked for a user the cache does not hold; may answer null and hand the user in later through
     * RongUserInfoManager.refreshUserInfoCache.
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
