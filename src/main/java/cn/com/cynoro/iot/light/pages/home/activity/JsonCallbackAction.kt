/*
 * A Runnable that passes the JSONObject to the bridge callback as compact JSON text once it runs.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONObject

internal class JsonCallbackAction(
    private val function: CallBackFunction,
    private val j: JSONObject
) : Runnable {
    override fun run() {
        function.onCallBack(j.toString())
    }
}
