package cn.com.cynoro.iot.light.utils

/**
 * Hex conversions: the tool module's HexUtils under the app's name.
 */
typealias HexUtils = cn.com.cynoro.tool.utils.HexUtils
