package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: OnDownloadBackgroundEvent.kt
 * @Description: 后台下载，升级失败关闭弹窗
 */
class OnDownloadBackgroundEvent(val productId : String, val device : AppBleDevice) {
}
