package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: OnRetryDownloadEvent.kt
 */
class OnRetryDownloadEvent(val productId : String, val device : AppBleDevice) {
}
