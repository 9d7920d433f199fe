/*
 * Shows a guide dialog pinned to the top of the window, full width and only as tall as its
 * content, which closes when its button is tapped.
 */
package cn.com.cynoro.iot.light.pages.home.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogAddDeviceGuideBinding
import cn.com.cynoro.iot.light.widget.dialog.CommonBindingDialog

class AddDeviceGuideDialog(context: Context)
    : CommonBindingDialog<DialogAddDeviceGuideBinding>(context, R.layout.dialog_add_device_guide,
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP) {

    init {

        binding.btKnow.setOnClickListener {
            this.dismiss()
        }
    }
}
