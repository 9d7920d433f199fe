/*
 * Opens Android settings screens for this app (app details, notification, Wi-Fi and location) and
 * checks whether the app may post notifications. Each helper builds an Intent and starts it
 * through the given Context, or through an ActivityResultLauncher for the details screen with a
 * result. The notification check uses NotificationManager from API 24 and a reflective
 * AppOpsManager lookup below that. showNotiDialog shows a prompt whose right button calls
 * goToNotificationSetting.
 */
package cn.com.cynoro.tool.utils

import android.app.Activity
import android.app.Dialog
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.component.AppHolder
import cn.com.cynoro.tool.dialog.TestCommonCenterDialog

/**
 * 跳转到相应的手机设置界面的封装类
 */

class AppSettingUtils {

    companion object {
        /**
         * 跳转到定位权限的应用设置详情
         */

        fun gotoAppDetailForResult(locPermission: ActivityResultLauncher<Intent>) {
            val intent = Intent()
            intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
            // The package scheme URI points the details screen at this app; if
            // AppHolder.appContext is null, the safe call yields a null package name here instead
            // of throwing.
            intent.data = Uri.fromParts("package", AppHolder.appContext?.packageName, null)
            locPermission.launch(intent)
        }

        /**
         * 跳转到应用的设置详情
         */
        fun gotoAppDetail(context: Context) {
            val intent = Intent()
            intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", AppHolder.appContext?.packageName, null)
            context.startActivity(intent)
        }

        /**
         * 跳转到应用的通知设置
         */
        fun goToNotificationSetting(context: Context) {
            val intent = Intent()
            // API 26 and up use the public notification-settings action with EXTRA_APP_PACKAGE;
            // older versions fall back to the raw action string with package and uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an Activity,
            // such as an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * 跳转到wifi设置
         */
        fun goWifiSettings(context: Context) {
            val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
            context.startActivity(wifiSettingsIntent)
        }

        /**
         * 判断通知权限是否开启
         */
        fun isNotificationEnable(): Boolean {
            // Unlike the other helpers, this reads the application context from AppHolder and
            // throws a NullPointerException if it is not set yet.
            val context: Context = AppHolder.appContext!!
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val notification = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                try {
                    // Any exception from the query is printed and reported as disabled, so callers
                    // see false rather than a crash.
                    notification.areNotificationsEnabled()
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val appInfo = context.applicationInfo
                val pkg = context.packageName
                val uid = appInfo.uid
                try {
                    // Below API 24, checkOpNoThrow and OP_POST_NOTIFICATION are reached by
                    // reflection; the op code is read from the static field, and the call's int
                    // result is compared with MODE_ALLOWED, so any other mode counts as disabled.
                    val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                    val checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String::class.java)
                    val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                    val value = opPostNotificationValue[Integer.TYPE]
                    (checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED)
                } catch (e: Exception) {
                    // A missing method or field, or any other reflection failure, also yields
                    // false.
                    e.printStackTrace()
                    false
                }
            }
        }

        /**
         * 跳转gps界面
         */
        fun gotoGpsSetting(context: Context) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            context.startActivity(intent)
        }

        /**
         * 显示引导用户打开通知的弹窗
         */
        fun showNotiDialog(context: Activity) {
            val notiDialog = TestCommonCenterDialog(context)
                        .setDialogTitle(R.string.open_notify)
                        .setMessage(R.string.request_notification_mes)
                        .setLeftBtn(R.string.add_device_guide_confirm,
                            object : TestCommonCenterDialog.OnDialogBtnClickListener {
                                // The left button only closes the prompt.
                                override fun onBtnClick(dialog: Dialog, view: View) {
                                    dialog.dismiss()
                                }
                            }
                        )
                        .setRightBtn(R.string.setting,
                            object : TestCommonCenterDialog.OnDialogBtnClickListener {
                                override fun onBtnClick(dialog: Dialog, view: View) {
                                    // Settings are opened first, with the Activity as context, and
                                    // then the prompt is dismissed.
                                    goToNotificationSetting(context)
                                    dialog.dismiss()
                                }
                            }, false)
            notiDialog.apply {
                // Back presses and outside touches cannot close the prompt, so the user must
                // choose one of the two buttons.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            notiDialog.show()
        }
    }
}
