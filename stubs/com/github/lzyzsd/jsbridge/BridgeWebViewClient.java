// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served by Maven Central), with only the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of a BridgeWebView. The stand-in's bridge carries no messages in URLs and injects no
 * page script (the page's side is BridgeWebView.handleMessageFromPage/handleResponseFromPage), so
 * every URL loads normally and a finished page needs nothing more.
 */
public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
