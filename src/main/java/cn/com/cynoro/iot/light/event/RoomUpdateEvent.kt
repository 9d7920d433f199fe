package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: RoomUpdateEvent.kt
 * @Description: 房间信息变化
 */
class RoomUpdateEvent(val roomBean: RoomBean? = null, val appBleDevice: AppBleDevice? = null) {
}
