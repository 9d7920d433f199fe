/*
 * Cancel-button handler for the GPS dialog that only dismisses the dialog it is given.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

internal class LightControlPanelGpsOpenCancelListener : CommonCenterDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }
}
