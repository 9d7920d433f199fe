/*
 * Serializable wrapper of a nullable room list and a language.
 */
package cn.com.cynoro.iot.light.ble.h5

import java.io.Serializable

class H5RoomList(
    var list: List<H5RoomItem>?,
    var language: String?
) : Serializable
