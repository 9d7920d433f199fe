/*
 * Resets the update screen after an OTA timeout. It dismisses the dialog, sets the firmware state
 * to 6, and rebinds the views to offer the server version again.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.widget.dialog.OTAUpgradeDialog

internal class OtaTimeoutDialogListener constructor(private val activity: OTAFirmwareUpdateActivity) :
    OTAUpgradeDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, v: View?) {
        dialog.dismiss()
        activity.mCurrentFirmwareState = 6
        activity.binding.btUpdate.setText(R.string.str_update_now)
        activity.binding.btUpdate.visibility = View.VISIBLE
        // Falls back to an empty description when no server version is known.
        activity.binding.tvUpdateContent.text = activity.mCurrentServerVersion?.description ?: ""
        activity.binding.ivDeviceKeepPowerOnTips.visibility = View.GONE
        // Passes null as the version argument when no server version is known.
        activity.binding.tvContent.text =
            activity.getString(R.string.str_has_device_update_format, activity.mCurrentServerVersion?.version)
        activity.binding.tvTitle.setText(R.string.str_new_version_found)
    }
}
