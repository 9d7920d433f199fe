package cn.com.cynoro.iot.light.event

/**
 * @ClassName: NotifyH5AddDeviceEvent.kt
 */
class NotifyH5AddDeviceEvent(val jumpPage : Int) {
}
