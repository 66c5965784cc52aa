// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by Maven Central): a native handler that JS can call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
