/*
 * Opens CreateSceneActivity for jumpPage, passing the scene found by sceneNumber in bundleData
 * when present, otherwise null.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import org.json.JSONObject

fun LightControlPanelActivity.openCreateScene(
    bundleData: String?,
    jumpPage: Int
) {
    var scene: ExtScene? = null
    if (bundleData != null) {
        // Non-JSON bundleData throws JSONException here.
        val data = JSONObject(bundleData)
        if (data.has("sceneNumber")) {
            val number = data.getInt("sceneNumber")
            scene = DeviceSceneManager.getScene(number)
        }
    }
    CreateSceneActivity.start(this, scene, null, jumpPage)
}
