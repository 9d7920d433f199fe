package cn.com.cynoro.networkconfig.callbacks

import android.bluetooth.BluetoothDevice
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import no.nordicsemi.android.mesh.transport.MeshMessage
import java.util.UUID

/**
 * Des: iota回调接口
 */
interface IOTACallback {
    /**
     * 扫描到蓝牙设备
     */
    fun onScanDevice(device: ExtBluetoothDevice?) {}

    /**
     * 设备连接成功
     */
    fun onConnect(mac: String) {}

    /**
     * 设备蓝牙不可用，连接失败
     */
    fun onBleConnectFailed(mac: String) {}

    /**
     * 设备配网成功
     */
    fun onCurrentDevice(mac: String, isConnectedSuccess: Boolean) {}

    /**
     * 绑定设备返回结果
     */
    fun onBindDeviceResult(mac: String, isSuccess: Boolean) {}

    /**
     * 获取设备类型版本返回结果
     */
    fun resultVersion(mac: String, version: String) {}

    /**
     * 通知当前设备是否可以进入升级
     */
    fun setAllowUpgrade(mac: String, isAllowUpgrade: Boolean) {}

    /**
     * 升级进度
     */
    fun setOTAProgress(mac: String, progress: Int, isComplete: Boolean) {}

    /**
     * 获取设备返回的信息（对应的设备DeviceId、password、SessionKey的返回）
     */
    fun onResultDeviceData(mac: String, deviceId: String, password: String, sessionKey: Int) {}

    /**
     * 设备升级结果返回
     */
    fun firmwareUpdateResult(mac: String, isUpdateComplete: Boolean) {}

    /**
     * 设备不支持升级功能
     */
    fun firmwareNotSupported(mac: String) {}

    /**
     * 连接超时
     */
    fun connectTimeout(mac: String) {}

    /**
     *  MTU 设置监听结果
     */
    fun onMTUResultSuccess(mac: String, code: Int) {}

    /**
     * 设置通知 数据监听
     */
    fun onNotify(mac: String, service: UUID, character: UUID, value: ByteArray) {}

    /**
     * 断开连接
     */
    fun onDisconnected(mac: String, isManualDisconnect: Boolean){}

    /**
     * mesh使用，得到mesh设备(特别是需要入网的设备)返回的信息
     */
    fun updateMeshMessage(device: BluetoothDevice?, src:Int, meshMessage: MeshMessage?){}

    /**
     * 蓝牙返回监听
     */
    fun onResponseBlePointData(mac: String, data: MutableMap<Int, Any>){}
}
