/*
 * Data class holding one picture string, so two events with equal strings are equal.
 */
package cn.com.cynoro.iot.light.event

data class DeleteIPictureEvent(val picture:String)
