/*
 * Posts a MeshDeviceDataChangeEvent on the default EventBus, carrying the fragment's mRoom, the
 * device and the JSON serialized to a string.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.MeshDeviceDataChangeEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

internal suspend fun DeviceFragment.postMeshDataChangeEvent(item:AppBleDevice?,json:JSONObject){
    // The item must be non-null here, and json.toString() flattens the object into a single
    // string.
    EventBus.getDefault().post(MeshDeviceDataChangeEvent(mRoom, item!!, json.toString()))
}
