package cn.com.cynoro.iot.light.ble.h5

/**
 * A device's new name, for the H5 panel.
 */
data class H5DeviceNameInfo(val mac: String, val name: String?)
