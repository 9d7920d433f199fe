/*
 * Data class wrapping one mutable AppUpdateInfo, so equality and hashing compare that value.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppUpdateInfo

data class AppVersionInfoEvent(var data: AppUpdateInfo) {

}
