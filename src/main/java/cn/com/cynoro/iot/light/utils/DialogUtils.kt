package cn.com.cynoro.iot.light.utils

/**
 * Two-button prompts: the tool module's DialogUtils under the app's name.
 */
typealias DialogUtils = cn.com.cynoro.tool.utils.DialogUtils
