/*
 * Reloads the device grid after devices are added, and may open one new device at once so that its
 * connection starts without a tap.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.event.NewAddDeviceListEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceFragment.clickBackNewDevices(event: NewAddDeviceListEvent) {
    val list = getDeviceList()
    withContext(Dispatchers.Main) {
        updateGridList(list)
    }
    // 是否添加成功设备直接执行连接
    if (event.data.size == 1 && event.data[0].groupId == 0L) {
        gridAdapter.data.forEachIndexed { index, bean ->
            if (event.data[0].macAddress == bean.macAddress) {
                val deviceRoomId = event.data[0].roomId
                if (deviceRoomId == mRoom.id
                    || RoomBean.isAllDeviceRoom(mRoom.id)
                ) {
                    withContext(Dispatchers.Main){
                        clickItem(index)
                    }
                    // The first grid match in the shown room, or in the all-devices room, is
                    // clicked once and the scan ends.
                    return
                }
            }
        }
    }
}
