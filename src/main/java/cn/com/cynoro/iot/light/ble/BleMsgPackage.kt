/*
 * Pairs a hex-string message with its one-byte message id.
 */
package cn.com.cynoro.iot.light.ble

class BleMsgPackage(var hexStr: String, var msgId: Byte)
