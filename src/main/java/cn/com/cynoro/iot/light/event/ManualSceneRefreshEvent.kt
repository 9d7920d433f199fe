/*
 * Event object holding one read-only integer type, with no other fields or behaviour.
 */
package cn.com.cynoro.iot.light.event

/**
 * Any Int is accepted for type; nothing here checks its range.
 */
class ManualSceneRefreshEvent(val type: Int) {
}
