// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDKCallback), not served by Maven Central:
// an asynchronous answer.
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
