/*
 * Helpers that build JSON strings from key/value pairs, pull out and tag a device's properties
 * object, wrap JSON as an OkHttp request body and read a raw resource as text; each function
 * stands alone with no shared state.
 */
package cn.com.cynoro.iot.light.manager

import android.content.Context

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter
import java.nio.charset.StandardCharsets

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * <p>描述：json相关扩展类</p>
 */
fun getJsonString(vararg params: Any?): String {
    val jsonObject = JSONObject()
    // Walks the arguments as alternating key, value pairs: for ("id", 5, "name", "x") i takes 1
    // and 3, giving {"id":5,"name":"x"}; values other than String, Int or Long are dropped.
    for (i in 1 .. params.size step 2){
        val key = params[i-1] as String
        val param = params[i]
        when (param) {
            is String -> jsonObject.put(key, param)
            is Int -> jsonObject.put(key, param)
            is Long -> jsonObject.put(key, param)
        }
    }
    return jsonObject.toString()
}

fun getPropertiesJson(data: String, mDevice: AppBleDevice): JSONObject {
    //去除外面的元数据，只保留Properties内的数据
    val jsonObject = JSONObject(data)
    // Throws JSONException when the payload has no properties object.
    val properties = jsonObject.getJSONObject("properties")
    properties.put(
        "mac",
        mDevice.macAddress!!.replace(
            ":",
            ""
        ).lowercase()
    )
    properties.put("productId",mDevice.productId)
    return properties
}

fun _requestBody(json: String):RequestBody{
    return json.toRequestBody(
        "application/json;charset=utf-8".toMediaType()
    )
}

fun getJsonByRawFile(context: Context): String? {
    try {
        context.resources.openRawResource(R.raw.device_filter_list).use { ins ->
        val writer = StringWriter()
        val buffer = CharArray(ins.available())
        var n: Int
        val reader = BufferedReader(
            InputStreamReader(
                ins,
                StandardCharsets.UTF_8
            )
        )
        while (reader.read(buffer).also { n = it } != -1) {
            writer.write(buffer, 0, n)
        }
        return writer.toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached only when reading failed, so callers must handle null.
    return null

}
