// Stand-in for AgentWeb (com.just.agentweb, not served by Maven Central), with only the members this app calls.
package com.just.agentweb;

/** The WebViewClient an app hands to AgentWeb. */
public class WebViewClient extends android.webkit.WebViewClient {
}
