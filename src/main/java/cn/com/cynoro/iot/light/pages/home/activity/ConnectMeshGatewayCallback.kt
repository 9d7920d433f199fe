/*
 * Watches BLE connection events for one mesh gateway device and reacts only when the reported MAC
 * matches that device's macAddress. A disconnect runs a ConnectMeshGatewayDisconnected action as a
 * coroutine in the activity's lifecycleScope. A successful connect unregisters this callback from
 * BleManager for that MAC, so it watches a single connection attempt. All other events are passed
 * straight to the IOTACallback implementations through super.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.bluetooth.BluetoothDevice

import androidx.lifecycle.lifecycleScope

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager

import java.util.UUID

import kotlinx.coroutines.launch

import no.nordicsemi.android.mesh.transport.MeshMessage

/**
 * Holds the gateway whose MAC filters every event, and the activity that supplies the log tag and
 * the coroutine scope.
 */
class ConnectMeshGatewayCallback(
    private val device: AppBleDevice,
    val activity: LightControlPanelActivity
) : IOTACallback {

    /**
     * This override and the ones after it up to updateMeshMessage only delegate to the interface,
     * adding no behaviour of their own.
     */
    override fun connectTimeout(mac: String) {
        super.connectTimeout(mac)
    }

    override fun firmwareNotSupported(mac: String) {
        super.firmwareNotSupported(mac)
    }


    override fun firmwareUpdateResult(mac: String, isUpdateComplete: Boolean) {
        super.firmwareUpdateResult(mac, isUpdateComplete)
    }


    override fun onBindDeviceResult(mac: String, isSuccess: Boolean) {
        super.onBindDeviceResult(mac, isSuccess)
    }


    override fun onBleConnectFailed(mac: String) {
        super.onBleConnectFailed(mac)
    }


    override fun onCurrentDevice(mac: String, isConnectedSuccess: Boolean) {
        super.onCurrentDevice(mac, isConnectedSuccess)
    }


    override fun onMTUResultSuccess(mac: String, code: Int) {
        super.onMTUResultSuccess(mac, code)
    }


    override fun onNotify(
        mac: String,
        service: UUID,
        character: UUID,
        value: ByteArray
    ) {
        super.onNotify(mac, service, character, value)
    }


    override fun onResponseBlePointData(
        mac: String,
        data: MutableMap<Int, Any>
    ) {
        super.onResponseBlePointData(mac, data)
    }

    override fun onResultDeviceData(
        mac: String,
        deviceId: String,
        password: String,
        sessionKey: Int
    ) {
        super.onResultDeviceData(mac, deviceId, password, sessionKey)
    }


    override fun onScanDevice(device: ExtBluetoothDevice?) {
        super.onScanDevice(device)
    }


    override fun resultVersion(mac: String, version: String) {
        super.resultVersion(mac, version)
    }


    override fun setAllowUpgrade(mac: String, isAllowUpgrade: Boolean) {
        super.setAllowUpgrade(mac, isAllowUpgrade)
    }


    override fun setOTAProgress(mac: String, progress: Int, isComplete: Boolean) {
        super.setOTAProgress(mac, progress, isComplete)
    }


    override fun updateMeshMessage(
        device: BluetoothDevice?,
        src: Int,
        meshMessage: MeshMessage?
    ) {
        super.updateMeshMessage(device, src, meshMessage)
    }

    /**
     * Events for any other MAC are ignored. The action is launched in lifecycleScope, so it is
     * cancelled if the activity is destroyed before it finishes.
     */
    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        if (mac == device.macAddress) {
            ULog.d(activity.TAG, "connectMeshGateway onDisconnected macAddress：" + mac)
            activity.lifecycleScope.launch {
                ConnectMeshGatewayDisconnected(activity, device).execute()
            }
        }
    }

    /**
     * Once this callback is removed, a later disconnect for the same MAC no longer reaches it, so
     * onDisconnected only fires for drops that happen before the connect succeeds.
     */
    override fun onConnect(mac: String) {
        if (mac == device.macAddress) {
            ULog.d(activity.TAG, "connectMeshGateway onConnect macAddress：" + mac)
            //取消监听
            BleManager.getInstance.removeIOTACallback(mac, this)
        }
    }
}
