/*
 * Binds each AppBleDevice to an editor row with its image, name and MAC, plus a nested wrapping
 * list of the device's rooms from which one room can be picked. The picked room position is kept
 * per device in checkedRoomMap, keyed by MAC. It is also written to the room's isChecked and the
 * device's checkRoomIndex.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.formatMac
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class DeviceListEditorAdapter : BaseQuickAdapter<AppBleDevice, BaseViewHolder>(R.layout.item_device_list_editor) {

    /**
     * Device MAC to the position of its selected room; a missing key reads as 0 in the click
     * handler.
     */
    private val checkedRoomMap = HashMap<String, Int>()

    override fun convert(holder: BaseViewHolder, item: AppBleDevice) {
        holder.setVisible(R.id.iv_editor, true)
        holder.setGone(R.id.bt_recognize, item.enableIdentify != 1)
        holder.getView<ImageView>(R.id.iv_ble).loadImage(item.photoUrl)
        holder.setText(R.id.tv_item_device_name, item.deviceName)
        if (item.groupId != 0L) {
            // For grouped devices, characters 1 to 12 of macAddress are taken and formatted with
            // ":"; a null or shorter-than-13 address throws here.
            val substring = item.macAddress!!.substring(1, 13)
            val value = formatMac(substring, ":")
            holder.setText(R.id.tv_item_device_mac, value)
        } else {
            holder.setText(R.id.tv_item_device_mac, item.macAddress)
        }
        val rvRooms = holder.getView<RecyclerView>(R.id.rv_rooms)
        rvRooms.layoutManager = FlexboxLayoutManager(context).also {
            it.flexDirection = FlexDirection.ROW
            it.flexWrap = FlexWrap.WRAP
            it.justifyContent = JustifyContent.FLEX_START
        }
        // A new RoomAdapter is built on every bind, and its click listener captures this row's
        // item.
        val adapter = RoomAdapter()
        adapter.setHasStableIds(true)
        (rvRooms.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        adapter.isAddDeviceSuccessEditor = true
        rvRooms.adapter = adapter
        adapter.setList(item.rooms)
        adapter.setOnItemClickListener { _, _, position ->
            val room = adapter.data[position]
            // Example: with no entry stored, tapping position 2 gives index 0, so room 0 is
            // unchecked, room 2 is checked and 2 is stored; tapping 2 again returns early.
            val index = checkedRoomMap[item.macAddress] ?: 0
            if (index == position) {
                return@setOnItemClickListener
            }
            if (index != -1) {
                adapter.data[index].isChecked = false
                adapter.notifyItemChanged(index)
            }
            room.isChecked = true
            item.checkRoomIndex = position
            checkedRoomMap[item.macAddress!!] = position
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Each row's id is simply its position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
