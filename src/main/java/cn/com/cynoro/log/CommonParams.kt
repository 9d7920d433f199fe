/*
 * Process-wide mutable switches for the logging module, kept in one singleton.
 */
package cn.com.cynoro.log

object CommonParams {
    //***是否打印日志到控制台
    var isShowLog = false

    //***是否写日志到sdcard
    var isWriteLogToSdcard = false

    var sIsInitialized = false
}
