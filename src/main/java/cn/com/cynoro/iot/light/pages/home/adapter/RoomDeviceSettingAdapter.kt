/*
 * Binds each device row of a room's device settings list with the device's image, name, an
 * optional room label, a mesh offline note and an add or delete icon. The single isSelfRoom flag
 * drives two of these choices inside convert, so a caller that changes it must rebind the rows
 * before the change shows.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.widget.ImageView
import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Description 房间管理-房间内设备设置
 */
class RoomDeviceSettingAdapter : BaseQuickAdapter<AppBleDevice, BaseViewHolder>(
    R.layout.item_room_device_setting, null
) {

    /**
     * When true, room labels are hidden and every row shows the delete icon in place of the add
     * icon.
     */
    var isSelfRoom: Boolean = false

    override fun convert(holder: BaseViewHolder, item: AppBleDevice) {
        val ivDevice = holder.getView<ImageView>(R.id.iv_device)
        ivDevice.loadImage(item.photoUrl)
        holder.setText(R.id.tv_device_name, item.deviceName)
        //是否隐藏房间名字
        if (item.roomId == 0 || isSelfRoom) {
            //自己房间 或者 没有房间
            holder.setGone(R.id.tv_room_name, true)
        } else {
            // If RoomManager finds no room for this id, the label is hidden and its text is left
            // unchanged, which is harmless while the view is gone.
            val room = RoomManager.getRoomById(item.roomId)
            if (room != null) {
                holder.setText(R.id.tv_room_name, room.roomName)
            }
            holder.setGone(R.id.tv_room_name, room == null)
        }
        if (AppBleDevice.isMeshDevice(item.deviceType)) {
            holder.setGone(R.id.tv_device_state, false)
            if (AppBleDevice.isMeshOffLine(item.onLineState, item.isMeshOnLine)) {
                holder.setText(
                    R.id.tv_device_state, context.getString(
                        R.string.str_device_status_format, context.getString(
                            R.string.device_offline
                        )
                    )
                )
            } else {
                // The text is cleared rather than the view hidden, so a reused holder that showed
                // the offline note for another device shows nothing here.
                holder.setText(R.id.tv_device_state, "")
            }
        } else {
            holder.setGone(R.id.tv_device_state, true)
        }
        holder.setImageResource(
            R.id.iv_operation,
            if (isSelfRoom) R.mipmap.ic_delete else R.mipmap.ic_add
        )
    }

}
