/*
 * Runs a Bluetooth firmware upgrade for one device. It first makes sure the OTA file for the given
 * product and version is on disk, and downloads it if it is missing. It then asks the IoT server
 * to confirm the upgrade for the device's MAC. After confirmation it either hands the file to the
 * BLE update on a connected device or starts a connection. Failures at each step reach the view
 * through downloadFileFail. A separate call reports a finished upgrade to the server and passes
 * the response code back to the view.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import android.text.TextUtils
import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.contract.OTAFirmwareUpdateContract
import cn.com.cynoro.iot.light.pages.home.entity.BleVersionBean
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.FileUtil
import cn.com.cynoro.iot.light.utils.getOrCreatePanelDir
import cn.com.cynoro.iot.light.utils.getOrCreatePanelDirFile
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.download.DownloadObserver
import cn.com.cynoro.networkconfig.manager.BleManager
import java.io.File

class OTAFirmwareUpdatePresenter : BasePresenter<OTAFirmwareUpdateContract.View>(), OTAFirmwareUpdateContract.Presenter {
    private val TAG = javaClass.name

    override fun downloadFirmwareVersion(data: BleVersionBean, productId: String, mac: String) {
        if (TextUtils.isEmpty(productId)) {
            ULog.d(TAG, "downloadFirmwareVersion:固件下载产品ID为空")
            view?.downloadFileFail()
            return
        }
        val panelConfig = PanelConfig
        val otaFileName = panelConfig.getOTAFileName(data.productId ?: "", data.version ?: "")
        // A cached file counts only if it exists and is non-empty, so a zero-length file left by
        // an interrupted download is downloaded again. The folder comes from the productId
        // argument, while the name comes from data.productId and data.version. bleUpgrade later
        // looks up the file under data.productId, so the two are expected to name the same
        // product.
        if (getOrCreatePanelDirFile(otaFileName, productId).exists() && getOrCreatePanelDirFile(otaFileName, productId).length() > 0) {
            ULog.d(TAG, "downloadFirmwareVersion: 固件文件已经存在，不需要重新下载")
            //开始升级
            bleUpgrade(data, productId, mac)
            return
        }
        val bleDir = File(PanelConfig.BLE_OTA_PATH)
        //删除非当前版本文件
        val file = File(bleDir, productId)
        // This clears the whole product folder, including files for other versions, so only the
        // new download remains in it.
        FileUtil.deleteDir(file)
        // The folder is recreated after the delete, and its absolute path becomes the download
        // target.
        val otaTargetDir = getOrCreatePanelDir(productId).absolutePath

        ULog.d(TAG, "ota文件路径url：${data.url}")
        // With a null or empty URL there is nothing to fetch, so the view gets the failure and no
        // download is started.
        if (data.url == null || data.url.isEmpty()) {
            view?.downloadFileFail()
            return
        }
        //下载OTA升级文件
        CynoroNetClient.downloadFile(data.url)
            .subscribe(object : DownloadObserver(otaFileName, otaTargetDir) {
                override fun onError(errorMsg: String) {
                    ULog.d(TAG, "downloadFile OTA File onError: $errorMsg")
                    view?.downloadFileFail()
                }

                // This callback runs for each progress update. The upgrade starts only on a
                // callback whose progress is exactly 100, and the done flag is not consulted.
                override fun onSuccess(
                    bytesRead: Long,
                    contentLength: Long,
                    progress: Float,
                    done: Boolean,
                    filePath: String
                ) {
                    ULog.d(TAG, "downloadFirmwareVersion progress: $progress%")
                    if (progress == 100F) {
                        //开始升级
                        bleUpgrade(data, productId, mac)
                    }
                }
            })

    }

    override fun bleReportUpgrade(mCurrentServerVersion: BleVersionBean?, mac: String?) {
        val paramsMap: MutableMap<String, Any> = hashMapOf()
        // The MAC is normalised by stripping colons and lowercasing, for example
        // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff". A null mac, server version, productId or
        // version throws NullPointerException here, before any request is sent.
        paramsMap["mac"] = mac!!.replace(":", "").lowercase()
        paramsMap["productId"] = mCurrentServerVersion?.productId!!
        paramsMap["version"] = mCurrentServerVersion.version!!

        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java)
            .bleReportUpgrade(paramsMap)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {
                override fun onError(errorMsg: String?) {
                    ULog.d(TAG, "/device/innerapi/ble/reportUpgrade接口：onError: $errorMsg")
                    view?.bleReportUpgradeFail()

                }

                override fun onSuccess(t: BaseResponse<Any>?) {
                    // The response code is forwarded without being checked, so the view decides
                    // what a non-zero code means.
                    view?.bleReportUpgradeSuccess(t?.code)
                }
            })
    }

    private fun bleUpgrade(data: BleVersionBean, productId: String, mac: String) {
        val paramsMap: MutableMap<String, Any> = hashMapOf()
        paramsMap["mac"] = mac.replace(":", "").lowercase()
        paramsMap["productId"] = productId
        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java)
            .bleUpgrade(paramsMap)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {
                override fun onError(errorMsg: String?) {
                    ULog.d(TAG, "/device/innerapi/ble/upgrade接口：onError: $errorMsg")
                    view?.downloadFileFail()
                }

                override fun onSuccess(t: BaseResponse<Any>?) {
                    // Only a non-null response with code 0 counts as confirmation. Anything else
                    // is reported as a download failure.
                    if (t != null && t.code == 0) {
                        if (BleManager.getInstance.isConnected(mac)) {
                            //设备已经连接
                            ULog.d(TAG, "onSuccess: ")
                            val panelConfig = PanelConfig
                            val otaFileName = panelConfig.getOTAFileName(data.productId ?: "", data.version ?: "")
                            // The file path is rebuilt the same way as in downloadFirmwareVersion,
                            // but the folder comes from data.productId. A null data.productId
                            // throws NullPointerException.
                            val otaFilePath = getOrCreatePanelDirFile(otaFileName, data.productId!!)
                            view?.setOtaFilePath(otaFilePath.absolutePath)
                            BleManager.getInstance
                                .setBleFirmwareUpdate(mac, data.version!!, otaFilePath.absolutePath, 0)
                        } else {
                            //设备未连接，需要扫描连接
                            val appBleDevice = AppBleDevicesManager.getInstance().getDevice(mac)
                            // A BluetoothDevice cached by AppBleDevicesManager is preferred;
                            // otherwise the connection is made by MAC. This branch only connects
                            // and does not start the firmware update.
                            if (appBleDevice?.bluetoothDevice != null) {
                                // context!! throws if the presenter has no context when the
                                // response arrives.
                                BleManager.getInstance.connectByBluetoothDevice(context!!, appBleDevice.bluetoothDevice!!)
                            } else {
                                BleManager.getInstance.connectBleDevice(context!!, mac)
                            }
                        }
                    } else {
                        view?.downloadFileFail()
                        ULog.d(TAG, "onError: 升级确认接口device/innerapi/ble/upgrade返回异常")
                    }
                }
            })

    }


}
