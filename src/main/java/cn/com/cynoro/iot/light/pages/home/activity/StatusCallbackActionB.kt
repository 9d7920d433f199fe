/*
 * When run, passes the prepared status JSON string as is to the bridge callback.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.github.lzyzsd.jsbridge.CallBackFunction

internal class StatusCallbackActionB(
    private val function: CallBackFunction,
    private val statusJson: String
) : Runnable {
    override fun run() {
        function.onCallBack(statusJson)
    }
}
