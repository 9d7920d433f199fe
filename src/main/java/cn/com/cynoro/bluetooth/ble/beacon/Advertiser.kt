/*
 * Advertises a hex command as manufacturer data. setAdvertiseData converts and stores it,
 * startAdvertising picks a mode from intervalMs and starts, and stopAdvertising ends it.
 * isAdvertising is set on start and cleared on stop or on a reported failure, and one callback
 * object ties each start to its stop.
 */
package cn.com.cynoro.bluetooth.ble.beacon

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import cn.com.cynoro.log.ULog
import cn.com.cynoro.tool.utils.HexUtils

/**
 * Sends a beacon command: the command's hex bytes as manufacturer data under the company id 0x0AA5,
 * in the advertising mode nearest to intervalMs. Does nothing when the phone cannot advertise.
 */
@SuppressLint("MissingPermission")
class Advertiser(context: Context, private val intervalMs: Int) {
    private val TAG = "Advertiser"
    private val bluetoothManager = context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private var advertiseData: AdvertiseData? = null
    private var connectable = false
    var isAdvertising = false
        private set

    /**
     * This is how a failed start is seen: it clears the flag that startAdvertising set in advance.
     */
    private val callback = object : AdvertiseCallback() {
        override fun onStartFailure(errorCode: Int) {
            isAdvertising = false
            ULog.e(TAG, "advertising failed: $errorCode")
        }
    }

    /**
     * Takes effect at the next startAdvertising; a running advertisement keeps its old data and
     * connectability.
     */
    fun setAdvertiseData(data: String, connectable: Boolean) {
        this.connectable = connectable
        advertiseData = AdvertiseData.Builder()
            .addManufacturerData(COMPANY_ID, HexUtils.hex2Bytes(data))
            .build()
    }

    fun startAdvertising() {
        val leAdvertiser = bluetoothManager.adapter?.bluetoothLeAdvertiser ?: return
        val data = advertiseData ?: return
        // The same callback object is reused, so a running advertisement is stopped before a new
        // start.
        if (isAdvertising) stopAdvertising()
        // For example, 80 gives low latency, 200 balanced and 1000 low power.
        val mode = when {
            intervalMs <= 100 -> AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY
            intervalMs <= 250 -> AdvertiseSettings.ADVERTISE_MODE_BALANCED
            else -> AdvertiseSettings.ADVERTISE_MODE_LOW_POWER
        }
        val settings = AdvertiseSettings.Builder().setAdvertiseMode(mode).setConnectable(connectable).build()
        leAdvertiser.startAdvertising(settings, data, callback)
        // Set before the stack reports success; onStartFailure resets it.
        isAdvertising = true
    }

    fun stopAdvertising() {
        if (!isAdvertising) return
        bluetoothManager.adapter?.bluetoothLeAdvertiser?.stopAdvertising(callback)
        isAdvertising = false
    }

    /** Stops and forgets the data; the object may be dropped afterwards. */
    fun destoryAdvertising() {
        stopAdvertising()
        advertiseData = null
    }

    companion object {
        const val COMPANY_ID = 0x0AA5
    }
}
