/*
 * Shows rooms as selectable labels. Each label's selected state follows item.isChecked, and when
 * isAddDeviceSuccessEditor is true the background also switches between pressed and normal
 * drawables. Item IDs equal positions.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.view.View
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.RoomBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RoomAdapter : BaseQuickAdapter<RoomBean, BaseViewHolder>(R.layout.item_device_room) {
    /**
     * Read on each bind, so changing it affects only rows rebound afterwards. While it is false,
     * the background is left as the layout sets it.
     */
    var isAddDeviceSuccessEditor = false

    override fun convert(holder: BaseViewHolder, item: RoomBean) {
        holder.setText(R.id.tv_item_add_device_success_room, item.roomName)
        holder.getView<View>(R.id.tv_item_add_device_success_room).isSelected = item.isChecked

        if (isAddDeviceSuccessEditor) {
            holder.setBackgroundResource(
                R.id.tv_item_add_device_success_room,
                if (item.isChecked) R.drawable.bg_item_add_device_success_settings_room_pressed else R.drawable.bg_item_add_device_success_settings_room_normal
            )
        }
    }

    /**
     * IDs equal the position, so they follow the row rather than the room.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
