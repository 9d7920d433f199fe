/*
 * A button listener that only dismisses the activity's mDialog and changes no device state; if
 * mDialog is null, the click does nothing.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

internal class DismissDialogListener(private val activity: DeviceManagerActivity) : CommonCenterDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, view: View?) {
        activity.mDialog?.dismiss()
    }

}
