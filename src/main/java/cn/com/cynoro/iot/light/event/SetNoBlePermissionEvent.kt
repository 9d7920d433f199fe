package cn.com.cynoro.iot.light.event

/**
 * @ClassName: SetNoBlePermissionEvent.kt
 * @Description: 无蓝牙权限
 */
class SetNoBlePermissionEvent {
}
