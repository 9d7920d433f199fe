package cn.com.cynoro.iot.light.pages.home

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.networkconfig.BleTestKit
import cn.com.cynoro.networkconfig.Recorder
import standin.lights.MeshLight

/** The thing model of a colour light as the app keeps it in a device's metadata: switch, brightness, colour. */
val colourLightModel: Map<String, Any> = mapOf("properties" to listOf(
    mapOf("id" to "powerstate", "name" to "Switch", "dp" to 1, "type" to "rw",
        "valueType" to mapOf("type" to "boolean", "trueText" to "On", "trueValue" to 1, "falseText" to "Off", "falseValue" to 0)),
    mapOf("id" to "brightness", "name" to "Brightness", "dp" to 3, "type" to "rw",
        "valueType" to mapOf("type" to "int", "min" to 0, "max" to 65535)),
    mapOf("id" to "RGBColor", "name" to "Colour", "dp" to 5, "type" to "rw", "valueType" to mapOf("type" to "raw"))
))

/** A light provisioned, connected as the proxy and saved in the app's device list, as after adding it. */
fun savedLight(mac: String, name: String, roomId: Int = 0): Pair<MeshLight, AppBleDevice> {
    val light = MeshLight(mac, name, "a1b2c3d4", "00112233445566778899aabbccddeeff")
    BleTestKit.provisionedLight(light, Recorder())
    BleTestKit.connectSaved(light)
    val device = AppBleDevice(
        deviceName = name, macAddress = mac, productId = light.productId, deviceType = AppBleDevice.TYPE_3,
        onLineState = AppBleDevice.ONLINE_STATE_1, isMeshOnLine = true, unicastAddress = light.unicastAddress,
        roomId = roomId, metadata = colourLightModel
    )
    AppBleDevicesManager.getInstance().removeCache()
    AppBleDevicesManager.getInstance().addDevice(device)
    return light to device
}

/** Waits out the half-second guard of the app's item taps, running the main looper. */
fun nextTap() = BleTestKit.idle(600)
