/*
 * Holds one read-only macAddress string that is given at construction.
 */
package cn.com.cynoro.iot.light.event

class DeviceConnectedEvent(val macAddress:String)
