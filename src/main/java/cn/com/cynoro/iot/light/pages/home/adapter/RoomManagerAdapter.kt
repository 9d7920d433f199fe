/*
 * Binds each room row with its name, an optional delete icon, a drag or arrow icon and a count of
 * the devices assigned to that room. Both flags are read only inside convert, so changing them
 * needs a rebind of the rows to take effect.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Description 房间管理
 */
class RoomManagerAdapter : BaseQuickAdapter<RoomBean, BaseViewHolder>(
    R.layout.item_room_manager, null
) {
    var isShowDelete = false
    var isOpenLongPressDragEnabled = false
    override fun convert(holder: BaseViewHolder, item: RoomBean) {
        holder.setText(R.id.tv_room_name, item.roomName)
        val defaultRoom = RoomManager.hasDefaultRoom(item.id)
        // The delete icon shows only when deletion is switched on and the room is not the default
        // one. With isShowDelete true, a normal room shows it, and the default room still hides
        // it.
        holder.setGone(R.id.iv_delete_room, !isShowDelete || defaultRoom)
        // The count comes from a full scan of the device list for every bound row, matching roomId
        // to this room's id.
        val deviceList = AppBleDevicesManager.instance.getDeviceList()
            .filter { device: AppBleDevice -> device.roomId == item.id }
        holder.setImageResource(
            R.id.iv_right_arrow,
            if (isOpenLongPressDragEnabled) R.mipmap.ic_drag_move else R.mipmap.ic_arrow_right
        )
        holder.setText(
            R.id.tv_device_count,
            context.getString(R.string.str_device_count_format, deviceList.size)
        )
    }
}
