/*
 * Parses a JSON power report for one device and copies its on/off state into the items of the
 * fragment's grid adapter, then notifies the adapter on the main thread for each changed row. For
 * a group device, the group item is updated, the group's stored switch status is set, and each
 * member item found by MAC is updated. For any other device, only the item with the same MAC is
 * updated. Any parse or lookup failure is caught and printed.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun dealControlPowerData(
	data: String,
	mac: String,
	fragment: DeviceFragment,
) {
	try {
		var jsonObject = JSONObject(data)
		// Power keys may sit inside a "properties" object, so that object is unwrapped before the
		// keys are checked.
		if (jsonObject.has("properties")) {
			jsonObject = jsonObject.getJSONObject("properties")
		}
		val find = jsonObject.has("power") || jsonObject.has("1")
		if (find) {
			// "power" takes priority over "1"; for example, {"1": true} gives 1 and {"power": 0}
			// gives 0. Later checks compare against 1, so any other number means off.
			val power: Int = if (jsonObject.has("power")) {
				jsonObject.getInt("power")
			} else if (jsonObject.getBoolean("1")) {
				1
			} else {
				0
			}
			val device = AppBleDevicesManager.instance.getDevice(mac)
			if (AppBleDevice.isGroupDevice(device?.deviceType)) {
				val findGroupMeshDevice =
					fragment.gridAdapter.data?.firstOrNull { device != null && it.groupId == device.groupId }
				if (findGroupMeshDevice != null) {
					AppGroupDeviceManager.setGroupDeviceSwitchStatus(findGroupMeshDevice.groupId, power == 1)
					findGroupMeshDevice.switchOn = power == 1
					val groupIndex = fragment.gridAdapter.data?.indexOf(findGroupMeshDevice)
					if (groupIndex != null && groupIndex != -1) {
						// Items are changed on the calling dispatcher, but the adapter is only
						// notified inside a Main context, where view updates must happen.
						withContext(Dispatchers.Main) { fragment.gridAdapter.notifyItemChanged(groupIndex, "GROUP_ITEM") }
					}
				}
				val groupMeshDevice = AppGroupDeviceManager.getGroupDeviceListByGroupId(device?.groupId!!)
				// Members are matched by MAC, so a member with no item in the grid is skipped.
				for (groupMeshSubDevice in groupMeshDevice) {
					val subDevice =
						fragment.gridAdapter.data?.firstOrNull { it.macAddress != null && it.macAddress == groupMeshSubDevice.macAddress }
					if (subDevice != null) {
						subDevice.switchOn = power == 1
						val index = fragment.gridAdapter.data?.indexOf(subDevice)
						if (index != null && index != -1) {
							withContext(Dispatchers.Main) { fragment.gridAdapter.notifyItemChanged(index, "SUB_ITEM") }
						}
					}
				}
			} else {
				// If the device lookup returned null, the MAC being compared is null, and the
				// non-null check makes sure no item matches.
				val findMeshDevice =
					fragment.gridAdapter.data?.firstOrNull { it.macAddress != null && it.macAddress == device?.macAddress }
				if (findMeshDevice != null) {
					findMeshDevice.switchOn = power == 1
					val index1 = fragment.gridAdapter.data?.indexOf(findMeshDevice)
					if (index1 != null && index1 != -1) {
						withContext(Dispatchers.Main) { fragment.gridAdapter.notifyItemChanged(index1) }
					}
				}
			}
		}
	} catch (e: Exception) {
		// This is reached on malformed JSON or a non-boolean "1". Items already updated before the
		// failure stay changed.
		e.printStackTrace()
	}
}
