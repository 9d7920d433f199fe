/*
 * Describes one device in a linkage. It has no generated equals or toString, and only showName can
 * change.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable

class LinkageDeviceBean(
    //联动中设备的MAC
    val macAddress: String? = "",
    //联动中设备的图片
    val photoUrl: String? = "",
    //联动中设备的标签
    val label: String? = "",
    //联动中设备的昵称
    var showName: String? = ""
) : Serializable
