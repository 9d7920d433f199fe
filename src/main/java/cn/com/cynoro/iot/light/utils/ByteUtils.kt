package cn.com.cynoro.iot.light.utils

/**
 * The networkconfig module's ByteUtils under the app's name.
 */
typealias ByteUtils = cn.com.cynoro.networkconfig.utils.ByteUtils
