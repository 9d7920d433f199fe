package cn.com.cynoro.iot.light.event

/**
 * @ClassName: NotSearcherBlePermissionEvent.kt
 * @Description: 用来通知不去搜索蓝牙权限
 */
class NotSearcherBlePermissionEvent {
}
