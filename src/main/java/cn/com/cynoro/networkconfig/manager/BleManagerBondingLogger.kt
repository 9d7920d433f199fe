/*
 * Implements Nordic's BondingObserver so each bonding step a device goes through (required,
 * bonded, failed) becomes one BluetoothLog error-level line carrying the device's address.
 */
package cn.com.cynoro.networkconfig.manager

import android.bluetooth.BluetoothDevice
import cn.com.cynoro.networkconfig.utils.BluetoothLog
import no.nordicsemi.android.ble.observer.BondingObserver

/**
 * Only logs bonding events; failures are not retried or passed to IOTACallback listeners.
 */
class BleManagerBondingLogger internal constructor() : BondingObserver {
    override fun onBondingRequired(device: BluetoothDevice) {
        BluetoothLog.e("onBondingRequired::::::::::::: address:${device.address}")
    }

    override fun onBonded(device: BluetoothDevice) {
        BluetoothLog.e("onBonded::::::::::::: address:${device.address}")
    }

    /**
     * All three events log at error level, so only the message prefix tells success from failure.
     */
    override fun onBondingFailed(device: BluetoothDevice) {
        BluetoothLog.e("onBondingFailed::::::::::::: address:${device.address}")
    }
}
