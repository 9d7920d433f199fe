package cn.com.cynoro.tool.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Unwraps a context to the activity it belongs to, or null.
 */
object ContextUtil {

    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
