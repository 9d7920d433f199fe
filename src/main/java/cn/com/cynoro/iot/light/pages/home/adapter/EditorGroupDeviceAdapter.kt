/*
 * Binds each device in group editing to a row with its image, name, MAC and online or offline
 * text. Each row also gets a delete or add icon, chosen for all rows by the showDelete flag.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.widget.ImageView
import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EditorGroupDeviceAdapter : BaseQuickAdapter<AppBleDevice, BaseViewHolder>(R.layout.item_editor_group_device) {

    private var showDelete = false

    override fun convert(holder: BaseViewHolder, item: AppBleDevice) {
        holder.getView<ImageView>(R.id.iv_device).loadImage(item.photoUrl)
        holder.setText(R.id.tv_device_name, item.deviceName)
        holder.setText(R.id.tv_device_mac, item.macAddress)
        // Mesh devices use the mesh offline check; all others are offline when isDeviceOnLine is
        // false.
        val isOffLine = if (AppBleDevice.isMeshDevice(item.deviceType)) {
            AppBleDevice.isMeshOffLine(item.onLineState, item.isMeshOnLine)
        } else {
            !AppBleDevice.isDeviceOnLine(item.onLineState)
        }
        val deviceState = if (isOffLine) {
            R.string.device_offline
        } else {
            R.string.device_online
        }
        // The chosen online or offline string is inserted into the status format string.
        holder.setText(
            R.id.tv_device_state,
            context.getString(
                R.string.str_device_status_format,
                context.getString(deviceState)
            )
        )
        holder.setImageResource(
            R.id.iv_device_delete,
            if (showDelete) {
                R.mipmap.ic_device_delete
            } else {
                R.mipmap.ic_device_add
            }
        )
    }

    /**
     * Nothing is redrawn here; visible rows switch icons only after the adapter is notified.
     */
    fun setShowDelete(showDelete: Boolean) {
        this.showDelete = showDelete
    }
}
