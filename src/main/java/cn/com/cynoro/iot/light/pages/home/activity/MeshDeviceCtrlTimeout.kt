/*
 * Starts the mesh control timeout task when a control payload targets a mesh device or a mesh
 * group.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import org.json.JSONObject

suspend fun LightControlPanelActivity.setMeshDeviceCtrlTimeout(data: String?) {
    if (data.isNullOrEmpty()) {
        return
    }
    val jsonData = JSONObject(data)
    // A payload whose properties lack "unacknowledged" is ignored. A payload without properties
    // still goes on.
    if (jsonData.has("properties")) {
        val jsonObjectProperties = jsonData.getJSONObject("properties")
        if (!jsonObjectProperties.has("unacknowledged")) {
            return
        }
    }

    // The mesh check for a group uses its first member's type.
    if (AppBleDevice.isGroupDevice(mDevice?.deviceType)) {
        if (AppBleDevice.isMeshDevice(mGroupDeviceList.firstOrNull()?.deviceType)) {
            setMeshTimeoutTask()
        }
    } else {
        if (AppBleDevice.isMeshDevice(mDevice?.deviceType)) {
            setMeshTimeoutTask()
        }
    }
}
