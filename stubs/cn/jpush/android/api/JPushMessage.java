// Stand-in for the JPush SDK (not served by Maven Central), with only the members this app calls.
package cn.jpush.android.api;

import java.util.Set;

/** The result of a tag, alias or mobile-number operation. */
public class JPushMessage {
    public String alias;
    public Set<String> tags;
    public String mobileNumber;
    public int sequence;
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", mobileNumber='" + mobileNumber
                + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
