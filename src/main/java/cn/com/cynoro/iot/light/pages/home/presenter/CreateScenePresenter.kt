package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.pages.home.contract.CreateSceneContract
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for creating and deleting a scene across BLE mesh devices. While an add is running,
 * mDoAddScene makes later addScene calls return without doing anything.
 */
class CreateScenePresenter : BasePresenter<CreateSceneContract.View>(), CreateSceneContract.Presenter {
    internal val TAG = javaClass.name
    /**
     * Set by addScene and never cleared by it. Only cancelAddScene and detachView reset it, so a
     * second addScene after a finished one does nothing until then.
     */
    private var mDoAddScene = false

    /**
     * Calls block once with the success and fail lists when their sizes add up to
     * addSceneTaskData.size. An empty task list calls block at once with two empty lists.
     */
    override fun addScene(
        addSceneTaskData: List<AppBleDevice>,
        currentScene: ExtScene?,
        sceneName: String,
        block: (List<AppBleDevice>, List<AppBleDevice>) -> Unit
    ) {
        // Maps MAC to (unicast address -> state), with -1 meaning pending. Callbacks use ?.set, so
        // they only update MACs that already have an entry.
        val doTaskSateMap = HashMap<String, HashMap<Int, Int>>()
        // Shared with every retry coroutine so that block runs once, whichever check reaches the
        // full count first.
        val isDoComplete = Ref.BooleanRef()
        val addSceneSuccess = ArrayList<AppBleDevice>()
        val addSceneFail = ArrayList<AppBleDevice>()
        // Keyed by unicast address. It is set true after a device's first round fails, which makes
        // its callback unregister itself on a later success.
        val deviceReTryTag = HashMap<Int, Boolean>()
        activityLifecycleScope.launch {
            if (mDoAddScene) {
                return@launch
            }
            mDoAddScene = true
            if (addSceneTaskData.isEmpty()) {
                block(addSceneSuccess, addSceneFail)
                return@launch
            }
            SchedulerProvider.getInstance().io {
                run {
                    val bleManager = BleManager.getInstance
                    // Results for a MAC with no doTaskSateMap entry yet are logged and dropped.
                    bleManager.setAddSceneListener(TAG) {
                        ULog.d(
                            TAG, "addScene setMeshSceneCallback macAddress:" + it.macAddress
                                    + ",tagetAddress:" + it.targetId + ",status:" + it.status
                        )
                        if (it.isSuccess) {
                            doTaskSateMap[it.macAddress]?.set(
                                it.targetId,
                                IOTCallbackWrapper.SUCCESS
                            )
                        }
                    }
                    //创建场景
                    addSceneTaskData.forEachIndexed { index, ble ->
                        bindKey(
                            ble.macAddress, ble.proxyMesh,
                            sceneName, currentScene!!.sceneKey, 30000
                        )
                    }
                }
                //设置灯具执行场景
                for (dataItem in addSceneTaskData) {
                    val macAddress = dataItem.macAddress
                    ULog.d(
                        TAG, "addScene dataItem:"
                                + dataItem.macAddress + ":" + dataItem.name
                    )
                    // Devices without a MAC get no callback and no retry.
                    if (macAddress.isNullOrEmpty()) {
                        continue
                    }
                    ULog.d(
                        TAG,
                        "addScene onNext:$macAddress,unicastAddress:${dataItem.unicastAddress}"
                    )
                    // proxyMeshList must be non-null. Only the entry flagged as the current mesh
                    // is processed.
                    for (item in dataItem.proxyMeshList!!) {
                        if (item.isCurrentMesh) {
                            item.extDeviceSceneList?.forEach { scene ->
                                if (scene == null || scene.sceneNumber != currentScene!!.sceneID) {
                                    return@forEach
                                }
                                val sceneSateMap = HashMap<Int, Int>()
                                val sceneMap = scene.createScenePointData(dataItem)
                                val tidMap = hashMapOf<String, HashMap<Int, Int>>()
                                // A null point map means nothing is sent for this scene.
                                if (sceneMap != null) {
                                    ULog.d(
                                        TAG,
                                        "addScene get local macAddress:" + macAddress + ",unicastAddress:" + item.unicastAddress + ",dps:" + sceneMap.keys.joinToString { it.toString() }
                                    )
                                    if (dataItem != null) {
                                        ULog.d(
                                            TAG,
                                            "addScene subscribeId:" + dataItem.unicastAddress + ",publishId:" + "${item.groupAddress.toInt(16)},proxyId:${item.unicastAddress}"
                                        )
                                    }
                                    // Replaces any earlier state map for the same MAC, so only the
                                    // latest entry per MAC is tracked.
                                    sceneSateMap[item.unicastAddress] = -1
                                    doTaskSateMap[macAddress] = sceneSateMap
                                    isDoComplete.element = false
                                    // Spaces consecutive devices' commands at least 100 ms apart.
                                    delay(100)
                                    val unicastAddress = item.unicastAddress
                                    val proxyMesh = item
                                    // per-device result callback, removed again by the retry once it gives up
                                    lateinit var callback: IOTACallback
                                    callback = IOTACallback {
                                        ULog.d(
                                            TAG, "addScene IOTCallback macAddress:" + it.macAddress
                                                    + ",tagetAddress:" + it.targetId + ",status:" + it.status
                                        )
                                        if (it.isSuccess) {
                                            doTaskSateMap[it.macAddress]?.set(
                                                it.targetId,
                                                IOTCallbackWrapper.SUCCESS
                                            )
                                            // MACs are compared case-insensitively, so repeated
                                            // reports add a device only once.
                                            if (!addSceneSuccess.any { item ->
                                                    item.macAddress.equals(
                                                        it.macAddress, true
                                                    )
                                                }) {
                                                addSceneSuccess.add(dataItem)
                                            }
                                            // On a first-round success the callback stays
                                            // registered. It is removed only if a retry round has
                                            // already begun.
                                            if (deviceReTryTag[it.targetId] == true) {
                                                BleManager.getInstance
                                                    .removeIOTACallback(it.targetId.toString(), callback)
                                                ULog.d(
                                                    TAG,
                                                    "addScene retry get status remove address:" + it.macAddress + ":" + dataItem.name
                                                )
                                            }
                                        }
                                    }
                                    // Registered under the unicast address string. retryAddScene
                                    // removes it by the same key when the device fails.
                                    BleManager.getInstance.setIOTACallback(unicastAddress.toString(), callback)
                                    // Each device retries in its own coroutine, so this loop does
                                    // not wait 50 s per device.
                                    activityLifecycleScope.launch {
                                        retryAddScene(
                                            doTaskSateMap, macAddress, sceneSateMap, unicastAddress,
                                            proxyMesh, scene, sceneMap, this@CreateScenePresenter, dataItem,
                                            addSceneSuccess, deviceReTryTag, addSceneFail, callback,
                                            addSceneTaskData, isDoComplete, block, tidMap
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            ULog.d(
                TAG,
                "addScene addSceneTaskData size: " + addSceneTaskData.size + ",addSceneSuccess size：" + addSceneSuccess.size + ",addSceneFail size：" + addSceneFail.size
            )
            // Usually the retries are still running at this point and will repeat this check
            // themselves.
            if (addSceneSuccess.size + addSceneFail.size == addSceneTaskData.size && !isDoComplete.element) {
                isDoComplete.element = true
                block(addSceneSuccess, addSceneFail)
            }
        }
    }

    /**
     * Only clears the guard. Running retries and callbacks carry on.
     */
    override fun cancelAddScene() {
        mDoAddScene = false
    }

    /**
     * Sends the scene command to each device and treats a success report whose targetId equals the
     * device's index as confirmation. If none arrives within 1.5 s, it waits 8 s more, calls
     * block(false) and stops.
     */
    override fun deleteScene(
        data: List<AppBleDevice>,
        mCurrentScene: ExtScene,
        block: (Boolean) -> Unit
    ) {
        activityLifecycleScope.launch {
            var count = 0
            SchedulerProvider.getInstance().io {

                // Holds target ids, which are device indices here, that reported success.
                val addSceneSuccess = HashSet<Int>()
                BleManager.getInstance.setIOTACallback(TAG) {
                    if (it.isSuccess) {
                        addSceneSuccess.add(it.targetId)
                    }
                }
                for ((index, dataItem) in data.withIndex()) {
                    // Only the first proxy mesh entry is used. It throws if the list is null or
                    // empty.
                    for (extDeviceScene in dataItem.proxyMeshList!![0].extDeviceSceneList) {
                        if (extDeviceScene.sceneID == mCurrentScene.sceneID) {
                            // Drops any earlier report for this index so only a reply to this
                            // command counts.
                            addSceneSuccess.remove(index)
                            BleManager.getInstance.setSceneCommonCmd(
                                dataItem.macAddress, 1, extDeviceScene.unicastAddress,
                                0, index
                            )
                            delay(1500)
                            if (!addSceneSuccess.contains(index)) {
                                delay(8000)
                                withContext(Dispatchers.Main) {
                                    block(false)
                                }
                                return@launch
                            }
                            break
                        }
                        count++
                    }
                }
            }
            withContext(Dispatchers.Main) {
                if (count == data.size) {
                    block(true)
                } else {
                    block(false)
                }
            }
        }
    }

    override fun getSmartChooseDevice(
        currentScene: ExtScene,
        checkedList: MutableList<AppBleDevice>
    ) {
        activityLifecycleScope.launch {
            val buffer: StringBuffer = StringBuffer()
            var groupId = currentScene.groupId
            // Groups below 256 get a "00" prefix: 5 becomes "005", while 300 stays "300".
            if (groupId < 256) {
                buffer.append("00")
            }
            buffer.append(groupId)
            SchedulerProvider.getInstance().io {
                // Group 0 skips the check and shows two empty lists.
                if (currentScene.groupId != 0) {
                    check(
                        checkedList,
                        buffer.toString()
                    ) { mEmpowerDeviceList, mNotEmpowerDeviceList ->
                        try {
                            GlideProgressDialog.dismissProgress()
                            getView()?.apply {
                                showSmartChooseDevice(mEmpowerDeviceList, mNotEmpowerDeviceList)
                            }
                        } catch (e: Error) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    getView()?.showSmartChooseDevice(
                        mutableListOf()
                        , mutableListOf()
                    )
                }
            }
        }
    }

    /**
     * Per-unicast callbacks are not removed here. Only the retry logic removes them.
     */
    override fun detachView() {
        super.detachView()
        mDoAddScene = false
        BleManager.getInstance.removeIOTCallback(TAG)
    }
}
