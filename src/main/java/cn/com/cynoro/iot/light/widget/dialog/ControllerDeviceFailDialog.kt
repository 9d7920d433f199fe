/*
 * Dialog shown when controlling a mesh device fails; its cancel button and close icon both just
 * dismiss it.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogMeshDeviceCtrlFailBinding

class ControllerDeviceFailDialog(context: Context): CommonBottomDialog(context, R.layout.dialog_mesh_device_ctrl_fail) {
    /**
     * The layout must contain bt_cancel and iv_close, since both are found by id and used without
     * a null check.
     */
    init {
        (binding as DialogMeshDeviceCtrlFailBinding).root.findViewById<AppCompatButton>(R.id.bt_cancel).setOnClickListener {
            dismiss()
        }

        (binding as DialogMeshDeviceCtrlFailBinding).root.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }
}
