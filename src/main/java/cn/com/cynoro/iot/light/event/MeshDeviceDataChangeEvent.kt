package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: MeshDeviceDataChangeEvent.kt
 * @Description: 同步数据到h5
 */
class MeshDeviceDataChangeEvent(val roomBean: RoomBean, var device : AppBleDevice,
                                val data : String) {
}
