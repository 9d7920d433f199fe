/*
 * Lists broadcast data keys; each entry's integer equals the hex digits in its name.
 */
package cn.com.cynoro.iot.light.constants

/**
 * 名称:APP广播数据密钥
 */
enum class UADeviceBroadcastDataKey(val key: Int) {
    KEY_0AA5(0x0AA5),
    KEY_5456(0x5456),
    KEY_786A(0x786A);
}
