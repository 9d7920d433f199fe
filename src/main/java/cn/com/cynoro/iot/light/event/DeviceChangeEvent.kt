/*
 * Carries one nullable flag, isQueryDeviceState, which defaults to false when it is omitted.
 */
package cn.com.cynoro.iot.light.event

class DeviceChangeEvent(val isQueryDeviceState:Boolean? = false)
