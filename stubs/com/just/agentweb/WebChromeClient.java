// Stand-in for AgentWeb (com.just.agentweb, not served by Maven Central), with only the members this app calls.
package com.just.agentweb;

/** The WebChromeClient an app hands to AgentWeb. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
