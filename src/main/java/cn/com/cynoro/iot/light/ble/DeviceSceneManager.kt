/*
 * Keeps one in-memory list of scenes, loads it from local storage when the object is first used,
 * and writes it back as JSON after most changes. The init blocks run in order: scene numbers are
 * set up first, then the stored list is read, or a default list is built if nothing is stored.
 * Scenes are matched by sceneNumber. Device entries inside a scene are matched by macAddress. The
 * read methods join those entries with the live device list from AppBleDevicesManager.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.DeviceModelBean
import cn.com.cynoro.iot.light.pages.home.entity.ExtDeviceScene
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.iot.light.utils.commonContext
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * 全局场景数据管理
 */
object DeviceSceneManager {
    private val TAG = this::class.java.name

    /**
     * This runs before the list-loading init below, so SceneNumberManager is ready before
     * getDefaultSceneList asks it for defaults.
     */
    init {
        SceneNumberManager.initData()
    }

    /**
     * Both the init block and getDefaultSceneList replace this reference, and saveToLocal
     * serializes it.
     */
    private var mSceneTaskList: ArrayList<ExtScene> = ArrayList()
    init {
        val type: Type = object : TypeToken<ArrayList<ExtScene>>() {}.type
        // The stored JSON string under "scene_task_list" is parsed as a list of ExtScene, and a
        // null result falls back to an empty list.
        var sceneList: ArrayList<ExtScene> = SPUtils.readObject("scene_task_list", TPUtils.get(commonContext, "scene_task_list", ""), type) ?: ArrayList()
        if (sceneList.isNotEmpty()) {
            sceneList.forEach {
                // A scene stored without a device list gets an empty one, so the ?.add in
                // addDeviceScene really adds an entry instead of doing nothing.
                if (it.sceneDevice == null) it.sceneDevice = ArrayList()
            }
            // make sure the cinema scene (number 5) is present
            if (sceneList.none {it.sceneNumber == 5}) sceneList.add(getDefaultScene(5, commonContext.getString(R.string.str_cinema_mode)))
        } else {
            // getDefaultSceneList also assigns mSceneTaskList and saves, so the defaults are
            // written out straight away.
            sceneList = getDefaultSceneList()
        }
        // A cinema scene appended above is held only in memory until the next change calls
        // saveToLocal.
        mSceneTaskList = sceneList
    }

    private fun getDefaultSceneList(): ArrayList<ExtScene> {
        val sceneList = arrayListOf<ExtScene>()
        val defaultScene = SceneNumberManager.getDefaultSceneList()
        // Names are chosen by 1-based position, not by sceneNumber. Positions 1, 2, 3 and 5 get
        // their own names, and position 4 or 6 and beyond get the reading-mode name.
        for (i in 1..defaultScene.size) {
            val sceneNumberBean = defaultScene[i - 1]
            val sceneName = when (i) {
                1 -> commonContext.getString(R.string.str_leave_home_mode)
                2 -> commonContext.getString(R.string.str_home_mode)
                3 -> commonContext.getString(R.string.str_goodnight_mode)
                5 -> commonContext.getString(R.string.str_cinema_mode)
                else -> commonContext.getString(R.string.str_reading_mode)
            }
            sceneNumberBean.name = sceneName
            val extScene = ExtScene(
                sceneNumberBean.number,
                sceneNumberBean.name ?: "",
                isDefaultScene = true
            )
            sceneList.add(extScene)
        }
        mSceneTaskList = sceneList
        saveToLocal()
        return sceneList
    }

    /**
     * The init block uses this to add the cinema scene to stored lists that lack it.
     */
    fun getDefaultScene(number: Int, sceneName: String) = ExtScene(
        number,
        sceneName,
        isDefaultScene = true
    )

    /**
     * If the sceneNumber already exists, the scene is replaced through updateScene, which saves.
     * The return then leaves addScene from inside the inline forEach. Only new numbers are
     * appended.
     */
    fun addScene(scene: ExtScene) {
        mSceneTaskList.forEach {
            if (it.sceneNumber == scene.sceneNumber) {
                updateScene(scene)
                return
            }
        }
        mSceneTaskList.add(scene)
        saveToLocal()
    }

    /**
     * A sceneNumber that is not in the list is ignored and nothing is saved. A MAC already in the
     * scene replaces that entry, and a new MAC is appended.
     */
    fun addDeviceScene(scene: ExtDeviceScene) {
        val extScene = mSceneTaskList.find { it.sceneNumber == scene.sceneNumber }
        if (extScene != null) {
            if (extScene.sceneDevice.orEmpty().find { it.macAddress == scene.macAddress } != null)
                updateDeviceScene(scene)
            else extScene.sceneDevice?.add(scene)
            saveToLocal()
        }
    }

    private fun updateDeviceScene(ext: ExtDeviceScene) {
        val extScene = mSceneTaskList.firstOrNull { it.sceneNumber == ext.sceneNumber } ?: return
        val sceneDevice = extScene.sceneDevice?.find { it.macAddress == ext.macAddress } ?: return
        val index = extScene.sceneDevice?.indexOf(sceneDevice) ?: -1
        if (index >=0) {
            extScene.sceneDevice!![index] = ext
            saveToLocal()
        }
    }

    /**
     * A null scene or an unknown number changes nothing. Otherwise the whole scene object is
     * swapped, device list included.
     */
    fun updateScene(scene: ExtScene?) {
        if (scene == null) return
        val index = mSceneTaskList.indexOfFirst { it.sceneNumber == scene.sceneNumber }
        if (index >= 0) {
            mSceneTaskList[index] = scene
            saveToLocal()
        }
    }

    /**
     * Scenes flagged as default are refused with a log. An unknown number reaches remove(null),
     * which removes nothing, but the list is still saved.
     */
    fun removeScene(sceneNumber: Int) {
        val extScene = mSceneTaskList.find { it.sceneNumber == sceneNumber }
        if (extScene != null && extScene.isDefaultScene) {
            ULog.e(TAG, "默认场景无法删除")
            return
        }
        mSceneTaskList.remove(extScene)
        saveToLocal()
    }

    fun removeDeviceScene(sceneNumber: Int, mac: String) {
        val extScene = mSceneTaskList.find { it.sceneNumber == sceneNumber } ?: return
        val sceneDevice = extScene.sceneDevice?.find { mac == it.macAddress } ?: return
        extScene.sceneDevice?.remove(sceneDevice)
        saveToLocal()
    }

    /**
     * This goes by number rather than by the isDefaultScene flag: any stored scene numbered 5 or
     * below counts as default, and numbers not in the list give false.
     */
    fun isDefaultScene(sceneNumber: Int?): Boolean {
        if (sceneNumber == null) return false
        val extScene = mSceneTaskList.find { it.sceneNumber == sceneNumber } ?: return false
        return extScene.sceneNumber <= 5
    }

    fun getScene(sceneNumber: Int) = mSceneTaskList.find { it.sceneNumber == sceneNumber }

    /**
     * Each known device with an entry in the scene gets deviceModel replaced by copies of that
     * entry's tasks. isEditorScene is cleared on every device, even ones not returned. Results
     * follow device-list order, and entries whose MAC matches no device are left out.
     */
    fun getDeviceSceneListByExtScene(sceneNumber: Int): List<AppBleDevice> {
        val deviceList =
            AppBleDevicesManager.getInstance().getDeviceList()
        val tempDeviceList: MutableList<AppBleDevice> = ArrayList()
        for (device in deviceList) {
            val scene = getScene(sceneNumber)
            scene?.sceneDevice?.forEach {
                val list: ArrayList<DeviceModelBean> = ArrayList()
                if (it.macAddress == device.macAddress) {
                    it.deviceSceneTask?.let { tasks ->
                        tasks.forEach { model ->
                            list.add(model.copy())
                        }
                        device.deviceModel = list
                    }
                }
            }
            device.isEditorScene = false
            if (scene?.sceneDevice?.find { it.macAddress == device.macAddress } != null) tempDeviceList.add(device)
        }
        return tempDeviceList
    }

    /**
     * Each entry is linked to its live device, or to null if the MAC is unknown. isAllOffline is
     * then set: with 3 entries, 3 offline gives true, 1 offline gives false, and 0 offline gives
     * null. A null device list also gives true, because null == null. The scene objects themselves
     * are changed and returned.
     */
    fun getSceneList(): List<ExtScene> {
        val temp = arrayListOf<ExtScene>()
        mSceneTaskList.forEach { item ->
            item.sceneDevice?.forEach {
                val device = AppBleDevicesManager.getInstance().getDeviceList()
                    .find { device -> device.macAddress == it.macAddress }
                it.device = device
            }
            val offLineList = item.sceneDevice?.filter {
                return@filter AppBleDevice.isMeshOffLine(it.device?.onLineState, it.device?.isMeshOnLine)
            }
            val allOffline = if (offLineList != null && offLineList.isEmpty()) null else offLineList?.size == item.sceneDevice?.size
            item.isAllOffline = allOffline
            temp.add(item)
        }
        return temp
    }

    fun getScenesByMac(mac: String): List<ExtScene> {
        val result = arrayListOf<ExtScene>()
        mSceneTaskList.forEach { item ->
            val isMeshDevice =
                item.sceneDevice?.find { it.macAddress == mac } != null
            if (isMeshDevice) result.add(item)
        }
        return result
    }

    private fun saveToLocal() {
        // The whole list is serialized again on every call.
        TPUtils.put(commonContext,"scene_task_list",GsonUtils.formatString(mSceneTaskList))
    }

    /**
     * Scenes numbered 5 or below are renamed from the current string resources. Here 4 maps to
     * reading mode and any other number, such as 5, maps to cinema mode. The new names are not
     * saved until the next change.
     */
    fun changeSceneLanguage() {
        for (ext in getSceneList()) {
            if (ext.sceneNumber <= 5) {
                val sceneNameById = getSceneNameById(ext.sceneNumber)
                ext.sceneName = sceneNameById
            }
        }
    }

    private fun getSceneNameById(sceneId: Int) = when (sceneId) {
        1 -> commonContext.getString(R.string.str_leave_home_mode)
        2 -> commonContext.getString(R.string.str_home_mode)
        3 -> commonContext.getString(R.string.str_goodnight_mode)
        4 -> commonContext.getString(R.string.str_reading_mode)
        else -> commonContext.getString(R.string.str_cinema_mode)
    }

}
