package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: OnCancelDownloadEvent.kt
 * @Description: 取消固件下载
 */
class OnCancelDownloadEvent(val productId : String, val device : AppBleDevice) {
}
