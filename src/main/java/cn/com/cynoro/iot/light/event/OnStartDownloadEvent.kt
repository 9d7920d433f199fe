package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: OnStartDownloadEvent.kt
 * @Description： 标记点击下载
 */
class OnStartDownloadEvent(val device : AppBleDevice) {
}
