package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene

interface CreateSceneContract {
    interface View : IView {
        fun setChooseList(devices: MutableList<AppBleDevice>?)
    }
    interface Presenter : IPresenter<View> {
        fun getSmartChooseDevice(currentScene: ExtScene?, checkedList: MutableList<AppBleDevice>?)
        /**
         * The result comes back through block with both a device list and a checked list. block
         * itself may be null.
         */
        fun addScene(
            addSceneTaskData: MutableList<AppBleDevice>?,
            currentScene: ExtScene?,
            sceneName: String?,
            block: ((data: MutableList<AppBleDevice>?, checkedList: MutableList<AppBleDevice>?) -> Unit)?
        )
        fun cancelAddScene()
        /**
         * Deletion reports back through block as a nullable Boolean rather than through the View.
         */
        fun deleteScene(data: MutableList<AppBleDevice>?, mCurrentScene: ExtScene?, block: ((value: Boolean?) -> Unit)?)
    }
}
