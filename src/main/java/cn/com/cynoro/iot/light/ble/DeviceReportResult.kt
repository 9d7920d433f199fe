package cn.com.cynoro.iot.light.ble

/**
 * @desc 将Gatt操作后的反馈收敛为[DeviceReportResult]
 */
class DeviceReportResult(var attr: BleLightModelAttr, var value: ByteArray) {

}
