/*
 * Shows an OTAUpgradeDialog announcing a successful update, with no tips icon and a single left
 * button styled by a drawable. OtaSuccessDialogListener handles its click and its dismissal. The
 * dialog is not shown if setLeftBtn returns null.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.widget.dialog.OTAUpgradeDialog

internal class OtaUpdateSuccessShower constructor(private val activity: OTAFirmwareUpdateActivity) {

    fun show() {
        OTAUpgradeDialog(activity).showTipsIcon(false)
            .setLeftTextColor(R.color.white).setMessage(activity.getString(R.string.str_ota_update_success_tips))
            .setLeftBtn(
                activity.getString(R.string.str_back_home_page), OtaSuccessDialogListener(activity),
                R.drawable.shape_bg_2dcab3_corner_19
            )?.show()
    }
}
