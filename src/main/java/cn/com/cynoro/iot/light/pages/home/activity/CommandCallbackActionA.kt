/*
 * A Runnable that, when run, hands the JSON object's string form to the JS bridge callback.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONObject

internal class CommandCallbackActionA(
    private val function: CallBackFunction,
    private val cmdData: JSONObject
) : Runnable {
    override fun run() {
        function.onCallBack(cmdData.toString())
    }
}
