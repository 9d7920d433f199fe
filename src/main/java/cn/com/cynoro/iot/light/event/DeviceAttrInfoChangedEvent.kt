/*
 * Data class of mac and data strings, plus a nullable isGroupControl that defaults to false and a
 * nullable groupId that defaults to 0.
 */
package cn.com.cynoro.iot.light.event

data class DeviceAttrInfoChangedEvent(
        var mac: String,
        val data: String,
        var isGroupControl: Boolean? = false,
        var groupId: Long? = 0
) {
}
