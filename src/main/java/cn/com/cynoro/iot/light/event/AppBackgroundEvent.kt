/*
 * Carries one read-only background flag, fixed when the object is constructed.
 */
package cn.com.cynoro.iot.light.event

class AppBackgroundEvent(val background:Boolean)
