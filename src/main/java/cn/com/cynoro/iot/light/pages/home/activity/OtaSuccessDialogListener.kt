/*
 * Sends the user home after a successful OTA update. A button click sets the firmware state to 2
 * and then calls goHomePage. Dismissing the dialog also calls goHomePage.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.widget.dialog.OTAUpgradeDialog

internal class OtaSuccessDialogListener constructor(private val activity: OTAFirmwareUpdateActivity) : OTAUpgradeDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, v: View?) {
        activity.mCurrentFirmwareState = 2
        activity.goHomePage(dialog)
    }

    override fun onDismiss(dialog: Dialog) {
        super.onDismiss(dialog)
        activity.goHomePage(dialog)
    }
}
