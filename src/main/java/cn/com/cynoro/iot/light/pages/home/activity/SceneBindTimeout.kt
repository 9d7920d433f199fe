/*
 * Handles the timeout side of a scene key binding, working together with SceneBindKeyCallback
 * through a shared success flag.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.widget.dialog.ThemeCommonCenterDialog
import cn.com.cynoro.networkconfig.manager.BleManager

import com.github.lzyzsd.jsbridge.CallBackFunction

import kotlinx.coroutines.delay

import org.json.JSONObject

import kotlin.jvm.internal.Ref

/**
 * The caller must already have registered the callback, because on timeout it is removed using the
 * device's unicast address.
 */
suspend fun awaitSceneBindResult(
    hasSetSuccess: Ref.BooleanRef,
    sceneNumber: Int,
    activity: LightControlPanelActivity,
    jsonData: JSONObject,
    function: CallBackFunction,
    callback: SceneBindKeyCallback,
    executeSceneKeyId: Int
) {
    // Suspends the coroutine for 5000 ms without blocking the thread.
    delay(5000L)
    // If the flag is still false, no matching reply arrived in time.
    if (!hasSetSuccess.element) {
        // If no scene is found, the name placed in the dialog message is null.
        val sceneInfo = DeviceSceneManager.getScene(sceneNumber)
        activity.dismissLoadingDialog() //超时，取消弹窗
        // This is the same JSON object the callback would mark with 1, and code 0 tells JS that
        // the binding failed.
        jsonData.put("code", 0)
        //回复JS端结果
        function.onCallBack(jsonData.toString())
        //移除回调监听
        BleManager.getInstance.removeIOTACallback(
            activity.mDevice?.unicastAddress!!.toString(),
            callback
        )
        //超时了，弹窗提示
        ThemeCommonCenterDialog(activity).setDialogTitle("")
            .setWarnTitleIcon(true, R.drawable.ic_warn2)
            .setMessage(
                activity.getString(
                    R.string.str_set_scene_key,
                    sceneInfo?.sceneName
                )
            )
            .setLeftBtn(R.string.str_cancel, SceneBindDialogClickListener())
            .setRightBtn(
                R.string.str_confirm, SceneBindKeyConfirmListener(
                    activity, jsonData, function,
                    executeSceneKeyId, sceneNumber
                )
            )
            .show()
    }
}
