/*
 * Holds key-value data for each MAC string. It is loaded once through SPUtils under
 * "standard_ble_diy_data" and written back in full after each change.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.iot.light.utils.SPUtils
import com.google.gson.reflect.TypeToken

object StandardBleDiyDataManager {

    private var mDiyMap = mutableMapOf<String, MutableMap<String, Any>>()

    init {
        mDiyMap = mutableMapOf()
        val jsonType = object : TypeToken<MutableMap<String, MutableMap<String, Any>>>() {}.type
        val map = SPUtils.readObject<MutableMap<String, MutableMap<String, Any>>>("standard_ble_diy_data", jsonType)
        if (map != null) {
            mDiyMap = map
        }
    }

    fun saveDiy(mac: String, jsonObject: MutableMap<String, Any>) {
        // For an unknown mac, the passed map itself becomes the stored entry; for a known one, its
        // keys are copied in and replace equal keys.
        val diyMap = mDiyMap[mac] ?: jsonObject.also { mDiyMap[mac] = it }
        for ((dataKey, value) in jsonObject) {
            diyMap[dataKey] = value
        }
        saveToLocal()
    }

    /**
     * Returns a one-entry map with only dataKey, or null when the mac or the key is missing.
     */
    fun getDiyDataByMac(mac: String, dataKey: String): Map<String, Any>? {
        val diyMap = mDiyMap[mac] ?: mutableMapOf()
        if (!diyMap.containsKey(dataKey)) {
            return null
        }
        val result = mutableMapOf<String, Any>()
        result[dataKey] = diyMap[dataKey] ?: ""
        return result
    }

    fun getDiyData(mac: String) = mDiyMap[mac]

    fun removeDataByMac(mac: String) {
        if (mDiyMap.containsKey(mac)) {
            mDiyMap.remove(mac)
            saveToLocal()
        }
    }

    fun clear() {
        mDiyMap.clear()
        saveToLocal()
    }

    private fun saveToLocal() {
        SPUtils.saveObject("standard_ble_diy_data", mDiyMap)
    }

}
