/*
 * Holds a single read-only success flag that is supplied when the event is created.
 */
package cn.com.cynoro.iot.light.event

class ClearUnreadMsgEvent(val success:Boolean) {
}
