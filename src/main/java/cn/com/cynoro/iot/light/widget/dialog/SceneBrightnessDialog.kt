/*
 * Shows a bottom dialog with a SeekBar for setting one scene value of a device, either brightness
 * or color temperature as chosen by type. The constructor seeds the bar and its percent label from
 * the item's dpTaskValue JSON and wires the minus, plus, confirm and cancel controls. Results
 * reach the caller through the listener registered with setOnBtnClickListener.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.SeekBar

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogSceneBrightnessBinding
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.tool.utils.DebounceHelper

import org.json.JSONObject

class SceneBrightnessDialog(context: Context, item: DeviceModelBean, type: Int) :
    BindingCommonBottomDialog<DialogSceneBrightnessBinding>(context, R.layout.dialog_scene_brightness) {

    private var mListener: OnBtnClickListener? = null

    companion object {
        /**
         * Any type other than TYPE_1 is handled as TYPE_2 when reading the initial value.
         */
        const val TYPE_1 = 1 //亮度
        const val TYPE_2 = 2 //色温

        const val BRIGHTNESS = "brightness"
        const val TEMPERATURE = "temperature"
    }

    init {
        binding.tvTitle.text = item.name
        binding.ivBrightnessDecrease.setOnClickListener {
            // The minus button only steps down from 1 or more, so it never goes below 0. For
            // example, 1 becomes 0 and 0 stays 0.
            if (binding.sbBrightness.progress >= 1) {
                val progress = binding.sbBrightness.progress - 1
                binding.sbBrightness.progress = progress
                binding.tvBrightness.text = "${progress}%"
                mListener?.onProgress(progress)
            }
        }
        binding.ivBrightnessAdd.setOnClickListener {
            // The plus button only steps up from 99 or less, so it stops at 100.
            if (binding.sbBrightness.progress <= 99) {
                val progress = binding.sbBrightness.progress + 1
                binding.sbBrightness.progress = progress
                binding.tvBrightness.text = "${progress}%"
                mListener?.onProgress(progress)
            }
        }

        // Any other type reads the temperature key. A missing key leaves the bar at the layout's
        // default. Text that is not valid JSON makes JSONObject throw inside the constructor.
        if (!item.dpTaskValue.isNullOrEmpty()) {
            val jsonObject = JSONObject(item.dpTaskValue!!)
            if (type == TYPE_1) {
                if (jsonObject.has(BRIGHTNESS)) {
                    // For example, the input {"brightness":40} with TYPE_1 sets progress 40 and
                    // the label "40%".
                    val progress = jsonObject.getInt(BRIGHTNESS)
                    binding.sbBrightness.progress = progress
                    binding.tvBrightness.text = "${progress}%"
                    mListener?.onProgress(progress)
                }
            } else {
                if (jsonObject.has(TEMPERATURE)) {
                    val progress = jsonObject.getInt(TEMPERATURE)
                    binding.sbBrightness.progress = progress
                    binding.tvBrightness.text = "${progress}%"
                    mListener?.onProgress(progress)
                }
            }
        } else {
            // Without a saved value only the label is set to 100%; the bar keeps its layout
            // progress.
            binding.tvBrightness.text = "100%"
        }
        // This is registered after the initial values are applied, so those earlier steps update
        // the label themselves. From here on, every progress change, whether from a drag or from
        // the buttons, refreshes the label.
        binding.sbBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvBrightness.text = "${progress}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // Neither confirm nor cancel dismisses the dialog itself; the listener receives the dialog
        // along with the current progress.
        DebounceHelper.click(binding.btConfirm, 1L) {
            mListener?.onConfirm(this, binding.sbBrightness.progress)
        }

        DebounceHelper.click(binding.btCancel, 1L) {
            mListener?.onCancel(this)
        }
    }

    fun setOnBtnClickListener(listener: OnBtnClickListener):SceneBrightnessDialog {
        mListener = listener
        return this
    }

    interface OnBtnClickListener {
        fun onProgress(progress: Int)

        fun onConfirm(dialog: Dialog, progress: Int)

        fun onCancel(dialog: Dialog)
    }
}
