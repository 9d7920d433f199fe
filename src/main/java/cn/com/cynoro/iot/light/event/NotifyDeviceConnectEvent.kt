package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.bean.AutoConnectHelperBean
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: NotifyDeviceConnectEvent.kt
 * @Description: 蓝牙是否连接成功
 * @connectHelperBean 后台连接时的扩展类
 */
class NotifyDeviceConnectEvent(val device : AppBleDevice?, val isManualDisconnect : Boolean = false,
                               val connectHelperBean: AutoConnectHelperBean? = null) {
}
