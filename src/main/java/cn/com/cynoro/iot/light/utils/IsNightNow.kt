package cn.com.cynoro.iot.light.utils

import android.content.res.Configuration
import android.content.res.Resources

/**
 * Whether the system is in night (dark) mode now.
 */
fun isNightNow(): Boolean =
    Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
