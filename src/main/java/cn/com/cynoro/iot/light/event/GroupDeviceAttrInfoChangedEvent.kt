package cn.com.cynoro.iot.light.event

/**
 * @ClassName: GroupDeviceAttrInfoChangedEvent.kt
 * @Description: 群组绑定设备属性变化
 */
data class GroupDeviceAttrInfoChangedEvent(var mac : String, val data : String, var isGroupControl : Boolean? = false,
                                           var groupId : Long? = 0)
