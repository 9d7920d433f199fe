package cn.com.cynoro.iot.light.constants

/**
 * Callers pass on the string values, not the property names. Keep each value's exact spelling and
 * case when renaming a property.
 */
class LuaConstant {
    companion object {
        val ControlDevice = "ControlBleDevice"

        val DIY_static = "ControlDIYStaticPackage"

        val DIY_dynamic = "ControlDIYDynamicPackage"

        val DIY_remove = "RemoveDynamicDiyPackage"

        val GetTimeStampBlePackage = "GetTimeStampBlePackage"

        val CreateTimer = "CreateCountdown"

        val RemoveTimer = "DeleteCountdown"

        val BleReceive = "BleRecieveDataResolv"

        val GetInitStatus = "GetBleDeviceStatusBlePackage"

        val OpenBreatheSpeed = "OpenBreatheSpeedPackage"

        val Addsubdevicetogroup = "AddSubDeviceToGroup"
        val RemoveSubDeviceToGroup = "RemoveSubDeviceToGroup"
        val RemoveGroup = "RemoveGroup"
        val CanelBindGroup = "CanelBindGroup"
        val SetBindGroup = "SetBindGroup"
    }
}
