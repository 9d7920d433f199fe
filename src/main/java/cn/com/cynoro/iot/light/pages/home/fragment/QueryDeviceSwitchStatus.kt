/*
 * Sends a switch-status query to a non-mesh BLE device as a write that waits for no response. The
 * bytes sent depend on deviceBleType.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询蓝牙设备开关的状态
 */
suspend fun DeviceFragment.queryDeviceSwitchStatus(appBleDevice: AppBleDevice) {
    // Mesh devices get no query at all.
    if (AppBleDevice.isMeshDevice(appBleDevice.deviceType)) return
    if (appBleDevice.deviceBleType == 0) {
        // Type 0 builds a hex command from the product's Lua script on the main thread. The !!
        // means productId and macAddress must be non-null.
        withContext(Dispatchers.Main) {
            //查询蓝牙设备开关状态
            val hex = LuaManager.instance.sendNoParams(LuaConstant.getInitStatus, appBleDevice.productId!!)
            BleManager.getInstance.writeNoResp(appBleDevice.macAddress!!, HexUtils.hex2Bytes(hex))
        }
    } else if (appBleDevice.deviceBleType == 1) {
        // Type 1 sends the standard physical-model property query bytes. Any other type sends
        // nothing.
        val physicalModelProp = BleManager.getInstance.queryStandardBlePhyModelProp(
            appBleDevice.macAddress!!
        )
        BleManager.getInstance.writeNoResp(appBleDevice.macAddress!!, physicalModelProp)
    }
}
