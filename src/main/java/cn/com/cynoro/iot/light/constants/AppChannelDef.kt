/*
 * Defines app channel ids 0 to 3 plus an AppChannel annotation whose IntDef lets lint flag an
 * annotated Int holding any other value; source retention keeps it out of compiled code.
 */
package cn.com.cynoro.iot.light.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class AppChannelDef {
    companion object {
        @IntDef(APP_CHANNEL_0, APP_CHANNEL_1, APP_CHANNEL_2, APP_CHANNEL_3)
        @Retention(AnnotationRetention.SOURCE)
        annotation class AppChannel

        /** 小夜灯 */
        const val APP_CHANNEL_0 = 0

        /** 佛灯 */
        const val APP_CHANNEL_1 = 1

        /** 佛灯 */
        const val APP_CHANNEL_2 = 2

        /** 兼容渠道1和渠道2 */
        const val APP_CHANNEL_3 = 3
    }
}
