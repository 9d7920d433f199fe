/*
 * Holds one mutable mac string that is supplied at construction and can be reassigned later.
 */
package cn.com.cynoro.iot.light.event

class DeviceRemovedEvent(var mac: String,) {
}
