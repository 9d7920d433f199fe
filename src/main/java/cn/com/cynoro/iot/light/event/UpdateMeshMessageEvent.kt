package cn.com.cynoro.iot.light.event

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.mesh.transport.MeshMessage

/**
 * @ClassName: UpdateMeshMessageEvent.kt
 * @Description: 蓝牙mesh设备返回信息
 */
class UpdateMeshMessageEvent(val device: BluetoothDevice?, val src: Int, val meshMessage: MeshMessage?) {
}
