/*
 * Shows a bottom dialog with a color picker for choosing a device's scene color. The chosen color
 * is handed to block when the user confirms. The field mColor tracks the picker's latest selection
 * and starts from the device's saved value.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context

import androidx.core.content.ContextCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogSceneColorPickerBinding
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.log.DebugLog

import com.skydoves.colorpickerview.listeners.ColorListener

class SceneColorPickerDialog(
    context: Context,
    deviceModel: DeviceModelBean,
    block: ((Int) -> Unit)
) : BindingCommonBottomDialog<DialogSceneColorPickerBinding>(context, R.layout.dialog_scene_color_picker) {
    private val TAG = javaClass.name

    private var mColor = 0

    companion object {
        const val SELECT_COLOR = "selectColor"
    }

    init {
        // The fallback title is used only when the name is null, not when it is empty.
        binding.tvTitle.text =
            deviceModel.name ?: context.getString(R.string.str_coloured_light)
        binding.colorPickerView.setColorListener(object : ColorListener {
            override fun onColorSelected(color: Int, fromUser: Boolean) {
                // This keeps the latest color so that confirm can report it without reading the
                // picker again.
                mColor = color
                DebugLog.d(TAG, "onColorSelected color: $color,fromUser:$fromUser")
            }
        })
        mColor = if (deviceModel.dpTaskValueText.isNullOrEmpty()) {
            ContextCompat.getColor(context, R.color.red)
        } else {
            // The saved text must be a decimal Int, or toInt throws. For example, "-65536" is
            // opaque red, 0xFFFF0000.
            deviceModel.dpTaskValueText!!.toInt()
        }
        binding.colorPickerView.setInitialColor(mColor)
        binding.btCancel.setOnClickListener {
            // Cancel closes the dialog without calling block.
            dismiss()
        }
        binding.btConfirm.setOnClickListener {
            // The callback runs before dismiss, and it receives the last selected color or the
            // initial one.
            block.invoke(mColor)
            dismiss()
        }
    }
}
