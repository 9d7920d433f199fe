package cn.com.cynoro.tool.utils

/**
 * Click debouncing: the app's TKDoubleTapHelper under the tool module's name.
 */
typealias DebounceHelper = cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
