/*
 * Runs one of two scene actions chosen by type. Type 1 binds a scene key through the activity and
 * answers the callback there. Type 2 executes a scene through the mesh proxy device. Any other
 * type does nothing.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.networkconfig.manager.BleManager
import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONObject

internal class SceneBindAction(
    private val type: Int,
    private val activity: LightControlPanelActivity,
    private val jsonData: JSONObject,
    private val function: CallBackFunction?,
    private val executeSceneKeyId: Int,
    private val sceneNumber: Int
) : Runnable {
    override fun run() {
        if (type == 1) {
            activity.setSceneBindKey(
                jsonData,
                function!!,
                executeSceneKeyId,
                sceneNumber
            )
        } else if (type == 2) { //执行
            val device = AppBleDevicesManager.getInstance().proxyMeshDevice
            // With no proxy mesh device the execute request is dropped and nothing is reported.
            if (device != null) {
                val no = sceneNumber
                val keyID = executeSceneKeyId
                val macAddress = device.macAddress
                val ble = BleManager.getInstance
                // The logger argument comes from the activity and is built from the proxy's MAC
                // and the key id before the send starts.
                ble.sendExecuteDeviceScene(
                    macAddress!!,
                    1,
                    no,
                    0xFFFF,
                    activity.sendDoSceneLogger(macAddress, keyID)
                )
            }
        }
    }
}
