// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by Maven Central), with only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Handles a message from the page; answers through the given function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
