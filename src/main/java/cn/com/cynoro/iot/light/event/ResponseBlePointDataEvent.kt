package cn.com.cynoro.iot.light.event

/**
 * @ClassName: ResponseBlePointDataEvent.kt
 * @Description: 蓝牙传感器返回参数
 */
class ResponseBlePointDataEvent(val mac : String, val data: MutableMap<Int, Any?>) {
}
