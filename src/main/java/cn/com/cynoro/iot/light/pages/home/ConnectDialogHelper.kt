/*
 * Shows and removes the modal dialogs that cover a BLE reconnect attempt for the device currently
 * selected in AppBleDevicesManager. showOrDismissConnectDialog checks Bluetooth, the activity and
 * the device. If the device is online it closes everything; otherwise it shows a connecting
 * dialog, starts a connection on the activity's lifecycle scope, then arms a 10-second timer that
 * swaps in a failure dialog with a reconnect button. Both dialogs and the timer's Disposable sit
 * in companion fields shared by every caller, so a later call or dismissConnectDialog can cancel
 * what an earlier call started. Reconnect calls showOrDismissConnectDialog again, so the cycle
 * repeats.
 */
package cn.com.cynoro.iot.light.pages.home

import android.text.TextUtils
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.pages.home.dialog.ConnectingDeviceDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.DialogUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All state lives in the companion object, so only one connecting dialog, failure dialog and
 * timeout are tracked at a time across every activity using this helper.
 */
class ConnectDialogHelper {
    companion object {
        /**
         * Set in the timer's onSubscribe. Disposing it before the 10 s elapse stops onComplete
         * from running, which is how the online path, the buttons and dismissConnectDialog prevent
         * the failure dialog.
         */
        var mDisposableTask: Disposable? = null
        var connectFailedDialog: CommonCenterDialog? = null
        var connectingDeviceDialog: ConnectingDeviceDialog? = null
        /**
         * Does nothing when there is no current item, Bluetooth is off, the activity is finishing
         * or the device type is 1. isAllowCanceledOnTouchOutside is unwrapped with !!, so callers
         * must not pass null.
         */
        fun showOrDismissConnectDialog(
            activity: FragmentActivity,
            isAllowCanceledOnTouchOutside: Boolean? = false
        ) {
            val macAddress = AppBleDevicesManager.instance.currentBleItemBean?.macAddress ?: return
            val device =
                AppBleDevicesManager.instance.getDevice(macAddress)
            // A null device passes the type check because null != 1, and it is then treated as
            // offline below.
            if (BleManager.getInstance
                    .isBluetoothOpened() && !activity.isFinishing && device?.deviceType != 1
            ) {
                ULog.d("showConnectingDialogIfNeeded() called")
                //判断当前设备连接状态
                if (device != null) {
                    // Being online ends any attempt in progress; disposing the timer keeps a
                    // pending timeout from opening the failure dialog afterwards.
                    if (device.onLineState == DeviceStatus.Online.status) {
                        ULog.d("当前设备在线")
                        //当前设备在线
                        DialogUtils.dismissDialog(connectingDeviceDialog)
                        DialogUtils.dismissDialog(connectFailedDialog)
                        mDisposableTask?.dispose()
                        return
                    }
                }

                //如果连接中对话框正在显示，则忽略
                ULog.d("当前设备离线")
                // Either dialog already showing means an attempt or its outcome is on screen, so a
                // second call must not stack another dialog or start another connection.
                if (connectingDeviceDialog?.isShowing == true) {
                    ULog.d("正在连接框正在显示，忽略")
                    return
                }
                if (connectFailedDialog?.isShowing == true) {
                    ULog.d("连接失败框正在显示，忽略")
                    return
                }

                //连接中对话框
                mDisposableTask?.dispose()
                // A fresh dialog bound to this activity replaces the shared reference each time.
                connectingDeviceDialog = ConnectingDeviceDialog(activity)
                connectingDeviceDialog?.setTitle(R.string.connecting_device)
                connectingDeviceDialog?.setCanceledOnTouchOutside(isAllowCanceledOnTouchOutside!!)
                // The back-home button cancels the timeout, dismisses the failure dialog reference
                // and finishes the activity.
                connectingDeviceDialog?.setLeftBtn(R.string.str_connect_device_failed_back_home) { _, _ ->
                    mDisposableTask?.dispose()
                    connectFailedDialog?.dismiss()
                    activity.finishAfterTransition()
                }
                // Cancel disposes the timer first so the failure dialog never appears, then
                // disconnects the current device.
                connectingDeviceDialog?.setRightBtn(R.string.str_cancel, { _, _ ->
                    mDisposableTask?.dispose()
                    //断开连接
                    BleManager.getInstance
                        .disconnectBleDevice(AppBleDevicesManager.instance.currentDevice)
                    connectingDeviceDialog?.dismiss()
                })
                // The same flag controls both back-key cancel and outside-touch cancel.
                connectingDeviceDialog?.setCancelable(isAllowCanceledOnTouchOutside!!)
                connectingDeviceDialog?.show()

                // lifecycleScope runs on the main thread and is cancelled when the activity is
                // destroyed, so the connect calls and the timer setup are skipped if that happens
                // first.
                activity.lifecycleScope.launch {

                    // A cached entry with the same MAC is preferred because it may already hold a
                    // BluetoothDevice object; if device is null this matches entries whose MAC is
                    // null.
                    val localDevice = AppBleDevicesManager.instance.getDeviceList()
                        .firstOrNull { it.macAddress == device?.macAddress }

                    // Mesh and plain devices use different BleManager entry points, and each
                    // prefers the cached BluetoothDevice over an address-based connect.
                    if (AppBleDevice.isMeshDevice(device?.deviceType)) {
                        if (localDevice?.bluetoothDevice != null) {
                            // The cached object receives the stored unicast address before the
                            // mesh connect.
                            localDevice.bluetoothDevice?.unicastAddress = device?.unicastAddress
                            BleManager.getInstance.connectMeshDevice(
                                activity,
                                localDevice.bluetoothDevice!!, true
                            )
                        } else {
                            // The address path needs a non-null MAC and unicast address; either
                            // being null throws here.
                            BleManager.getInstance.connectMeshDevice(
                                activity.applicationContext,
                                device?.macAddress!!,
                                device.unicastAddress!!.toInt(),
                                true, device.networkType
                            )
                        }
                    } else {
                        if (localDevice?.bluetoothDevice != null) {
                            BleManager.getInstance.connectByBluetoothDevice(
                                activity.applicationContext,
                                localDevice.bluetoothDevice!!
                            )
                        } else {
                            // Without a cached entry, the plain path connects by currentDevice
                            // rather than by the looked-up device's MAC.
                            BleManager.getInstance.connectBleDevice(
                                activity.applicationContext,
                                AppBleDevicesManager.instance.currentDevice
                            )
                        }
                    }

                    // The timer is created only after the connect calls return, so the 10 s count
                    // from when the request was issued.
                    withContext(Dispatchers.Main)
                    {
                        // timer emits a single 0L and then completes; only onComplete does any
                        // work.
                        Observable.timer(10, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Long> {
                                override fun onSubscribe(d: Disposable) {
                                    mDisposableTask = d
                                }

                                override fun onNext(t: Long) {
                                }

                                override fun onError(e: Throwable) {
                                }

                                // Skipped when the activity is finishing or destroyed, so no
                                // dialog is shown on a dead window.
                                override fun onComplete() {
                                    // 10s后仍未连接上，显示连接失败对话框
                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                        DialogUtils.dismissDialog(connectingDeviceDialog)
                                        // This reads the device object captured when the call
                                        // began, not a fresh lookup from the manager.
                                        if (device?.onLineState != DeviceStatus.Online.status) {
                                            connectFailedDialog =
                                                CommonCenterDialog(
                                                    activity
                                                ).setDialogTitle(R.string.str_ble_connect_fail)
                                                    .setMessage(R.string.str_ble_connect_fail_msg)
                                                    .setContentGravity(Gravity.LEFT)
                                                    .setLeftBtn(R.string.str_cancel) { _, _ ->
                                                        mDisposableTask?.dispose()
                                                        //断开连接
                                                        BleManager.getInstance
                                                            .disconnectBleDevice(AppBleDevicesManager.instance.currentDevice)
                                                        // Cancel on the failure dialog disposes the timer
                                                        // and disconnects, mirroring the connecting dialog's
                                                        // cancel.
                                                        connectFailedDialog?.dismiss()
                                                    }
                                                    .setRightBtn(
                                                        R.string.connect_device_failed_reconnect,
                                                        { _, _ ->
                                                            connectFailedDialog?.dismiss()
                                                            // 重连
                                                            if (TextUtils.isEmpty(AppBleDevicesManager.instance.currentDevice)) {
                                                                // With no current device the reconnect request is
                                                                // skipped and only logged, yet the connecting flow
                                                                // below still runs.
                                                                DebugLog.d(
                                                                    "TAG",
                                                                    "onBtnClick: 当前的蓝牙设备为空，无法重连............"
                                                                )
                                                            } else if (AppBleDevice.isMeshDevice(device?.deviceType)) {
                                                                // This repeats the first attempt's mesh or plain
                                                                // choice, but passes the activity instead of the
                                                                // application context.
                                                                if (localDevice?.bluetoothDevice != null) {
                                                                    localDevice.bluetoothDevice?.unicastAddress =
                                                                        device?.unicastAddress
                                                                    BleManager.getInstance
                                                                        .connectMeshDevice(
                                                                            activity,
                                                                            localDevice.bluetoothDevice!!,
                                                                            true
                                                                        )
                                                                } else {
                                                                    BleManager.getInstance
                                                                        .connectMeshDevice(
                                                                            activity,
                                                                            device?.macAddress!!,
                                                                            device.unicastAddress!!.toInt(),
                                                                            true,
                                                                            device.networkType
                                                                        )
                                                                }
                                                            } else {
                                                                if (localDevice?.bluetoothDevice != null) {
                                                                    BleManager.getInstance
                                                                        .connectByBluetoothDevice(
                                                                            activity,
                                                                            localDevice.bluetoothDevice!!
                                                                        )
                                                                } else {
                                                                    // With no cached local entry, the current device is
                                                                    // used.
                                                                    BleManager.getInstance
                                                                        .connectBleDevice(
                                                                            activity,
                                                                            AppBleDevicesManager.instance.currentDevice
                                                                        )
                                                                }
                                                            }
                                                            // Both dialogs are now gone, so the guards pass and
                                                            // a new connecting dialog, connect request and timer
                                                            // start. The call omits the flag, so the default
                                                            // false applies: a retry dialog is not cancelable
                                                            // even if the first call allowed it.
                                                            showOrDismissConnectDialog(activity)
                                                        })
                                            // Colors the reconnect button text as a link.
                                            connectFailedDialog?.setRightTextColor(R.color.textColorLink)
                                            // Back-key and outside-touch cancel follow the
                                            // caller's original flag here, unlike the retry dialog
                                            // started from reconnect.
                                            connectFailedDialog?.setCancelable(
                                                isAllowCanceledOnTouchOutside!!
                                            )
                                            connectFailedDialog?.setCanceledOnTouchOutside(
                                                isAllowCanceledOnTouchOutside!!
                                            )
                                            connectFailedDialog?.show()
                                        }
                                    }
                                }
                            })
                    }
                }
            }
        }

        /**
         * Disposing the timer first keeps it from reopening the failure dialog after both are
         * dismissed; this does not disconnect the device, and the fields keep their dialog
         * references.
         */
        fun dismissConnectDialog() {
            mDisposableTask?.dispose()
            if (connectFailedDialog?.isShowing == true) {
                connectFailedDialog?.dismiss()
            }
            if (connectingDeviceDialog?.isShowing == true) {
                connectingDeviceDialog?.dismiss()
            }
        }
    }
}
