package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: OnDownloadFailEvent.kt
 * @Description: 固件下载失败
 */
class OnDownloadFailEvent(val productId : String, val device : AppBleDevice,
                          val isRequestUpdatePanelFail : Boolean?) {
}
