/*
 * Turns a Bluetooth device's data-point report into a list refresh and a stored attribute map.
 * Point 13, when it is an Int, sets the switch state of the first grid item with the same MAC.
 * Then the device's metadata maps point numbers to property ids, and the result is stored and
 * posted as a DeviceAttrInfoChangedEvent.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import androidx.lifecycle.lifecycleScope

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.event.DeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.event.ResponseBlePointDataEvent
import cn.com.cynoro.iot.light.manager.StandardBleControlDataManager
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.network.utils.GsonUtils

import com.google.gson.internal.LinkedTreeMap

import java.util.AbstractMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * 处理蓝牙设备上传的数据，比如开关状态
 */
suspend fun DeviceFragment.handleBlePointData(event: ResponseBlePointDataEvent) {
    val data = event.data
    val mac = event.mac

    // An empty report changes nothing: no refresh, no store, no event.
    if (data.isEmpty()) return
    data[13]?.let {
        if (it is Int) {
            gridAdapter.data.forEachIndexed { index, appBleDevice ->
                //找到状态改变的设备，更新开关状态并刷新对应的列表项
                if (appBleDevice.macAddress.equals(mac)) {
                    // 1 means on; any other Int means off.
                    appBleDevice.switchOn = it == 1
                    lifecycleScope.launch {
                        withContext(Dispatchers.Main) {
                            extNotifyItemChanged(index)
                        }
                    }
                    // Stops at the first matching device, and processing continues below.
                    return@let
                }
            }
        }
    }

    AppBleDevicesManager.instance.getDevice(mac)?.let { bleDevice ->

        bleDevice.metadata?.let { metadata ->
            val map = mutableMapOf<String, Any?>()
            // If checkMetadata is not 1, the map stays empty but is still stored and posted.
            if (bleDevice.checkMetadata == 1) {
                for ((aKey, aValue) in data) {

                    val properties = metadata["properties"]
                    if (properties is ArrayList<*> && properties.isNotEmpty()) {
                        val firstIsLinkedTreeMap = properties[0] is LinkedTreeMap<*, *>
                        // For each reported point, finds the property whose dp equals the key. For
                        // example, report {13: 1} with property {id: "switch", dp: 13.0} gives
                        // {"switch": 1}. Unmatched points are dropped.
                        for (it2 in properties as ArrayList<AbstractMap<String, Any>>) {
                            if (it2.containsKey("id")) {
                                val id = it2["id"].toString()
                                // dp is read as Double because Gson parses numbers in untyped maps
                                // that way.
                                val dp = it2["dp"] as Double
                                if (aKey == dp.toInt()) {
                                    map[id] = aValue
                                    break
                                }
                            }
                        }
                    }
                }
            }
            DebugLog.e(TAG, "onResponseBlePointData: ${GsonUtils.formatString(map)}")
            StandardBleControlDataManager.addOrUpdate(mac, map)
            withContext(Dispatchers.Main) {
                EventBus.getDefault().post(
                    DeviceAttrInfoChangedEvent(
                        mac,
                        GsonUtils.formatString(map)
                    )
                )
            }
        }
    }
}
