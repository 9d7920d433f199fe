/*
 * Inflates dialog_add_device_exit and binds its two buttons to caller blocks; each setter returns
 * the dialog for chaining.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogAddDeviceExitBinding
import cn.com.cynoro.tool.utils.DebounceHelper

class AddDeviceExitDialog(context: Context) :
    BindingCommonDialog<DialogAddDeviceExitBinding>(context, R.layout.dialog_add_device_exit) {

    fun setConfirmListener(block: () -> Unit): AddDeviceExitDialog {
        DebounceHelper.click(binding.btFinishedAdd, 1L) {
            // Dismisses first, unlike the cancel path, which runs the block while the dialog is
            // still showing.
            dismiss()
            block()
        }
        return this
    }

    fun setCancelListener(block: () -> Unit): AddDeviceExitDialog {
        DebounceHelper.click(binding.btCancel, 1L) {
            block()
            dismiss()
        }
        return this
    }
}
