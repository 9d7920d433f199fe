// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by Maven Central), with only the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a message bridge to its page. Handlers registered by name receive the page's
 * messages ({@link #handleMessageFromPage}); {@link #callHandler} sends a message to the page as a
 * call of WebViewJavascriptBridge._handleMessageFromNative(json) and keeps the callback until the
 * page answers through {@link #handleResponseFromPage}.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler;
    private boolean autoLoading = true;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Kept as set; the stand-in has nothing that loads on its own. */
    public void setAutoLoading(boolean autoLoading) {
        this.autoLoading = autoLoading;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "JAVA_CB_" + (++uniqueId);
        responseCallbacks.put(callbackId, callBack);
        String message = "{\"handlerName\":" + JSONObject.quote(handlerName) + ",\"data\":" + JSONObject.quote(data)
                + ",\"callbackId\":" + JSONObject.quote(callbackId) + "}";
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");");
    }

    /** The page's message to the handler registered under the name (the default handler if none). */
    public void handleMessageFromPage(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) handler = defaultHandler;
        if (handler != null) handler.handler(data, function);
    }

    /** The page's answer to the callHandler message with this callback id. */
    public void handleResponseFromPage(String callbackId, String data) {
        CallBackFunction callBack = responseCallbacks.remove(callbackId);
        if (callBack != null) callBack.onCallBack(data);
    }
}
