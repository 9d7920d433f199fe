/*
 * Cancel action for the dialog shown after denial: it dismisses the dialog and finishes the
 * activity, leaving the search screen.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

class GpsOpenCancelListener(private val activity: FindBleDeviceActivity) : CommonCenterDialog.OnDialogBtnClickListener{
    override fun onBtnClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
        activity.finish()
    }
}
