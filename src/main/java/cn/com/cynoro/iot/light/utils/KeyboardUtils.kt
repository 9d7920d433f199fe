package cn.com.cynoro.iot.light.utils

/**
 * Soft keyboard: the tool module's KeyboardUtils under the app's name.
 */
typealias KeyboardUtils = cn.com.cynoro.tool.utils.KeyboardUtils
