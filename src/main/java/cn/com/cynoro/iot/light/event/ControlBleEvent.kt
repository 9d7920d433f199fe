/*
 * Data class pairing a mac string with a data string, and equality uses both.
 */
package cn.com.cynoro.iot.light.event

data class ControlBleEvent(
        val mac: String,
        val data: String) {
}
