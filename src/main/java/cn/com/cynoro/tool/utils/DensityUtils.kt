package cn.com.cynoro.tool.utils

import android.app.Activity
import android.content.res.Resources

/**
 * dp/px conversions by the system display density, and the activity's screen size in px.
 */
object DensityUtils {

    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    fun px2dp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    fun getScreenHigh(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
}
