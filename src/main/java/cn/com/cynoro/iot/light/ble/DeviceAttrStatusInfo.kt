package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.iot.light.ble.h5.CustomSceneInfo
import java.io.Serializable

/**
 * @desc 合并json 设备信息以及其他信息
 */
data class DeviceAttrStatusInfo(
    var power: Int? = null,
    var brightness: Int? = null,
    var scene: Int? = null,
    var color: String? = null,
    var speed: Int? = null,
    var customScene: CustomSceneInfo? = null,
    var delete: Int? = null,
    var result: String? = null
) : Serializable
