/*
 * Holds a device-list JSON string and passes it unchanged, even when null, to a jsbridge callback.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * 将设备列表 JSON 回调给 H5
 */
class LightControlPanelDeviceListCallback(
    private val function: CallBackFunction,
    private val deviceListJson: String?
) {
    fun run() {
        function.onCallBack(deviceListJson)
    }
}
