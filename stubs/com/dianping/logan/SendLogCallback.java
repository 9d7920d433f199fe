// Stand-in for Logan (Meituan logging, not served by Maven Central), with only the members this app calls.
package com.dianping.logan;

/** Told the HTTP status code (-1 when the request failed) and the response body of an upload. */
public interface SendLogCallback {
    void onLogSendCompleted(int statusCode, byte[] response);
}
