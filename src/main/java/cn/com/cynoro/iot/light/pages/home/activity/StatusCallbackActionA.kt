/*
 * A Runnable that hands an already built status JSON string unchanged to the bridge callback.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.github.lzyzsd.jsbridge.CallBackFunction

internal class StatusCallbackActionA(
    private val function: CallBackFunction,
    private val statusJson: String
) : Runnable {
    override fun run() {
        function.onCallBack(statusJson)
    }
}
