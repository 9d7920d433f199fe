/*
 * Bottom dialog whose confirm and cancel buttons pass their clicks through a debounce helper to an
 * optional listener; confirm also sends the dialog's current scene value, which starts as null.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.app.Dialog
import android.content.Context

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogSceneModelBinding
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.tool.utils.DebounceHelper

class SceneModelDialog(
    context: Context,
    item: DeviceModelBean
) : BindingCommonBottomDialog<DialogSceneModelBinding>(context, R.layout.dialog_scene_model) {


    interface OnBtnClickListener {
        fun onConfirm(dialog: Dialog, scene: Int?)
        fun onCancel(dialog: Dialog)
    }

    /**
     * Stays null until setOnBtnClickListener is called; until then both buttons do nothing.
     */
    private var mListener: OnBtnClickListener? = null
    private var scene: Int? = null

    init {
        DebounceHelper.click(binding.btConfirm, 1L) {
            mListener?.onConfirm(this@SceneModelDialog, scene)
        }
        DebounceHelper.click(binding.btCancel, 1L) {
            mListener?.onCancel(this@SceneModelDialog)
        }
    }

    /**
     * Replaces any earlier listener and returns this dialog so the call can be chained.
     */
    fun setOnBtnClickListener(listener: OnBtnClickListener): SceneModelDialog {
        mListener = listener
        return this
    }

}
