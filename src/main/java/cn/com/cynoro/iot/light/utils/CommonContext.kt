package cn.com.cynoro.iot.light.utils

import android.content.Context

/**
 * The application context, as a property (ToolExt.kt's getCommonContext()).
 */
val commonContext: Context
    get() = getCommonContext()
