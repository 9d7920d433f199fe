/*
 * Shows the devices that can be chosen for a scene, and each device row holds a nested
 * SceneTypeAdapter that lists its data points. Tapping a data point opens a dialog picked by the
 * point's value type. Confirming the dialog marks the device as edited, writes the chosen value as
 * JSON into dpTaskValue and a display string into dpTaskValueText, refreshes that nested row and
 * posts ChooseSceneChangeEvent. The nested adapter draws dpTaskValueText, so the two adapters
 * share state only through the DeviceModelBean objects.
 */
package cn.com.cynoro.iot.light.pages.home.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.com.cynoro.imageloader.load
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.constants.MeshDpPointType
import cn.com.cynoro.iot.light.constants.MeshDpPointValueType
import cn.com.cynoro.iot.light.event.ChooseSceneChangeEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.utils.setNbOnItemClickListener
import cn.com.cynoro.iot.light.widget.dialog.SceneBrightnessDialog
import cn.com.cynoro.iot.light.widget.dialog.SceneColorPickerDialog
import cn.com.cynoro.iot.light.widget.dialog.SceneOnOffDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * @Description 场景选择设备
 */
class SceneListAdapter : BaseQuickAdapter<AppBleDevice, BaseViewHolder>(
    R.layout.item_scene_list, null
) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: AppBleDevice) {
        holder.getView<ImageView>(R.id.iv_device_logo).load(item.photoUrl)
        holder.setText(R.id.tv_device_name, item.deviceName)
        holder.setText(R.id.tv_room_name, item.roomName ?: context.getString(R.string.str_no_room))
        val isMuOffline = AppBleDevice.isMeshOffLine(
            item.onLineState,
            item.isMeshOnLine
        )
        // The state label is visible only for offline mesh devices. Its text is still reset in the
        // other case so a reused holder keeps no stale label.
        holder.setGone(R.id.tv_device_state, !isMuOffline)
        if (isMuOffline) {
            holder.setText(R.id.tv_device_state, "（${context.getString(R.string.device_offline)}）")
        } else {
            holder.setText(R.id.tv_device_state, "")
        }
        // Devices with no model list stop here and get no nested list set up.
        val deviceModelList = item.deviceModel ?: return
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_scene_type)
        // A new nested adapter is made on every bind. The click handler captures this device and
        // this adapter, so a dialog edits the right device and refreshes the right row.
        val adapter = SceneTypeAdapter()
        recyclerView.adapter = adapter
        adapter.setList(deviceModelList)
        adapter.setNbOnItemClickListener { _, _, position ->
            val deviceModel = adapter.data[position]
            onItemClick(adapter, item, deviceModel, position)
        }
    }

    private fun onItemClick(
        adapter: SceneTypeAdapter,
        device: AppBleDevice,
        item: DeviceModelBean,
        position: Int
    ) {
        // The "type" entry of valueType picks the dialog. A missing map, or a type not matched
        // below, makes the tap do nothing.
        when (item.valueType?.get("type")) {
            MeshDpPointValueType.BOOLEAN.type, MeshDpPointValueType.Enum.type -> {
                SceneOnOffDialog(context, item).setOnBtnClickListener(object :
                    SceneOnOffDialog.OnBtnClickListener {
                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onConfirm(
                        dialog: Dialog, deviceModel: DeviceModelBean,
                        onOffText: String?, onOffValue: Int?
                    ) {
                        device.isEditorScene = true
                        // The display text, row refresh and event happen only when the dialog
                        // returns text, but dpTaskValue is written either way. org.json drops a
                        // key whose value is null, so with both values null dpTaskValue becomes
                        // "{}".
                        onOffText?.let {
                            item.dpTaskValueText = it
                            adapter.notifyItemChanged(position)
                            chooseSceneChange()
                        }
                        val jsonObject = JSONObject()
                        jsonObject.put("onOffText", onOffText)
                        jsonObject.put("onOffValue", onOffValue)
                        item.dpTaskValue = jsonObject.toString()
                        dialog.dismiss()
                    }
                }).show()
            }
            MeshDpPointValueType.INT.type, MeshDpPointValueType.Short.type, MeshDpPointValueType.BYTE.type -> {
                // The mode passed to the dialog is 1 for DP_3 points and 2 for any other point,
                // and the same check below chooses the JSON key.
                val type = if (item.dp == MeshDpPointType.DP_3.type) 1 else 2

                SceneBrightnessDialog(context, item, type).setOnBtnClickListener(object :
                    SceneBrightnessDialog.OnBtnClickListener {

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onProgress(brightness: Int) {
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onConfirm(
                        dialog: Dialog,
                        brightness: Int
                    ) {
                        device.isEditorScene = true
                        // For a DP_3 point confirmed at 40, the row shows "40%" and dpTaskValue
                        // becomes {"brightness":40}; any other dp stores {"temperature":40}.
                        item.dpTaskValueText = "$brightness%"
                        adapter.notifyItemChanged(position)
                        chooseSceneChange()

                        val jsonObject = JSONObject()
                        jsonObject.put(
                            if (item.dp == MeshDpPointType.DP_3.type) "brightness" else "temperature",
                            brightness
                        )
                        item.dpTaskValue = jsonObject.toString()
                        dialog.dismiss()
                    }
                }).show()
            }
            MeshDpPointValueType.RAW.type -> {
                SceneColorPickerDialog(context, item) {
                    device.isEditorScene = true
                    val jsonObject = JSONObject()
                    // The picked value is stored twice: once as selectColor in the JSON, and once
                    // as its decimal string in dpTaskValueText. SceneTypeAdapter parses that
                    // string back with toInt to paint the swatch.
                    jsonObject.put("selectColor", it)
                    item.dpTaskValue = jsonObject.toString()
                    item.dpTaskValueText = it.toString()
                    adapter.notifyItemChanged(position)
                    chooseSceneChange()
                }.show()
            }
        }
    }

    /**
     * 当场景资料改变时发送事件
     */
    private fun chooseSceneChange() {
        // The event carries no data, so subscribers learn only that some choice changed and must
        // read the device models themselves.
        EventBus.getDefault().post(
            ChooseSceneChangeEvent()
        )
    }
}
