/*
 * Asks the activity to close its loading dialog.
 */
package cn.com.cynoro.iot.light.pages.home.activity

fun dismissLoading(activity: DeviceManagerActivity) {
    activity.dismissLoadingDialog()
}
