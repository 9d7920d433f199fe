package cn.com.cynoro.iot.light.utils

/**
 * The app-wide loading dialog: the tool module's DialogHelper under the app's name.
 */
typealias DialogHelper = cn.com.cynoro.tool.dialog.DialogHelper
