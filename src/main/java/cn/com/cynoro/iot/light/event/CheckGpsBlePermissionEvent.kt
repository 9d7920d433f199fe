/*
 * Marker class with no fields or body, so instances differ only by identity.
 */
package cn.com.cynoro.iot.light.event

class CheckGpsBlePermissionEvent
