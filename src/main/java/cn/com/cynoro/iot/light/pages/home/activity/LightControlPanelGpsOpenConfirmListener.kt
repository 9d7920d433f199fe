/*
 * Confirm-button handler for the GPS dialog. It dismisses the dialog first, then calls
 * AppUtils.gotoAppDetail with the stored activity as context.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

internal class LightControlPanelGpsOpenConfirmListener constructor(private val activity: LightControlPanelActivity) :
    CommonCenterDialog.OnDialogBtnClickListener {

    override fun onBtnClick(dialog: Dialog, v: View?) {
        dialog.dismiss()
        AppUtils.gotoAppDetail(activity)
    }
}
