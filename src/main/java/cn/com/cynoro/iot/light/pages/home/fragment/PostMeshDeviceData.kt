package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.MeshDeviceDataChangeEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * This posts on the caller's thread. A null item posts nothing, and the data is sent as a JSON string.
 */
fun DeviceFragment.postMeshDeviceData(item: AppBleDevice?, data: JSONObject) {
    EventBus.getDefault().post(
        MeshDeviceDataChangeEvent(
            mRoom,
            item ?: return,
            data.toString()
        )
    )
}
