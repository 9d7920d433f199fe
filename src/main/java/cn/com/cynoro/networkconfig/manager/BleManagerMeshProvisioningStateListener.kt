/*
 * Reacts to mesh provisioning state changes for one MyBleManager connection. On success it stores
 * the assigned unicast address on the device record, then has BleManager mark the device connected
 * and subscribe to its mesh messages. On failure, or when no provisioner is assigned, it flags the
 * disconnect as manual, disconnects by MAC and destroys the manager that BleManager holds for that
 * MAC. Other states, including null, are ignored.
 */
package cn.com.cynoro.networkconfig.manager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.ext.MyBleManager
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState

internal class BleManagerMeshProvisioningStateListener(
    val bleManager: MyBleManager, val manager: BleManager
) : (BluetoothDevice?, ProvisioningState.States?, Int?) -> Unit {
    @SuppressLint("MissingPermission")
    override fun invoke(
        device: BluetoothDevice?, states: ProvisioningState.States?, integer: Int?
    ) {
        when (states) {
            ProvisioningState.States.PROVISIONING_SUCCESS -> {
                ULog.d(
                    BleManager.TAG,
                    "Mesh 配网完成了...mac:${device?.address},mUnicastAddress:$integer"
                )

                bleManager.extBluetoothDevice?.unicastAddress = integer
                manager.setDeviceConnect(device)
                manager.setSubscribeMeshMessage(bleManager)
            }

            ProvisioningState.States.PROVISIONING_FAILED, ProvisioningState.States.PROVISIONER_UNASSIGNED -> {
                ULog.e(
                    BleManager.TAG,
                    "Mesh 配网失败...state：$states,mac address:${device?.address}"
                )

                device?.address?.let {
                    bleManager.isManualDisconnect = true
                    manager.setDisConnected(it)
                }

                // The manager is looked up by MAC, so it may be a different object from
                // bleManager; nothing happens if the address or the lookup is null.
                val myBleManager = device?.address?.let { manager.getMyBleManagerByMac(it) }
                myBleManager?.onDestroy()
            }

            else -> {

            }
        }
    }
}
