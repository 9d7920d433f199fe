/*
 * Caches property values per MAC address, in memory only, with nothing persisted. Every accessor
 * goes through getLocalDataByMac, which creates and stores an empty map for a MAC it has not seen.
 * So getData never returns null, and even a read adds an entry.
 */
package cn.com.cynoro.iot.light.manager

/**
 *
 * Desc:    自定义的数据缓存
 *
 */
object StandardBleControlDataManager {
    private val mDataMap = mutableMapOf<String, MutableMap<String, Any?>>()

    fun addOrUpdateByDpId(
        mac: String,
        property: String,
        dpIdValue: Any
    ) {
        getLocalDataByMac(mac)[property] = dpIdValue
    }

    private fun getLocalDataByMac(mac: String): MutableMap<String, Any?> {
        var map = mDataMap[mac]
        if (map == null) {
            map = mutableMapOf()
            mDataMap[mac] = map
        }
        return map
    }

    /**
     * Merges key by key: keys present in data overwrite stored values, and all other stored keys
     * stay as they were.
     */
    fun addOrUpdate(mac: String, data: MutableMap<String, Any?>) {
        val localData = getLocalDataByMac(mac)
        data.forEach {
            localData.put(it.key, it.value)
        }
    }

    fun getData(mac: String) = getLocalDataByMac(mac)

}
