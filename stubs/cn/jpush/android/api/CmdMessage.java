// Stand-in for the JPush SDK (not served by Maven Central), with only the members this app calls.
package cn.jpush.android.api;

/** The result of a push SDK command. */
public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
