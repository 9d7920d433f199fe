package cn.com.cynoro.iot.light.utils

/**
 * Context to activity: the tool module's ContextUtil under the app's name.
 */
typealias ContextUtils = cn.com.cynoro.tool.utils.ContextUtil
