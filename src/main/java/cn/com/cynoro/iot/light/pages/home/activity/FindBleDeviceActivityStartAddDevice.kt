/*
 * Starts provisioning a scanned device along one of two paths. Devices that advertise the mesh
 * provisioning service and have a mesh network type get a secret from the presenter and connect
 * with static OOB. If data is missing, the attempt ends through onDisconnected with true. Other
 * devices use the plain connection path. The presenter lookup suspends, so this must be called
 * from a coroutine.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.os.ParcelUuid
import cn.com.cynoro.iot.light.bean.MeshDeviceBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.manager.StandardBleSessionManager
import cn.com.cynoro.networkconfig.utils.BleConstants
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.utils.StaticOOBType

internal suspend fun FindBleDeviceActivity.startAddDevice(itemBean: BleItemBean) {
    // Fails at once when the only advertised service is mesh provisioning and neither bean has a
    // network type, before any lookup.
    if(itemBean.searchResult?.scanRecord?.serviceUuids?.size == 1 && itemBean.searchResult?.scanRecord?.serviceUuids?.contains(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)) == true){
        if(itemBean.bleDeviceBean?.networkType == null && itemBean.networkType == null){
            //集贤mesh设备，必须请求到服务端产品信息否则直接配网失败
            DebugLog.d(TAG,"集贤mesh设备，必须请求到服务端产品信息否则直接配网失败 address: ${itemBean.searchResult?.device?.address}")
            onDisconnected(itemBean.searchResult?.device?.address!!, true)
            return
        }
    }
    // Needs the provisioning UUID among the services plus a mesh network type on either bean. This
    // branch always returns and never reaches the plain connection below.
    if(itemBean.searchResult?.scanRecord?.serviceUuids?.contains(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)) == true && (BleConstants.isMeshDeviceType(itemBean.bleDeviceBean?.networkType)|| BleConstants.isMeshDeviceType(itemBean.networkType))){
        val address = itemBean.searchResult?.device?.address!!
        val productId = itemBean.productId
        // If the lookup by MAC and product ID returns null, the add fails.
        val resultData: MeshDeviceBean? = mPresenter.getBatchDetailByMacs(address, productId)
        ULog.d(TAG, "checkPermissionToAddDevice resultData: $resultData,endPoint:${itemBean.bleDeviceBean?.endPoint}")
        if (resultData != null) {
            // Fast provisioning cannot proceed without an endpoint
            if (itemBean.isFastProvisioning && itemBean.bleDeviceBean?.endPoint == null) {
                onDisconnected(address, true)
                return
            }
            itemBean.extBluetoothDevice?.isFastProvisioning = itemBean.isFastProvisioning
            // The secret and endpoint are set on the device before connecting. The display name
            // falls back to the MAC, then to an empty string.
            resultData.marsGateDeviceSecret?.takeIf { it.isNotEmpty() }?.let { secret ->
                itemBean.extBluetoothDevice?.secret = secret
                itemBean.extBluetoothDevice?.endPoint = itemBean.bleDeviceBean?.endPoint
                BleManager.getInstance.connectProvisioningMeshDevice(
                    this,
                    itemBean.extBluetoothDevice!!,
                    StaticOOBType.STATIC_OOB_AVAILABLE,
                    itemBean.bleDeviceBean?.name ?: itemBean.extBluetoothDevice?.bluetoothDevice?.address ?: ""
                )
            }
            // Uses the same emptiness test as above, so exactly one of connecting or failing runs.
            if (resultData.marsGateDeviceSecret.isNullOrEmpty()) {
                onDisconnected(address, true)
            }
        } else {
            onDisconnected(address, true)
        }
        return
    }

    ULog.d(TAG, "开始进行设备配网 mac:${itemBean.searchResult?.device?.address!!}")
    // A standard BLE device the app already knows has its session removed before the new
    // connection.
    if (BleManager.getInstance.isStandardBleDevice(itemBean.searchResult?.device?.address!!) && AppBleDevicesManager.instance.containsDevice(itemBean.searchResult?.device?.address!!)) {
        StandardBleSessionManager.remove(itemBean.searchResult?.device?.address!!)
    }
    BleManager.getInstance.connectByBluetoothDevice(this, itemBean.extBluetoothDevice!!)
}
