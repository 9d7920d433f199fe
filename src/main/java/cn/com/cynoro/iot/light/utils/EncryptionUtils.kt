package cn.com.cynoro.iot.light.utils

/**
 * Request signatures: the tool module's EncryptionUtils under the app's name.
 */
typealias EncryptionUtils = cn.com.cynoro.tool.utils.EncryptionUtils
