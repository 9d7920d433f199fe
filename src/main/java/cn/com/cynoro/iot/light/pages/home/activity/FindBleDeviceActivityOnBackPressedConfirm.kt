/*
 * Intercepts the back action while a device is being added. If a device is pending, a confirmation
 * dialog is shown before cancelling. Otherwise the normal back handling runs.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

internal fun FindBleDeviceActivity.onBackPressedConfirm(addDevice : BleItemBean?) {
    if (addDevice != null) {
        // The title is empty, so only the cancel-add message is shown.
        CommonCenterDialog(this)
                .setDialogTitle("")
                .setMessage(getString(R.string.str_cancel_add_device))
                .setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
                    // The left button only closes the dialog, so the add keeps running.
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        dialog.dismiss()
                    }
                })
                .setRightBtn(R.string.str_confirm, object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        // Confirming cancels the add, then closes the dialog and finishes the
                        // activity.
                        cancelAddDevice()
                        dialog.dismiss()
                        finish()
                    }
                })
                .show()
    } else {
        accessOnBackPressed()
    }
}
