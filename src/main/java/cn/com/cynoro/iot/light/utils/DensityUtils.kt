package cn.com.cynoro.iot.light.utils

/**
 * dp/px conversions: the tool module's DensityUtils under the app's name.
 */
typealias DensityUtils = cn.com.cynoro.tool.utils.DensityUtils
