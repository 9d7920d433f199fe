/*
 * Holds the string names of operations such as device control, DIY packages, countdowns and group
 * binding. These are plain vals, not const, so they are read through the companion rather than
 * inlined.
 */
package cn.com.cynoro.iot.light.constants

class LuaConstant {
    companion object {
        val controlDevice = "ControlBleDevice"

        val DIY_static = "ControlDIYStaticPackage"

        val DIY_dynamic = "ControlDIYDynamicPackage"

        val DIY_remove = "RemoveDynamicDiyPackage"

        val GetTimeStampBlePackage = "GetTimeStampBlePackage"

        /**
         * The constant says Timer, but its value says Countdown.
         */
        val CreateTimer = "CreateCountdown"

        val RemoveTimer = "DeleteCountdown"

        val bleReceive = "BleRecieveDataResolv"

        val getInitStatus = "GetBleDeviceStatusBlePackage"

        val OpenBreatheSpeed = "OpenBreatheSpeedPackage"

        val addsubdevicetogroup = "AddSubDeviceToGroup"
        val removeSubDeviceToGroup = "RemoveSubDeviceToGroup"
        val removeGroup = "RemoveGroup"
        val canelBindGroup = "CanelBindGroup"
        val setBindGroup = "SetBindGroup"
    }
}
