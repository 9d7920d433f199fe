package cn.com.cynoro.tool.utils

/**
 * Collection checks: the app's CollectionUtils under the tool module's name.
 */
typealias CollectionUtils = cn.com.cynoro.iot.light.utils.CollectionUtils
