/*
 * Represents a serializable room; isChecked is transient, so a deserialized room always comes back
 * unchecked, and room id 0 means all devices.
 */
package cn.com.cynoro.iot.light.bean

import java.io.Serializable
import kotlin.jvm.Transient

/**
 * 房间
 */
data class RoomBean(
    val id: Int,
    var roomName: String,
    var roomUnicastAddress: Int,
    @Transient var isChecked: Boolean = false
) : Serializable {

    companion object {
        const val ALL_DEVICE_ROOM = 0
        fun isAllDeviceRoom(roomId: Int): Boolean {
            return roomId == ALL_DEVICE_ROOM
        }
    }
}
