/*
 * Closes the dialog whose button was pressed; the clicked view is ignored, so every button given
 * this listener simply dismisses.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

/**
 * Description: 点击按钮关闭dialog
 */
class DismissDialogClickListener : CommonCenterDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }
}
