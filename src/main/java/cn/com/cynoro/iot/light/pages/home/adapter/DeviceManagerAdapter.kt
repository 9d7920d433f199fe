/*
 * Binds each device to a row with an image (with a placeholder), a name, a delete checkbox taken
 * from isDeleteChecked and, for mesh devices only, a state label.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.widget.CheckBox
import android.widget.ImageView
import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceManagerAdapter : BaseQuickAdapter<AppBleDevice, BaseViewHolder>(R.layout.item_device_manager) {
    override fun convert(holder: BaseViewHolder, item: AppBleDevice) {
        val ivLogo = holder.getView<ImageView>(R.id.iv_ble_logo)
        val cb = holder.getView<CheckBox>(R.id.cb)
        ivLogo.loadImage(
            item.photoUrl,
            placeHolder = R.mipmap.ic_find_device_light
        )
        holder.setText(R.id.tv_item_device_name, item.deviceName)
        // The checkbox is set from the item on every bind, so a recycled view keeps no earlier
        // state.
        cb.isChecked = item.isDeleteChecked
        val isMeshDevice = AppBleDevice.isMeshDevice(item.deviceType)
        holder.setGone(R.id.tv_device_state, !isMeshDevice)
        if (isMeshDevice) {
            // An online mesh device gets an empty string, so the label stays visible but blank.
            val deviceState = if (AppBleDevice.isMeshOffLine(item.onLineState, item.isMeshOnLine)) {
                context.getString(R.string.str_device_status_format, context.getString(R.string.device_offline))
            } else {
                ""
            }
            holder.setText(R.id.tv_device_state, deviceState)
        }
    }
}
