/*
 * Confirm action for the same dialog: it dismisses it, opens the app detail page through
 * AppUtils.gotoAppDetail, then finishes the activity.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

class GpsOpenConfirmListener(private val activity: FindBleDeviceActivity) : CommonCenterDialog.OnDialogBtnClickListener{
    override fun onBtnClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
        AppUtils.gotoAppDetail(activity)
        activity.finish()
    }
}
