package cn.com.cynoro.tool.utils

/**
 * Network and location state: the app's NetworkUtils under the tool module's name.
 */
typealias NetworkUtils = cn.com.cynoro.iot.light.utils.NetworkUtils
