// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ), not served by Maven Central: the QQ platform, without a client
// (see cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
