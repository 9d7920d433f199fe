package cn.com.cynoro.networkconfig.utils

import android.app.Application
import cn.com.cynoro.tool.component.AppHolder

/**
 * The application the BLE layer works in (AppHolder keeps it from the app's start).
 */
object SPUtils {
    fun getApplicationByReflect(): Application = AppHolder.getAppContext()
}
