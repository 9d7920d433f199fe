// Stand-in for AgentWeb (com.just.agentweb, not served by Maven Central), with only the members this app calls.
package com.just.agentweb;

import android.webkit.WebView;

/** Gives the WebView AgentWeb placed. */
public interface WebCreator {
    WebView getWebView();
}
