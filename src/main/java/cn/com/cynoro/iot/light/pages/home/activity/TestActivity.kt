/*
 * Hosts a test screen whose four buttons send OTA and unbind commands for one fixed Bluetooth MAC
 * address through the BleManager reached via getInstance. The activity adds itself as an
 * IOTACallback in initView and removes itself in onDestroy, so manager events reach it only
 * between those two calls. Of the callbacks, only the version result is logged and OTA progress is
 * shown as a percentage in tvProgress; the rest pass straight to the interface defaults.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.widget.Button
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.databinding.ActivityTestNewBinding
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import no.nordicsemi.android.mesh.transport.MeshMessage
import java.util.UUID

class TestActivity : BaseActivity<ActivityTestNewBinding>(), IOTACallback {

    /**
     * Fully qualified class name, used both as the log tag and as the key under which this
     * activity's callback is added to and removed from the manager.
     */
    val TAG = TestActivity::class.java.name

    companion object {
        /**
         * Launches this screen with an explicit intent carrying no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TestActivity::class.java))
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
    }

    override fun initView() {
        // Registration comes before the buttons are wired, so replies to the first command already
        // have a listener.
        BleManager.getInstance.addIOTACallback(TAG, this)
        findViewById<Button>(R.id.query_version).setOnClickListener {
            BleManager.getInstance.queryOTAVersion("12:78:96:36:98:78");
        }

        findViewById<Button>(R.id.unbind).setOnClickListener {
            BleManager.getInstance.unbindDeviceCmd("12:78:96:36:98:78")
        }
        findViewById<Button>(R.id.stop_ota).setOnClickListener {
            BleManager.getInstance.stopOTA("12:78:96:36:98:78")
        }
        findViewById<Button>(R.id.start_update).setOnClickListener() {
            // The firmware file is looked for in a test folder under the app's private files
            // directory, and its name carries the same version string passed as the second
            // argument below.
            val path = filesDir.absolutePath + "/test/fota_1.0.6.bin";
            BleManager.getInstance.setBleFirmwareUpdate("12:78:96:36:98:78", "1.0.6", path, 0x00)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_test_new
    }

    override fun onDestroy() {
        // Must use the same TAG and instance as in initView; removing before super.onDestroy keeps
        // the manager from calling into a destroyed activity.
        BleManager.getInstance.removeIOTACallback(TAG, this)
        super.onDestroy()
    }

    override fun resultVersion(mac: String, version: String) {
        DebugLog.d(TAG, "resultVersion: $version")
    }

    override fun setOTAProgress(mac: String, progress: Int, isComplete: Boolean) {
        // A progress of 42 shows as "42%"; mac and isComplete are ignored, so updates for any
        // device change the same label.
        binding.tvProgress.text = "$progress%"
    }

    /**
     * This and every override below only forwards to the IOTACallback default, leaving those
     * events unhandled here.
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

    override fun onConnect(mac: String) {
        super.onConnect(mac)
    }

    override fun onCurrentDevice(mac: String, isConnectedSuccess: Boolean) {
        super.onCurrentDevice(mac, isConnectedSuccess)
    }

    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        super.onDisconnected(mac, isManualDisconnect)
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

    override fun setAllowUpgrade(mac: String, isAllowUpgrade: Boolean) {
        super.setAllowUpgrade(mac, isAllowUpgrade)
    }

    override fun updateMeshMessage(
        device: BluetoothDevice?,
        src: Int,
        meshMessage: MeshMessage?
    ) {
        super.updateMeshMessage(device, src, meshMessage)
    }
}
