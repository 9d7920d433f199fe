package cn.com.cynoro.networkconfig.utils

import cn.com.cynoro.log.ULog

/**
 * Log of the BLE layer under the tag "BluetoothLog"; isDebug is the switch the screens read and set.
 */
object BluetoothLog {
    private const val TAG = "BluetoothLog"

    var isDebug = false

    fun d(tag: String, msg: String) {
        ULog.d(tag, msg)
    }

    fun e(msg: String) {
        ULog.e(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        ULog.e(tag, msg)
    }
}
