package cn.com.cynoro.iot.light.manager

import android.util.LruCache

import cn.com.cynoro.iot.light.bean.AutoConnectHelperBean

/**
 * Holds at most 100 entries; adding more evicts the least recently used one.
 */
object BleConnectManager {
    //缓存下次要连接的设备
    val tempNextBleConnectList = LruCache<String?, AutoConnectHelperBean?>(100)

}
