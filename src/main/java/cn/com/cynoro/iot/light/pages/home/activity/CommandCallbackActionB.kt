/*
 * When run, sends the stored JSONObject to the bridge callback as compact JSON text from toString.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONObject

internal class CommandCallbackActionB(
    private val function: CallBackFunction,
    private val cmdData: JSONObject
) : Runnable {
    override fun run() {
        function.onCallBack(cmdData.toString())
    }
}
