// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat), not served by Maven Central: the Wechat platform, without a client
// (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
