// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by Maven Central): the reply channel of one bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
