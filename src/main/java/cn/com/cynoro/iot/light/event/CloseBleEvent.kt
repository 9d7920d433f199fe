/*
 * Holds a single read-only isClose flag that is supplied when the event is created.
 */
package cn.com.cynoro.iot.light.event

class CloseBleEvent(val isClose:Boolean)
