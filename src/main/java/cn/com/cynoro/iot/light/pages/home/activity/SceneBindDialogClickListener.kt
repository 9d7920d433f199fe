/*
 * A dialog button listener whose only action is to dismiss the dialog it was clicked in.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.widget.dialog.ThemeCommonCenterDialog

internal class SceneBindDialogClickListener : ThemeCommonCenterDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

}
