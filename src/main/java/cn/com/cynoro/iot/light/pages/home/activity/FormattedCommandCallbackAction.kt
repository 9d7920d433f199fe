/*
 * Like the other callback runnables, but the reply text comes from GsonUtils.formatString on the
 * object rather than toString.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.network.utils.GsonUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONObject

internal class FormattedCommandCallbackAction(
    private val function: CallBackFunction,
    private val cmdData: JSONObject
) : Runnable {
    override fun run() {
        function.onCallBack(GsonUtils.formatString(cmdData))
    }
}
