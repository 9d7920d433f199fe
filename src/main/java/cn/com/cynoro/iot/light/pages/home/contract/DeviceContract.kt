/*
 * MVP pair for activating a device. activeDevice takes a device and its list position, and the
 * view's refresh receives a nullable AuthorizationBean with a device and a position, so results
 * can be matched to one row.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean

interface DeviceContract {
    interface View : IView {
        fun refresh(data: AuthorizationBean?, item: AppBleDevice?, position: Int)
    }

    interface Presenter : IPresenter<View> {
        fun setMeshTimeoutTask(mDevice: AppBleDevice)
        fun activeDevice(mCurrentAppBleDevice: AppBleDevice, position: Int)
    }


}
