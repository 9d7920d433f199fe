/*
 * Serializable holder of one device's identity, grouping and addressing fields.
 */
package cn.com.cynoro.iot.light.ble.h5

import java.io.Serializable

/**
 * Only name lacks a default, so it must be passed; networkType and deviceType default to empty
 * strings, not null.
 */
class H5DeviceItem(
    var deviceId: String? = null,
    var name: String?,
    var roomName: String? = null,
    var macAddress: String? = null,
    var category: Int? = null,
    var metadata: Map<String, Any>? = null,
    var photoUrl: String? = null,
    var networkType: String? = "",
    var deviceType: String? = "",
    var unicastAddress: Int? = null,
    var isGroup: Boolean? = false,
    var groupMemberMacAddr: String? = null,
    var productId: String? = null,
    var endPoint: Int?=null
) : Serializable
