/*
 * Built from a mac string that is not kept as a property, and the class body is empty.
 */
package cn.com.cynoro.iot.light.event

class DeviceGroupStatusChangeEvent(mac:String)  {
}
