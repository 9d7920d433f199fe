package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: OnDownloadProgressEvent.kt
 */
class OnDownloadProgressEvent(val productId : String, val progress : Int, val device : AppBleDevice) {
}
