/*
 * Presenter for the scene editor that runs all scene work in the activity's lifecycle coroutine
 * scope. addScene allows one batch at a time through mDoAddScene. It builds the shared state maps,
 * success and fail lists and completion flag, then passes them to the addScene overload, which
 * reports both lists to block. deleteScene and getSmartChooseDevice each hand their work to a task
 * object given this presenter. cancelAddScene and detachView clear the batch flag, and detachView
 * also drops the IoT callback registered under TAG.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.pages.home.contract.CreateSceneContract
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class CreateScenePresenter : BasePresenter<CreateSceneContract.View>(), CreateSceneContract.Presenter {
    /**
     * Log tag, and also the key used in detachView to remove this presenter's IoT callback.
     */
    internal val TAG = javaClass.name
    /**
     * Set while an add-scene batch runs, so a second addScene launched meanwhile returns without
     * sending anything.
     */
    internal var mDoAddScene = false

    override fun addScene(
        addSceneTaskData: List<AppBleDevice>,
        currentScene: ExtScene?,
        sceneName: String,
        block: (List<AppBleDevice>, List<AppBleDevice>) -> Unit
    ) {
        // Maps MAC to (port unicast address -> state): 1 sent, 2 answered.
        val doTaskSateMap = HashMap<String, HashMap<Int, Int>>()
        // Shared by every per-device retry so the batch result is passed to block only once.
        val isDoComplete = Ref.BooleanRef()
        val addSceneSuccess = ArrayList<AppBleDevice>()
        val addSceneFail = ArrayList<AppBleDevice>()
        activityLifecycleScope.launch {
            if (mDoAddScene) {
                return@launch
            }
            mDoAddScene = true
            // An empty task list reports two empty lists to block straight away.
            if (addSceneTaskData.isEmpty()) {
                block(addSceneSuccess, addSceneFail)
                return@launch
            }
            // tid of each scene command sent, per MAC and port: a reply counts only with the newest tid
            val tidMap = HashMap<String, HashMap<Int, Int>>()
            addScene(
                currentScene, sceneName, addSceneTaskData, addSceneFail, block, addSceneSuccess,
                doTaskSateMap, tidMap, isDoComplete
            )
            ULog.d(
                TAG,
                "addScene addSceneTaskData size: " + addSceneTaskData.size + ",addSceneSuccess size：" + addSceneSuccess.size + ",addSceneFail size：" + addSceneFail.size
            )
        }
    }

    override fun cancelAddScene() {
        mDoAddScene = false
    }

    /**
     * Deletes the scene from each device through the proxy, then reports to block on the main thread.
     */
    override fun deleteScene(
        data: List<AppBleDevice>,
        mCurrentScene: ExtScene,
        block: (Boolean) -> Unit
    ) {
        activityLifecycleScope.launch {
            DeleteSceneTask(data, mCurrentScene, this@CreateScenePresenter, block).run()
        }
    }

    override fun getSmartChooseDevice(
        currentScene: ExtScene,
        checkedList: List<AppBleDevice>
    ) {
        activityLifecycleScope.launch {
            SmartChooseDeviceTask(currentScene, checkedList, this@CreateScenePresenter).run()
        }
    }

    override fun detachView() {
        super.detachView()
        // Clearing the flag here, as cancelAddScene does, lets a later addScene start a new batch.
        mDoAddScene = false
        BleManager.getInstance.removeIOTCallback(TAG)
    }
}
