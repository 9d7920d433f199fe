package cn.com.cynoro.iot.light.utils

/**
 * The networkconfig module's BitUtils under the app's name.
 */
typealias BitUtils = cn.com.cynoro.networkconfig.utils.BitUtils
