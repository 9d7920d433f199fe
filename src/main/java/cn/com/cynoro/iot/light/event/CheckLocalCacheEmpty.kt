/*
 * Carries one read-only isEmpty flag that is set at construction and cannot be reassigned.
 */
package cn.com.cynoro.iot.light.event

class CheckLocalCacheEmpty(val isEmpty:Boolean)
