package cn.com.cynoro.iot.light.pages.home.fragment

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.AutoConnectHelperBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.event.NotSearcherBlePermissionEvent
import cn.com.cynoro.iot.light.event.NotifyDeviceConnectEvent
import cn.com.cynoro.iot.light.manager.BleConnectManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.utils.BleConstants
import cn.com.cynoro.networkconfig.utils.BluetoothLog
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult
import org.greenrobot.eventbus.EventBus

class PanelFragment : Fragment() {

    /**
     * Scanning starts only when permission is granted, enabled is true and Bluetooth is on. If
     * permission is granted but either of the other conditions fails, the permission dialog is
     * shown and the event is posted. If permission is denied and enabled is true, the user is
     * offered the app settings page. If permission is denied and enabled is false, nothing
     * happens.
     */
    inner class PermissionResultConsumer(private val enabled: Boolean) : Consumer<Boolean> {

        override fun accept(granted: Boolean) {
            if (granted) {
                if (enabled && BleManager.getInstance.isBluetoothOpened) {
                    startScan()
                    if (mBlePermissionDialog != null) {
                        mBlePermissionDialog!!.dismiss()
                    }
                    return
                }
                showPermissionDialog(enabled)
                EventBus.getDefault().post(NotSearcherBlePermissionEvent())
            } else if (enabled) {
                // The dialog is created once and reused. It cannot be cancelled, so the user must
                // pick one of its buttons.
                if (mGpsOpenDialog == null) {
                    mGpsOpenDialog = CommonCenterDialog(requireContext())
                }
                if (mGpsOpenDialog != null) {
                    mGpsOpenDialog!!.setCancelable(false)
                }
                if (mGpsOpenDialog != null) {
                    mGpsOpenDialog!!.setCanceledOnTouchOutside(false)
                }
                mGpsOpenDialog!!
                    .setDialogTitle(getString(R.string.str_gps_open_dialog_title))
                    .setMessage(getString(R.string.str_gps_open_dialog_msg))
                    .setLeftBtn(R.string.str_cancel,
                        object : CommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, buttonView: View?) {
                                dialog.dismiss()
                            }
                        })
                    .setRightBtn(R.string.str_confirm,
                        object : CommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, buttonView: View?) {
                                dialog.dismiss()
                                AppUtils.gotoAppDetail(requireContext())
                            }
                        })
                if (mGpsOpenDialog != null) {
                    mGpsOpenDialog!!.show()
                }
            }
        }
    }

    private inner class PanelScanCallback : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Each result runs in its own coroutine tied to the fragment lifecycle, so the 10 s
            // wait is dropped when the fragment is destroyed.
            lifecycleScope.launch {
                if (BleManager.getInstance.isMaxConnectCount) {
                    return@launch
                }
                // An empty device list stops scanning entirely rather than skipping this one
                // result.
                if (getDeviceList().isEmpty()) {
                    ULog.d(TAG, "startScan 本地设备数据为空，退出搜索外设任务...")
                    stopScan()
                    return@launch
                }
                if (result.device.address == "00:00:5E:00:53:01") {
                    DebugLog.d(TAG, "onScanResult: ")
                }
                // 判断是否有正在执行的任务
                val isPlayObj =
                    getDeviceList().stream().filter { obj: AppBleDevice -> obj.isPlayAnimation }
                        .findFirst()
                if (isPlayObj.isPresent) {
                    return@launch
                }
                if (!result.isConnectable) {
                    return@launch
                }
                val deviceOptional =
                    getDeviceList().stream().filter { h: AppBleDevice -> h.macAddress == result.device.address }
                        .findFirst()
                if (deviceOptional.isEmpty) {
                    return@launch
                }
                val device = deviceOptional.get()
                if (device.unBindDevice) {
                    ULog.e(TAG, "startScan unBindDevice:$device")
                    return@launch
                }
                // Manually disconnected devices are not reconnected automatically. Mesh devices
                // are exempt from this rule.
                if (device.isManualDisconnect == true && !AppBleDevice.isMeshDevice(device.deviceType)) {
                    ULog.e(
                        TAG,
                        "startScan isManualDisconnect：" + device.isManualDisconnect + ",macAddress:" + device.macAddress
                    )
                    return@launch
                }
                if (BluetoothLog.isDebug) {
                    ULog.d(
                        "startScan macAddress:" + result.device.address + ",onLineState:" + device.onLineState + ",isMeshOnLine:" + device.isMeshOnLine
                    )
                }
                // The wrapper is attached before the connected check, so even an already connected
                // device gets the latest scan result.
                val newDevice = ExtBluetoothDevice(
                    result.device,
                    BleConstants.getSanRecordServiceUUID(result, device.networkType)
                )
                newDevice.scanResult = result
                newDevice.unicastAddress = device.unicastAddress
                newDevice.networkType = device.networkType
                device.bluetoothDevice = newDevice
                val macAddress = device.macAddress
                if (macAddress != null && BleManager.getInstance.isConnected(macAddress)) {
                    ULog.e(TAG, "startScan isConnected macAddress:" + macAddress)
                    return@launch
                }
                // Mesh子设备：已有Mesh代理设备时不直接连接
                if (AppBleDevice.isMeshDevice(device.deviceType) && !AppBleDevice.isMeshGateWay(
                        device.deviceType,
                        device.productDeviceType
                    )
                ) {
                    // A mesh child defers to an existing proxy. If the child is offline, any
                    // direct link to it is dropped. If it is online, it is skipped. With no proxy,
                    // it falls through to a direct connect.
                    val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
                    if (AppBleDevice.isMeshOffLine(device.onLineState, device.isMeshOnLine)) {
                        if (proxyMeshDevice != null) {
                            if (BleManager.getInstance.isConnected(device.macAddress!!)) {
                                BleManager.getInstance.disconnectBleDevice(device.macAddress!!)
                            }
                            return@launch
                        }
                    } else {
                        if (proxyMeshDevice != null) {
                            return@launch
                        }
                    }
                }
                // 判断是否有正在执行的任务
                val isTempList = getDeviceList()
                    .any { obj -> obj.isPlayAnimation}
                // While another device is busy, this address is queued once in
                // tempNextBleConnectList. An existing entry is kept, not replaced.
                if (isTempList) {
                    val tempHelperBeanList = BleConnectManager.tempNextBleConnectList.snapshot()
                    if (!tempHelperBeanList.containsKey(result.device.address)) {
                        BleConnectManager.tempNextBleConnectList.put(
                            result.device.address, AutoConnectHelperBean(result.device.address)
                        )
                    }
                    return@launch
                }
                // Set before the wait so that any other scan result arriving meanwhile returns
                // early at the isPlayAnimation check.
                device.isPlayAnimation = true
                mAutoConnectDevice.add(device.bluetoothDevice?.bluetoothDevice!!.address)
                EventBus.getDefault().post(NotifyDeviceConnectEvent(device))
                DebugLog.d(TAG, "onScanResult 10s不在线重置isPlayAnimation为false")
                // Waits 10 s (10,000 ms), then looks the device up again by MAC. If it is still
                // offline and still flagged, the flag is cleared so later scan results can try it
                // again.
                delay(10 * 1000L)
                val currentDevice =
                    AppBleDevicesManager.getInstance().getDeviceList().stream()
                        .filter { t: AppBleDevice -> t.macAddress == device.macAddress }
                        .findFirst().orElse(null)
                if (AppBleDevice.isDeviceOffLine(currentDevice?.onLineState) && device.isPlayAnimation) {
                    device.isPlayAnimation = false
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            mScanning = false
            DebugLog.e(TAG, "Scanning failed with code:$errorCode")
            // Only a registration failure restarts the scanner. Other error codes just clear
            // mScanning.
            if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                stopScan()
                startScan()
            }
        }

        override fun onBatchScanResults(results: List<ScanResult>) {}
    }

    /**
     * Restarts the scan every 5 minutes (5 * 60 * 1000 = 300,000 ms) by stopping it and starting
     * it again.
     */
    private suspend fun awaitScanTimeout() {
        // 扫描5分钟后重新开始扫描
        delay(5 * 60 * 1000L)
        ULog.e(TAG, "complete scan 5min over ")
        stopScan()
        startScan()
    }
}
