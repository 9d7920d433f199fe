/*
 * When run, asks LuaManager to build the init-status command for the activity's device product and
 * sends it over BLE through the activity.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.log.DebugLog

internal class InitStatusQueryAction(
    private val activity: LightControlPanelActivity
) : Runnable {
    override fun run() {
        // If mDevice or its productId is null, the !! throws before any command is built.
        val cmd = LuaManager.getInstance().sendNoParams(
            LuaConstant.getInitStatus,
            activity.mDevice?.productId!!
        )
        DebugLog.d("leee", "registerHandlers() returned: $cmd")
        activity.sendBleDataByDeviceType(cmd)
    }
}
