// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments), not served by Maven Central: the WechatMoments platform, without a client
// (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
