/*
 * Deletes one scene from every device in the list by sending a delete request per device through
 * the current proxy mesh device, then drops the scene number from the local scene managers and
 * logs it. The Boolean outcome reaches the callback on the main thread.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.ble.SceneNumberManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DeleteSceneTask(
    private val data: List<AppBleDevice>,
    private val currentScene: ExtScene,
    private val presenter: CreateScenePresenter,
    private val block: (result: Boolean) -> Unit
) {

    suspend fun run() {
        val proxyMesh = AppBleDevicesManager.getInstance().proxyMeshDevice
        // isSuccess stays false when there is no proxy mesh device, so the callback gets false and
        // no request is sent.
        var isSuccess = false
        proxyMesh?.let {
            for (index in data.indices){
                BleManager.getInstance.deleteScene(
                    it.macAddress!!,
                    1,
                    currentScene.sceneNumber,
                    data[index].unicastAddress!!,
                    deleteSceneCallback(presenter, data[index])
                )
                SceneNumberManager.deleteScene(currentScene.sceneNumber)
                // The 200 ms pause spaces out the requests, so three devices take at least 600 ms.
                delay(200)
            }
            // This is set once the loop has issued every request. It does not wait for any
            // device's reply.
            isSuccess = true
            DeviceSceneManager.removeScene(currentScene.sceneNumber)
            ULog.e(presenter.TAG, "删除场景ExtScene：$currentScene")
        }
        // The result is delivered on the Main dispatcher so the callback can update the UI.
        withContext(Dispatchers.Main) {
            deleteSceneResult(block, isSuccess)
        }
    }

}
