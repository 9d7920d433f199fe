package cn.com.cynoro.networkconfig

import android.bluetooth.BluetoothDevice
import android.os.Looper
import android.os.ParcelUuid
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import java.time.Duration
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.manager.ProvisioningManager
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.utils.StaticOOBType
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import org.robolectric.Shadows.shadowOf
import standin.lights.LightHost
import standin.lights.MeshLight

/** The steps the app's screens take with the BLE layer, for the tests. */
object BleTestKit {
    val ble get() = BleManager.getInstance

    /**
     * The app's start after consent, which starts the BLE layer. The mesh network of an earlier test
     * is dropped (singletons outlive a test; each test also uses its own MACs).
     */
    fun startApp() {
        ProvisioningManager.meshNetwork = null
        ProvisioningManager.provisioningUnicastAddresss.clear()
        MyApplication.getInstance().initSdk()
    }

    /**
     * Runs the main looper for about millis of real time: Nordic's BLE library waits on its own
     * timer thread (before service discovery), which posts back to the main looper.
     */
    fun idle(millis: Long = 1_500) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Scans as the add-device screen does: Nordic's scanner, filtered on the mesh provisioning service. */
    fun scanForNewLights(): List<ScanResult> {
        val found = mutableListOf<ScanResult>()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // (lights advertise again and again: each is found once)
                if (found.none { it.device.address == result.device.address }) found += result
            }
        }
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)).build()
        BluetoothLeScannerCompat.getScanner().startScan(listOf(filter), ScanSettings.Builder().setReportDelay(0).build(), callback)
        idle()
        BluetoothLeScannerCompat.getScanner().stopScan(callback)
        return found
    }

    /** Provisions a found light as FindBleDeviceActivity does, with the secret the cloud gives for it. */
    fun provision(light: MeshLight, result: ScanResult, secret: String = light.secret): ExtBluetoothDevice {
        val device = ExtBluetoothDevice(
            result.device, MeshManagerApi.MESH_PROVISIONING_UUID.toString(), true,
            scanResult = result, productID = light.productId, secret = secret,
            isFastProvisioning = light.fastProvisioning, endPoint = light.endPoints
        )
        ble.connectProvisioningMeshDevice(MyApplication.getInstance(), device, StaticOOBType.STATIC_OOB_AVAILABLE, light.name)
        idle()
        return device
    }

    /** A light installed, found and provisioned into a fresh app; recorder listens under its MAC. */
    fun provisionedLight(light: MeshLight, recorder: Recorder, secret: String = light.secret): ExtBluetoothDevice {
        LightHost.install(light)
        startApp()
        ble.addIOTACallback(light.mac, recorder)
        return provision(light, scanForNewLights().single(), secret)
    }

    /** Connects a saved mesh light as the home screen does. */
    fun connectSaved(light: MeshLight) {
        ble.connectMeshDevice(MyApplication.getInstance(), light.mac, light.unicastAddress, true, "mesh")
        idle()
    }
}

/** An IOTACallback that records what the BLE layer tells the screens. */
class Recorder : IOTACallback {
    val events = mutableListOf<String>()
    val messages = mutableListOf<MeshMessage>()
    val progress = mutableListOf<Int>()
    var version: String? = null
    var updateResult: Boolean? = null

    override fun onConnect(mac: String) { events += "connect $mac" }
    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) { events += "disconnect $mac manual=$isManualDisconnect" }
    override fun updateMeshMessage(device: BluetoothDevice?, src: Int, meshMessage: MeshMessage?) { meshMessage?.let { messages += it } }
    override fun resultVersion(mac: String, version: String) { this.version = version }
    override fun setOTAProgress(mac: String, progress: Int, isComplete: Boolean) { this.progress += progress }
    override fun firmwareUpdateResult(mac: String, isUpdateComplete: Boolean) { updateResult = isUpdateComplete }
}
