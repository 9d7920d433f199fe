package cn.com.cynoro.tool.utils

/**
 * The H5 base URL provider of the tool module: the app's ConfigUtil under the tool module's name.
 */
typealias ConfigUtil = cn.com.cynoro.iot.light.utils.ConfigUtil
