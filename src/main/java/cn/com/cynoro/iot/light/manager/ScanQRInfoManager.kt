/*
 * Keeps a map from product id to scanned QR data as JSONObject. The map is loaded once from
 * SPUtils under a single key, and the whole map is written back after every put. A second put for
 * the same id replaces the earlier data, and get returns null for an id that was never stored.
 */
package cn.com.cynoro.iot.light.manager

import cn.com.cynoro.iot.light.utils.SPUtils

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONObject

/**
 *
 * Desc:    保存从网页扫二维码的信息(完善后直接将信息返回给网页端)
 *
 */
object ScanQRInfoManager {
    private val type: Type = object : TypeToken<MutableMap<String, JSONObject>>() {}.type
    private const val KEY_SCAN_QR_INFO = "scan_qr_info"

    /**
     * When nothing has been saved yet, readObject yields null and the cache starts as an empty
     * LinkedHashMap.
     */
    private var mDataMap = run {
        val map = SPUtils.readObject<MutableMap<String, JSONObject>>(KEY_SCAN_QR_INFO, type)
        return@run map ?: LinkedHashMap<String, JSONObject>()
    }

    fun put(productId: String, data: JSONObject) {
        mDataMap[productId] = data
        saveLocal()
    }

    fun get(productId: String) = mDataMap[productId]

    private fun saveLocal() {
        SPUtils.saveObject(KEY_SCAN_QR_INFO, mDataMap)
    }
}
