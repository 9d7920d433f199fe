/*
 * Runs once a BLE connection is established. Devices whose extended service UUID matches a fixed
 * value, ignoring case, are sent a bind command without response. They are disconnected if the
 * bind is not confirmed within 10 seconds. Any other device is added to the manual-disconnect list
 * and reported to every registered IOTACallback through onConnect and then onMTUResultSuccess with
 * code 0. Mesh devices only get onConnect once they are joining the network or are provisioned.
 */
package cn.com.cynoro.networkconfig.manager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.ext.MyBleManager
import kotlin.jvm.internal.Ref

@SuppressLint("MissingPermission")
internal class BleManagerRealConnectListener(
    val bleManager: MyBleManager, val manager: BleManager,
    val connectDevice: ExtBluetoothDevice
) : (BluetoothDevice?) -> Unit {

    override fun invoke(device: BluetoothDevice?) {
        if (bleManager.extBluetoothDevice?.extServiceUUID.equals(
                "0000FEC1-0000-1000-8000-00805f9b34fb",
                true
            )
        ) {
            val mac = bleManager.extBluetoothDevice?.bluetoothDevice?.address!!
            // The write callback receives this flag, and the delayed check disconnects unless the
            // flag has become true by then.
            val ref = Ref.BooleanRef()

            // The bind command's second argument is true only when the device record exists and
            // requires binding.
            val on =
                if (bleManager.extBluetoothDevice != null && bleManager.extBluetoothDevice?.isRequiredBinding == true) {
                    manager.getBindBleCmd(mac, true)
                } else {
                    manager.getBindBleCmd(mac, false)
                }

            manager.writeNoResp(mac, on, BleManagerBindCmdWriteCallback(ref))

            // 10秒内未收到绑定指令的响应则断开连接
            manager.mHandler.postDelayed({
                if (!ref.element) {
                    manager.disconnectBleDevice(mac)
                }
            }, 10000)
        } else {
            // 记录到手动断开的设备列表中
            manager.mManualDisconnectDevices.add(connectDevice.bluetoothDevice.address)

            // 复制一份当前的回调集合再遍历
            val mIOTACallbacks = mutableMapOf<String, MutableList<IOTACallback>>()
            // Looping over a snapshot stops a listener that registers or removes callbacks from
            // changing the map during iteration.
            mIOTACallbacks.putAll(manager.mIOTACallbacks)

            for (allListener in mIOTACallbacks) {
                if (bleManager.isMeshDevice) {
                    // Mesh 蓝牙配网，这里排除一下
                    if (bleManager.connectToNetwork || bleManager.isProvisioningComplete) {
                        for (listener in allListener.value) {
                            listener.onConnect(device?.address!!)
                        }
                    }
                } else {
                    for (listener in allListener.value) {
                        listener.onConnect(device?.address!!)
                    }
                }
            }

            for (allListener in mIOTACallbacks) {
                for (listener in allListener.value) {
                    listener.onMTUResultSuccess(device?.address!!, 0)
                }
            }
        }
    }

}
