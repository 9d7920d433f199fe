/*
 * MVP pair for device firmware versions. The presenter queries by MAC with an optional productId,
 * and the view side receives a BleVersionBean. Version reporting has only a success callback,
 * bleReportVersionSuccess, with no failure counterpart.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.pages.home.entity.BleVersionBean

/**
 * Description: DeviceSettingContract
 */
interface DeviceSettingContract {

    interface View : IView {
        fun bleQueryVersionResult(data: BleVersionBean)
        fun bleReportVersionSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun businessGetShareCode(inputData: String, macAddress: String?)
        fun bleQueryVersion(mac: String, productId: String?)
        fun bleReportVersion(mac: String, version: String, productId: String?)
    }
}
