// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener), not served by Maven Central:
// the answer to a share or an authorisation.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
