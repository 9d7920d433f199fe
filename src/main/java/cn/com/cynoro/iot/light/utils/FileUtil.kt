package cn.com.cynoro.iot.light.utils

/**
 * File helpers: the tool module's FileUtil under the app's name.
 */
typealias FileUtil = cn.com.cynoro.tool.utils.FileUtil
