package cn.com.cynoro.iot.light.event

/**
 * @ClassName: QueryDeviceStatusEvent.kt
 */
data class QueryDeviceStatusEvent(val mac : String)
