/*
 * OTAUpgradeDialog button handler that only dismisses the dialog and leaves the update activity
 * unchanged.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.widget.dialog.OTAUpgradeDialog

internal class OtaBackPressedDialogListener : OTAUpgradeDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }
}
