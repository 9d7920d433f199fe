package cn.com.cynoro.iot.light.event

/**
 * @ClassName: UpdateDeviceListEvent.kt
 * @Description: 确保设备显示连接状态时最新的
 */
class UpdateDeviceListEvent {
}
