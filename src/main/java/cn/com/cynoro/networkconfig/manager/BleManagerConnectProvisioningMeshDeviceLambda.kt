/*
 * Completion callback for starting a mesh provisioning connection; it only logs when the code is
 * zero, and it ignores other codes and the device.
 */
package cn.com.cynoro.networkconfig.manager

import android.bluetooth.BluetoothDevice
import cn.com.cynoro.log.ULog

internal object BleManagerConnectProvisioningMeshDeviceLambda : (Int, String, BluetoothDevice?) -> Unit {
    override fun invoke(code: Int, msg: String, device: BluetoothDevice?) {
        if (code == 0) {
            ULog.d(BleManager.TAG, "starConnectMeshDevice code:$code,msg:$msg")
        }

    }
}
