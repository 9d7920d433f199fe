/*
 * Presenter for the device list that activates a BLE device with the cloud and arms a delayed
 * check after a mesh control command. activeDevice sends the product id and normalised MAC through
 * the IoT API, updates the item on success and hands it back to the view with its position.
 * setMeshTimeoutTask posts one Runnable on the application's main handler and keeps it in
 * meshCtrlTipsTask so a second check cannot be scheduled while one is pending. detachView removes
 * that callback.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.contract.DeviceContract
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.network.CynoroNetClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DevicePresenter : BasePresenter<DeviceContract.View>(), DeviceContract.Presenter {
    /**
     * Non-null while a check is posted on the main handler, which makes setMeshTimeoutTask return
     * early.
     */
    private var meshCtrlTipsTask: Runnable? = null

    override fun activeDevice(item: AppBleDevice, position: Int) {
        val map = LinkedHashMap<String, Any>()
        map["productId"] = item.productId ?: ""
        // The MAC is sent without separators and in lower case, so "AA:BB:CC:DD:EE:FF" becomes
        // "aabbccddeeff".
        map["mac"] =  item.macAddress?.replace(":", "")?.lowercase() ?: ""
        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java).activeDevice(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<AuthorizationBean>>() {
                override fun onSuccess(t: BaseResponse<AuthorizationBean>?) {
                    // The item is changed in place so that refresh sees the new state; a missing
                    // or empty label keeps the item's current one.
                    item.hasAuthentication = true
                    if (t?.data?.label.isNullOrEmpty().not()) {
                        item.label = t?.data?.label
                    }
                    view?.refresh(t?.data, item, position)
                }

                // Failures are ignored: the item stays unauthenticated and the view is not
                // refreshed.
                override fun onError(errorMsg: String?) {}
            })
    }

    override fun setMeshTimeoutTask(mDevice: AppBleDevice) {
        if (meshCtrlTipsTask != null) return
        fragmentLifecycleScope.launch {
            // A check is only armed when the flag is not already 2, and arming sets it to 2.
            if (mDevice.ctrlDeviceFlag != 2) {
                mDevice.ctrlDeviceFlag = 2
                meshCtrlTipsTask = Runnable {
                    val mDeviceManager = AppBleDevicesManager.instance.getDeviceList()
                    val device = mDeviceManager.find { it.macAddress == mDevice.macAddress }
                    device?.let {
                        // Six seconds later a toast appears only if the device is still listed in
                        // the manager and other code has set its flag to 0 meanwhile; any other
                        // value just drops the pending task.
                        if (mDevice.ctrlDeviceFlag == 0) {
                            if (AppBleDevicesManager.instance.getDevice(mDevice.macAddress!!) != null) {
                                fragmentLifecycleScope.launch {
                                    withContext(Dispatchers.Main) {
                                        ToastUtils.showCenterLong(
                                            context!!.getString(R.string.str_device_ctrl_fail_tips)
                                        )
                                    }
                                }
                            }
                        } else {
                            meshCtrlTipsTask?.let {
                                MyApplication.instance.mainHandler?.removeCallbacks(
                                    it
                                )
                                meshCtrlTipsTask = null
                            }
                        }
                    }
                    // Cleared after every run so a later call can arm a new check.
                    meshCtrlTipsTask = null
                }
                // Delay is 6 * 1000L = 6000 ms.
                MyApplication.instance.mainHandler?.postDelayed(meshCtrlTipsTask!!, 6 * 1000L)
            }
        }
    }

    override fun detachView() {
        super.detachView()
        meshCtrlTipsTask?.let {
            MyApplication.instance.mainHandler?.removeCallbacks(
                it
            )
        }
    }

}
