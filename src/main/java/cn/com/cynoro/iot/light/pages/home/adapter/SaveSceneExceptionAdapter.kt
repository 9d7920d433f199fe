/*
 * Lists the devices that failed while a scene was being saved, each with a reason line.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SaveSceneExceptionAdapter : BaseQuickAdapter<AppBleDevice, BaseViewHolder>(
    R.layout.item_save_scene_exception, null
) {
    override fun convert(holder: BaseViewHolder, item: AppBleDevice) {
        // An offline mesh device gets the offline string as its reason, and any other device gets
        // the default timeout string. Either string is then formatted into str_settings_timeout.
        val onOffLine = context.getString(
            if (AppBleDevice.isMeshOffLine(
                    item.onLineState,
                    item.isMeshOnLine
                )
            ) R.string.device_offline else R.string.str_settings_timeout_default
        )
        holder.setText(
            R.id.tv_reason,
            context.getString(R.string.str_settings_timeout, onOffLine)
        )
        holder.setText(R.id.tv_device_name, item.deviceName)
    }
}
