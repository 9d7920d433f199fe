/*
 * Declares an event class with no fields or members.
 */
package cn.com.cynoro.iot.light.base.eventbus

class EmptyEvent
