/*
 * Binds each RoomBean to a row showing its room name, with a checkbox mirroring isChecked.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.widget.CheckBox
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.RoomBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceSettingRoomAdapter :
    BaseQuickAdapter<RoomBean, BaseViewHolder>(R.layout.item_device_setting_room) {
    override fun convert(holder: BaseViewHolder, item: RoomBean) {
        holder.setText(R.id.tv_item_device_name, item.roomName)
        val cb = holder.getView<CheckBox>(R.id.cb)
        cb.isChecked = item.isChecked
    }
}
