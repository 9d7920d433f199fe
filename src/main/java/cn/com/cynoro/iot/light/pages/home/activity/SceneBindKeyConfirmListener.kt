/*
 * Retries the binding from the timeout dialog's confirm button, reusing the same JSON and JS
 * callback, then closes the dialog.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.widget.dialog.ThemeCommonCenterDialog

import com.github.lzyzsd.jsbridge.CallBackFunction

import org.json.JSONObject

/**
 * 确认按钮：重新设置场景按键
 */
class SceneBindKeyConfirmListener(
    private val activity: LightControlPanelActivity,
    private val jsonData: JSONObject,
    private val function: CallBackFunction,
    private val executeSceneKeyId: Int,
    private val sceneNumber: Int
) : ThemeCommonCenterDialog.OnDialogBtnClickListener {

    override fun onBtnClick(dialog: Dialog, v: View) {
        // The retry goes back through setSceneBindKey with the original key id and scene number.
        activity.setSceneBindKey(jsonData, function, executeSceneKeyId, sceneNumber)
        dialog.dismiss()
    }

}
