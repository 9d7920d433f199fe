package cn.com.cynoro.iot.light.utils

/**
 * The networkconfig module's EncryptUtils under the app's name.
 */
typealias EncryptUtils = cn.com.cynoro.networkconfig.utils.EncryptUtils
