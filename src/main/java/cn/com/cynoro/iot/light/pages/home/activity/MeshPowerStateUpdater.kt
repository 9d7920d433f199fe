/*
 * Sends the cached on/off state of each socket channel of a mesh device to the page, with one
 * status notification per endpoint.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.constants.MeshLightType
import cn.com.cynoro.iot.light.manager.DeviceSateCacheManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

//  mesh设备插座通道状态
suspend fun LightControlPanelActivity.updateMeshPowerState(device: AppBleDevice) {
    // If the endpoint count, MAC or cache entry is missing, the function returns without sending
    // anything.
    val endPointCount = device.endPoint ?: return
    val macAddress = device.macAddress ?: return
    val socketEndpoints =
        DeviceSateCacheManager.mtSocketDeviceEndpointIdSwitchMap[macAddress] ?: return
    // Endpoint ids start at 1. For example, endPoint 3 sends three notifications, for ids 1, 2 and
    // 3.
    for (endPointId in 1..endPointCount) {
        // An endpoint with no cached state is reported as off.
        val endpointDirect = socketEndpoints[endPointId] ?: false
        val jsonObject = JSONObject()
        jsonObject.put(
            MeshLightType.TYPE_0X0100.dpId,
            endpointDirect
        )
        val endPoints = JSONArray()
        endPoints.put(endPointId)
        // The payload looks like {<dpId>: true, "endPoint": [2]}, with one endpoint per message.
        jsonObject.put("endPoint", endPoints)
        withContext(Dispatchers.Main) {
            notifyDeviceStatusChanged(jsonObject.toString())
        }
    }
}
