/*
 * Handles one device's scene-add reply by recording it as successful, merging its data-point
 * models into the scene's task list, saving the scene through DeviceSceneManager, and calling back
 * once every task device has finished. The success list, fail list, state map and completion flag
 * are shared across calls, so counts build up over devices.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.pages.home.entity.ExtDeviceScene
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import kotlin.jvm.internal.Ref

internal suspend fun CreateScenePresenter.updateMeshMessage(
    sceneDevice: MutableList<DeviceModelBean>,
    doTaskSateMap: HashMap<String, HashMap<Int, Int>>,
    dataItem: AppBleDevice,
    addSceneSuccess: ArrayList<AppBleDevice>,
    scene: ExtDeviceScene,
    presenter: CreateScenePresenter,
    addSceneTaskData: MutableList<AppBleDevice>,
    addSceneFail: ArrayList<AppBleDevice>,
    isDoComplete: Ref.BooleanRef,
    deviceReTryTag: HashMap<Int?, Boolean>,
    unicastAddress: Int?,
    block: (addSceneSuccess: List<AppBleDevice>, addSceneFail: List<AppBleDevice>) -> Unit
) {
    // With more than one device, any device-task state of 3 returns early, so the device is not
    // counted and completion is not checked.
    if (sceneDevice.size > 1) {
        // A device with no entry gets an empty map, so it never returns here.
        val deviceSceneState = doTaskSateMap[dataItem.macAddress!!] ?: HashMap()
        if (deviceSceneState.toList().any { item ->
                item.second == 3
            })
            return
    }

    // Matching by MAC address means repeated replies add a device once.
    if (!addSceneSuccess.any { item -> item.macAddress.equals(dataItem.macAddress) }) {
        addSceneSuccess.add(dataItem)
    }

    dataItem.deviceModel?.forEach { item ->
        scene.deviceSceneTask?.firstOrNull { task ->
            task.dp == item.dp
        }?.run {
            val index = scene.deviceSceneTask?.indexOf(this)
            // Replaces a task with the same dp in place, and tasks with new dps are appended.
            scene.deviceSceneTask!![index!!] = item
        } ?: run {
            if (scene.deviceSceneTask.isNullOrEmpty()) {
                scene.deviceSceneTask = arrayListOf()
            }
            scene.deviceSceneTask!!.add(item)
        }
    }

    // Points the scene's task list at this device's model list before saving.
    scene.deviceSceneTask =  dataItem.deviceModel
    DeviceSceneManager.addDeviceScene(scene)
    DebugLog.d(presenter.TAG, "DeviceSceneManager addDeviceScene scene:$scene")

    ULog.d(
        presenter.TAG,
        "updateMeshMessage addScene addSceneTaskData size: ${addSceneTaskData.size},addSceneSuccess size：${addSceneSuccess.size},addSceneFail size：${addSceneFail.size},isDoComplete:${isDoComplete.element}"
    )
    // With 3 task devices, 2 successes plus 1 failure equals 3 and triggers this; the flag keeps
    // the callback from firing twice.
    if (addSceneSuccess.size + addSceneFail.size == addSceneTaskData.size && !isDoComplete.element) {
        isDoComplete.element = true
        deviceReTryTag[unicastAddress] = false
        block.invoke(addSceneSuccess, addSceneFail)
    }
}
