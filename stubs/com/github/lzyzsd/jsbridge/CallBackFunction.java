// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by Maven Central), with only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Receives the answer to a bridge message. */
public interface CallBackFunction {
    void onCallBack(String data);
}
