/*
 * Data class holding one mutable mac string, which is used for equality and hashing.
 */
package cn.com.cynoro.iot.light.event

data class DeviceConnectStatusChangedEvent(var mac: String) {
}
