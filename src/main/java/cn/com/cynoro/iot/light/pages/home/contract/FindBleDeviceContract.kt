/*
 * Pairs a view and presenter for BLE scanning, product lookup, provisioning and device
 * authorization, with scan data arriving as nordic ScanResult objects. Activation results return
 * to refresh with the item's list position, so the view can update that row. getBatchDetailByMacs
 * is the only suspend member: it must run inside a coroutine and returns its MeshDeviceBean
 * directly rather than through the view.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.bean.MeshDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean

import no.nordicsemi.android.support.v18.scanner.ScanResult

interface FindBleDeviceContract {
    interface View : IView {
        /**
         * The empty default bodies here let a view implement only the callbacks it needs.
         */
        fun onDisconnected(macAddress: String, b: Boolean) {
        }

        fun setProductInfo(data: BleDeviceBean?, address: String) {
        }

        fun refresh(data: AuthorizationBean?, pid: BleItemBean, position: Int)

        fun setBleDeviceInfo(nothing: BleDeviceBean?, device: ScanResult)
    }

    interface Presenter : IPresenter<View> {
        fun activeDevice(item: BleItemBean, pid: String?, position: Int)

        suspend fun getBatchDetailByMacs(address: String?, productId: String?): MeshDeviceBean?

        fun bleQueryProductInfo(
            productId: String,
            device: ScanResult,
            b: Boolean
        )

        /**
         * This method and the String-based bleQueryBatchProductInfo overload default to doing
         * nothing, so presenters may omit them.
         */
        fun connectDeviceProvisioning(item: BleItemBean, isOneClick: Boolean) {
        }

        fun bleQueryBatchProductInfo(productId: String, address: String) {
        }

        fun bleQueryBatchProductInfo(appBleDevice: AppBleDevice)

        fun oneClickProvisioning(list: ArrayList<BleItemBean>)

        fun deviceAuth(
            deviceId: String,
            productId: String,
            password: String,
            mac: String,
            sessionKey: Int
        )
    }
}
