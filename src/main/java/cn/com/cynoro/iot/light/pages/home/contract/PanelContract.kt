/*
 * MVP pair for a device panel. The presenter checks mesh online status, connects BLE devices,
 * filters devices by a string, fetches batch product info and gets weather. The view receives
 * offline devices one at a time, weather flagged by isSuccess with its LocationBean, and a
 * data-free updateListByProductPhoto signal.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.bean.LocationBean
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

interface PanelContract {

    interface View : IView {
        fun setDeviceOffLine(device: AppBleDevice)
        fun setWeatherInfo(isSuccess: Boolean, locationBean: LocationBean)
        fun updateListByProductPhoto()

    }

    interface Presenter : IPresenter<View> {
        fun getMeshDeviceOnlineStatus(meshList: List<AppBleDevice>)
        fun connectBleList(deviceList: MutableList<AppBleDevice>?)
        fun getFilterDeviceList(filterDevices: String?)
        fun bleQueryBatchProductInfo(data: MutableList<AppBleDevice>?)
        fun getWeatherInfo(locationBean: LocationBean)
    }

}
