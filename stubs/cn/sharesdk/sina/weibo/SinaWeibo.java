// Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo), not served by Maven Central: the SinaWeibo platform, without a client
// (see cn.sharesdk.framework.Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
