package cn.com.cynoro.iot.light.manager

import android.util.LruCache

import cn.com.cynoro.iot.light.bean.AutoConnectHelperBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.event.NotifyDeviceConnectEvent
import cn.com.cynoro.log.DebugLog

import org.greenrobot.eventbus.EventBus

/**
 * Holds at most 100 entries; adding more evicts the least recently used one.
 */
object BleConnectManager {
    //缓存下次要连接的设备
    val tempNextBleConnectList = LruCache<String, AutoConnectHelperBean>(100)

    /**
     * Hands a queued entry on for connecting: the saved device with the entry's MAC is posted
     * together with the entry, as the home screen does for the next queued device.
     */
    fun onConnect(helperBean: AutoConnectHelperBean, tag: String) {
        val device = AppBleDevicesManager.getInstance().getDevice(helperBean.mac) ?: return
        DebugLog.d(tag, "onConnect mac: ${helperBean.mac}")
        EventBus.getDefault().post(NotifyDeviceConnectEvent(device, connectHelperBean = helperBean))
    }

}
