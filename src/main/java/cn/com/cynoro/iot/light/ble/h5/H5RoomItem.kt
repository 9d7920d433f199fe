/*
 * Serializable room entry whose unicast address is required and non-null.
 */
package cn.com.cynoro.iot.light.ble.h5

import java.io.Serializable

class H5RoomItem(
    var name: String?,
    var roomUnicastAddress: Int
) : Serializable
