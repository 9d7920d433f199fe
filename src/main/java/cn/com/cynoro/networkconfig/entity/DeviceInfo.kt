package cn.com.cynoro.networkconfig.entity

/**
 * What a device tells after a Wi-Fi configuration: its product id and device id.
 */
class DeviceInfo(val productId: String, val deviceId: String)
