/*
 * Sends a scene command to one device port through a proxy node and waits for it to be confirmed,
 * with one resend. The tid of each send is stored in tidMap, and confirmation is read from
 * sceneSateMap or from the device's MAC appearing in addSceneSuccess. A device still unconfirmed
 * after its resend is added to addSceneFail. Each call that reaches the end reports the batch
 * once, when every device is in one of the two lists.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtDeviceScene
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun retryAddScene(
    doTaskSateMap: HashMap<String, HashMap<Int, Int>>,
    macAddress: String,
    sceneSateMap: HashMap<Int, Int>,
    unicastAddress: Int,
    proxyMesh: AppBleDevice,
    scene: ExtDeviceScene,
    sceneMap: HashMap<Int, DpPointDataBean>?,
    presenter: CreateScenePresenter,
    dataItem: AppBleDevice,
    addSceneSuccess: ArrayList<AppBleDevice>,
    deviceReTryTag: HashMap<Int, Boolean>,
    addSceneFail: ArrayList<AppBleDevice>,
    callback: IOTACallback,
    addSceneTaskData: List<AppBleDevice>,
    isDoComplete: Ref.BooleanRef,
    block: (MutableList<AppBleDevice>, MutableList<AppBleDevice>) -> Unit,
    tidMap: HashMap<String, HashMap<Int, Int>>
) {
    while (true) {
        if (doTaskSateMap.containsKey(macAddress)) {
            // the device already confirmed the scene
            if (sceneSateMap[unicastAddress] == 2
            ) {
                return
            }
        }
        // The !! operators throw if the proxy MAC, the scene number or sceneMap is null.
        BleManager.getInstance
            .setMeshSceneCommonCmd(
                proxyMesh.macAddress!!,
                1, scene.sceneNumber!!,
                sceneMap!!,
                unicastAddress, {
                    ULog.d(
                        presenter.TAG,
                        "addScene get local macAddress:" + macAddress + ",send tid: $it" + ",unicastAddress：" + unicastAddress
                    )
                    // Only the newest tid per port is kept, so after a resend a reply carrying the
                    // older tid no longer matches.
                    var tidMapDetail = tidMap[macAddress]
                    if (tidMapDetail == null) {
                        tidMapDetail = HashMap<Int, Int>()
                    }
                    tidMapDetail[unicastAddress] = it
                    tidMap[macAddress] = tidMapDetail
                })
        ULog.d(
            presenter.TAG,
            "addScene delay 5000" + " address:" + dataItem.macAddress + "," + "unicastAddress:" + unicastAddress
        )
        delay(50 * 1000)
        if (!addSceneSuccess.any { it -> it.macAddress.equals(macAddress, false) }) {
            // Allows one resend per port: the first timeout sets the tag and loops, and the second
            // one breaks, so there are at most two sends.
            if (deviceReTryTag[unicastAddress] == true) {
                break
            }
            deviceReTryTag[unicastAddress] = true
            ULog.d(
                presenter.TAG, "addScene retry address:"
                        + dataItem.macAddress + "," + "unicastAddress:" + unicastAddress
            )
        } else {
            break
        }
    }
    if (!addSceneSuccess.any { it ->
            it.macAddress.equals(
                macAddress,
                false
            )
        }) {
        ULog.d(
            presenter.TAG, "addScene retry fail address:"
                    + dataItem.macAddress + "," + "unicastAddress:" + unicastAddress
        )
        // The failure is recorded once per MAC, even when several ports of the same device fail.
        if (!addSceneFail.any { it -> it.macAddress.equals(macAddress, false) }) {
            addSceneFail.add(dataItem)
        }
        BleManager.getInstance.removeIOTACallback(unicastAddress.toString(), callback)
    }
    ULog.d(
        presenter.TAG,
        "addScene addSceneTaskData size: " + addSceneTaskData.size + ",addSceneSuccess size：" + addSceneSuccess.size + ",addSceneFail size：" + addSceneFail.size
    )
    // Example: with 4 devices, 3 successes and 1 failure give 4 == 4, so the first call to see
    // this reports the result and later calls skip block.
    if (addSceneSuccess.size + addSceneFail.size == addSceneTaskData.size && !isDoComplete.element) {
        isDoComplete.element = true
        block(addSceneSuccess, addSceneFail)
    }
}
