/*
 * Checks whether the app may post notifications, and opens the system location settings screen.
 * The notification check chooses its route by API level: on N and above it asks
 * NotificationManager directly, and below N it queries AppOpsManager through reflection. Both
 * routes report false when the query throws.
 */
package cn.com.cynoro.tool.utils

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

class SettingUtils {
    companion object {
        /**
         * 判断是否存在并开启通知权限
         *
         * @param context
         * @return 是否已开通
         */
        fun isNotificationEnable(context: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val notificationManagerCompat =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                try {
                    // Any exception from the system call is printed and treated as disabled.
                    return notificationManagerCompat.areNotificationsEnabled()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            } else {
                val mAppOps =
                    context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val appInfo = context.applicationInfo
                val pkg = context.packageName
                val uid = appInfo.uid
                try {
                    // checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant are
                    // looked up by name, so both must exist on the device's AppOpsManager; any
                    // lookup failure lands in the catch and returns false.
                    val appOpsClass: Class<*>? = Class.forName(AppOpsManager::class.java.name)
                    val checkOpNoThrowMethod = appOpsClass!!.getMethod(
                        "checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String::class.java
                    )
                    val opPostNotification = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                    // The field is static, so the argument to get is ignored and the op number is
                    // read directly.
                    val value = opPostNotification.get(Int::class.java)
                    // Only MODE_ALLOWED counts as enabled; every other mode gives false.
                    return checkOpNoThrowMethod.invoke(
                        mAppOps, value, Integer.valueOf(uid),
                        pkg
                    ) as Int == AppOpsManager.MODE_ALLOWED
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
            }

        }

        /**
         * 去开启位置服务
         *
         * @param context
         */
        fun gotoGpsSetting(context: Context) {
            // Launches the system location source settings activity with the caller's context.
            var intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent)
        }
    }

}
