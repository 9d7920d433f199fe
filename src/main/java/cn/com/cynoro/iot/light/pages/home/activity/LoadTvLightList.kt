/*
 * Appends each JSON string in diyData to diyList as an object, then sends the array's text to the
 * callback on the main thread.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.github.lzyzsd.jsbridge.CallBackFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun fillTvLightList(diyData: List<String>,
    diyList: JSONArray, function: CallBackFunction) {
    for (json in diyData) {
        diyList.put(JSONObject(json))
    }
    withContext(Dispatchers.Main) {
        function.onCallBack(diyList.toString())
    }
}
