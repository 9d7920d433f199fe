/*
 * Declares an empty singleton object with no members yet.
 */
package cn.com.cynoro.iot.light.manager

object BleAdvertiserManager
