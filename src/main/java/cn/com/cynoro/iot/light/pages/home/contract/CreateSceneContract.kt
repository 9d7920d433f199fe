package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene

interface CreateSceneContract {
    interface View : IView {
        fun setChooseList(devices: List<AppBleDevice>)
    }
    interface Presenter : IPresenter<View> {
        fun getSmartChooseDevice(currentScene: ExtScene, checkedList: List<AppBleDevice>)
        /**
         * The result comes back through block with both a device list and a checked list.
         */
        fun addScene(
            addSceneTaskData: List<AppBleDevice>,
            currentScene: ExtScene?,
            sceneName: String,
            block: (data: List<AppBleDevice>, checkedList: List<AppBleDevice>) -> Unit
        )
        fun cancelAddScene()
        /**
         * Deletion reports back through block as a Boolean rather than through the View.
         */
        fun deleteScene(data: List<AppBleDevice>, mCurrentScene: ExtScene, block: (value: Boolean) -> Unit)
    }
}
