/*
 * Serializable record of one linkage group, holding its name, id, status flag and a list of
 * LinkageDeviceBean entries.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable

class LinkageGroupBean(
    var groupName: String? = null,
    val groupId: Long? = 0,
    var groupStatus: Int? = GROUP_STATUS_0,//0 ,1
    var macAddress: String? = null,
    var subMacAddress: MutableList<LinkageDeviceBean>? = ArrayList()
) : Serializable {
    /**
     * groupStatus defaults to GROUP_STATUS_0, and only these two values are defined.
     */
    companion object {
        const val GROUP_STATUS_0 = 0
        const val GROUP_STATUS_1 = 1
    }
}
