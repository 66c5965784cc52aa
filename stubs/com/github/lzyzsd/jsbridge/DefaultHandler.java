// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by Maven Central): handler for JS messages sent
// without a handler name; it answers that the message was not handled.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
