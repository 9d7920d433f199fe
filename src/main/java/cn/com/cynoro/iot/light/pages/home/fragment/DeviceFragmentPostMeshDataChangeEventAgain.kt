package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.MeshDeviceDataChangeEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

internal suspend fun DeviceFragment.postMeshDataChangeEventAgain(item:AppBleDevice?,json:JSONObject){
    // Posts the same event type as postMeshDataChangeEvent; a null item throws NullPointerException
    // before posting.
    EventBus.getDefault()
        .post(MeshDeviceDataChangeEvent(mRoom, item!!, json.toString()))
}
