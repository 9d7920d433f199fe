/*
 * Presenter for the device settings screen that calls the IoT cloud API about firmware versions
 * and shared DIY configurations. Each method builds a request map, sends it through
 * CynoroNetClient with schedulers switched by RxTransformer, and calls the view only on success.
 * bleQueryVersion also deletes a stored OTA package when one exists for the version the cloud
 * returns. businessGetShareCode saves the received configuration through DiyDataManager, then
 * closes the screen.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import androidx.fragment.app.FragmentActivity
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.bean.GetShareCodeBean
import cn.com.cynoro.iot.light.ble.DiyDataManager
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.contract.DeviceSettingContract
import cn.com.cynoro.iot.light.pages.home.entity.BleVersionBean
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.FileUtil
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.getOrCreatePanelDirFile
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import java.io.File

class DeviceSettingPresenter : BasePresenter<DeviceSettingContract.View>(),
    DeviceSettingContract.Presenter {
    /**
     * Log tag used with DebugLog and ULog.
     */
    val TAG = "DeviceSettingPresenter"

    override fun bleQueryVersion(mac: String, productId: String?) {
        val map = HashMap<String, Any>()
        map["mac"] = mac
        // productId!! throws for a null id before any request is sent.
        map["productId"] = productId!!
        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java).bleQueryVersion(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<BleVersionBean>>() {
                // Errors are only logged; the view hears nothing.
                override fun onError(errorMsg: String?) {
                    DebugLog.d(TAG, "onError: $errorMsg")
                }

                override fun onSuccess(t: BaseResponse<BleVersionBean>?) {
                    //判断本地bin文件中的版本和云的版本是否一致,一致则删除本地bin文件
                    val version = t?.data?.version ?: ""
                    // The file name is built from the product id and the version returned by the
                    // cloud.
                    val otaFileName = PanelConfig.getOTAFileName(productId, version)
                    if (getOrCreatePanelDirFile(otaFileName, productId).exists()) {
                        val strPath = File(PanelConfig.BLE_OTA_PATH)
                        // Removes the directory named after the product under BLE_OTA_PATH, with
                        // everything in it, not just the matched file.
                        val pathFile = File(strPath, productId)
                        FileUtil.deleteDir(pathFile)
                        ULog.d(
                            TAG,
                            "删除productId：$productId,version:${t?.data?.version ?: ""},fileName:${
                                getOrCreatePanelDirFile(otaFileName, productId).path
                            }"
                        )
                    }
                    // The view gets the result whether or not anything was deleted; a response
                    // without data is dropped.
                    t?.data?.let { view?.bleQueryVersionResult(it) }
                }
            })
    }

    override fun bleReportVersion(mac: String, version: String, productId: String?) {
        val map = HashMap<String, Any>()
        map["mac"] = mac
        map["productId"] = productId!!
        map["version"] = version
        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java).bleReportVersion(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {
                override fun onError(errorMsg: String?) {
                    DebugLog.d(TAG, "onError: $errorMsg")
                }

                override fun onSuccess(t: BaseResponse<Any>?) {
                    // Only code 0 counts as success; any other code is ignored without a message.
                    if (t?.code == 0) {
                        view?.bleReportVersionSuccess()
                    }
                }
            })
    }

    /**
     * 根据shareCode获取diy配置
     */
    override fun businessGetShareCode(inputData: String, macAddress: String?) {
        val map = LinkedHashMap<String, Any>()
        map["code"] = inputData
        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java).businessGetShareCode(map)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<GetShareCodeBean>>() {
                // A network failure shows the generic failure toast; the screen stays open.
                override fun onError(errorMsg: String?) {
                    DebugLog.d(TAG, "onError: $errorMsg")
                    ToastUtils.showCenterShort(context!!.getString(R.string.str_get_share_code_fail))
                }

                override fun onSuccess(t: BaseResponse<GetShareCodeBean>?) {
                    // A code of 0 whose data or nested data is null does nothing: no toast, and
                    // the screen stays open.
                    if (t?.code != null && t.code == 0) {
                        if (t.data != null) {
                            if (t.data?.data != null) {
                                // The configuration is saved as the string form of the returned
                                // data, keyed by the device MAC; macAddress!! throws if the caller
                                // passed null.
                                DiyDataManager.saveDiyByShareCode(macAddress!!, t.data?.data.toString())
                                ToastUtils.showCenterLong(context!!.getString(R.string.str_add_diy_success))
                                // Closing the activity ends the entry screen once the import has
                                // been saved.
                                view?.getActivity()?.finish()
                            }
                        }
                    } else {
                        // A non-zero or missing code shows the server's msg, falling back to the
                        // generic failure text when msg is null.
                        ToastUtils.showCenterShort(
                            t?.msg
                                ?: context!!.getString(R.string.str_get_share_code_fail)
                        )
                    }
                }
            })
    }
}
