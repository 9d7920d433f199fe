/*
 * Pre-selects devices the first time a preset scene mode is used. The scene number picks a stored
 * first-use flag. If that flag is still true, the task filters the device list down to online mesh
 * lights that are not already checked, limited to one room for some modes. It then passes the
 * result to the presenter's view. The task only reads the flags and never writes them.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.bean.SceneNumberBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.iot.light.utils.getCommonContext

class SmartChooseDeviceTask(
    private val currentScene: ExtScene,
    private val checkedList: List<AppBleDevice>,
    private val presenter: CreateScenePresenter
) {

    fun run() {
        val sceneNumber = currentScene.sceneNumber
        // list stays null when the scene matches no preset mode or its flag is false, and in that
        // case the view is not updated.
        var list: MutableList<AppBleDevice>? = null
        // Leave-home and goodnight share the same filter with no room limit. Each reads its own
        // flag key.
        if (SceneNumberBean.isModeLeaveHome(sceneNumber) || SceneNumberBean.isModeGoodnight(sceneNumber)) {
            val isFirst = if (SceneNumberBean.isModeLeaveHome(sceneNumber)) {
                // The default is true, so a flag that was never stored counts as a first use.
                TPUtils.get(getCommonContext(), "is_first_use_mode_leave_home", true)
            } else {
                TPUtils.get(getCommonContext(), "is_first_mode_goodnight", true)
            }
            if (isFirst) {
                list = AppBleDevicesManager.getInstance().getDeviceList().filter {
                    AppBleDevice.isMeshLight(it.deviceType, it.label)
                            && !AppBleDevice.isMeshOffLine(it.onLineState, it.isMeshOnLine)
                            && !checkedList.any { item -> item.macAddress.equals(it.macAddress) }
                }?.toMutableList()
            }
        } else if (SceneNumberBean.isModeHome(sceneNumber)) {
            // Home mode also requires roomId equal to 1.
            val isFirst = TPUtils.get(getCommonContext(), "is_first_use_mode_home", true)
            if (isFirst) {
                list = AppBleDevicesManager.getInstance().getDeviceList().filter {
                    AppBleDevice.isMeshLight(it.deviceType, it.label)
                            && it.roomId == 1
                            && !AppBleDevice.isMeshOffLine(it.onLineState, it.isMeshOnLine)
                            && !checkedList.any { item -> item.macAddress.equals(it.macAddress) }
                }?.toMutableList()
            }
        } else if (SceneNumberBean.isModeReading(sceneNumber)) {
            // Reading mode also requires roomId equal to 3.
            val isFirst = TPUtils.get(getCommonContext(), "is_first_mode_reading", true)
            if (isFirst) {
                list = AppBleDevicesManager.getInstance().getDeviceList().filter {
                    AppBleDevice.isMeshLight(it.deviceType, it.label)
                            && it.roomId == 3
                            && !AppBleDevice.isMeshOffLine(it.onLineState, it.isMeshOnLine)
                            && !checkedList.any { item -> item.macAddress.equals(it?.macAddress) }
                }?.toMutableList()
            }
        }
        // An empty filtered list is still non-null and is passed on. If getView() returns null,
        // nothing is shown.
        list?.let {
            presenter.getView()?.setChooseList(it)
        }
    }

}
