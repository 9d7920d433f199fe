/*
 * Turns a mesh status reply into device state and UI updates. Only ApplicationStatusMessage
 * replies are handled. The endpoint is the sender's element position, and the app device is
 * matched by the node's first element address. That device is marked active and online before the
 * reply is dispatched by type. Each handled type posts a JSON payload through postMeshDeviceData.
 * On/off replies also update the per-endpoint switch cache, fold the endpoints into one power
 * state and refresh the UI on the main thread.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.bluetooth.BluetoothDevice

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.manager.DeviceSateCacheManager
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.nordicsemi.android.mesh.transport.ApplicationStatusMessage
import no.nordicsemi.android.mesh.transport.GenericOnOffStatus
import no.nordicsemi.android.mesh.transport.LightCtlStatus
import no.nordicsemi.android.mesh.transport.LightLightnessStatus
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus

import org.json.JSONArray
import org.json.JSONObject

//处理mesh设备回调信息
suspend fun DeviceFragment.handleMeshMessage(
    message: MeshMessage?,
    device: BluetoothDevice?,
    hostUnicastAddress: Int
) {
    if (message is ApplicationStatusMessage) {
        ULog.d(TAG, "updateMeshMessage address:${device?.address},hostUnicastAddress:${hostUnicastAddress},srcAddress:${message.srcAddress}")
        //根据srcAddress获取已配网的节点
        val provisionedNode = BleManager.getInstance
            .getProvisionedMeshNode(device?.address!!, message.srcAddress)
        //srcAddress所在element的序号(从1开始)即为endPoint
        var endPoint = 1
        // The endpoint is the 1-based position of the element whose address equals srcAddress, and
        // the last match wins. For elements at 0x0005 and 0x0006 with src 0x0006, endPoint is 2.
        // With no node or no match it stays 1.
        provisionedNode?.elements?.toList()?.forEachIndexed { index, element ->
            if (element.first == message.srcAddress) {
                endPoint = index + 1
            }
        }
        val jsonArray = JSONArray()
        jsonArray.put(endPoint)
        // If the node is not found this is null, and the lookup below matches only a device whose
        // unicastAddress is also null.
        val unicastAddress = provisionedNode?.elements?.toList()?.first()?.second?.elementAddress
        val item = AppBleDevicesManager.getInstance().getDeviceList()
            .firstOrNull { it.unicastAddress == unicastAddress }
        // Any reply from the device counts as activity, so it is marked active and online before
        // its message type is checked.
        if(item != null){
            if(item.meshDeviceIsActivityStatus == false){
                item.meshDeviceIsActivityStatus = true
            }
            DebugLog.d(TAG,"onUpdateMeshMessageEvent address: ${item.macAddress},xxmeshDeviceIsActivityStatus:${item.meshDeviceIsActivityStatus}")
            item.isMeshOnLine = true
            item.ctrlDeviceFlag = 1
        }

        // Any other message type changes nothing beyond the online marking above.
        when (message) {
            is GenericOnOffStatus -> {
                val genericOnOffStatus: GenericOnOffStatus = message
                // When targetState is present it wins over presentState.
                var switchOn = genericOnOffStatus.presentState
                val targetState: Boolean? = genericOnOffStatus.targetState
                //兼容多控 targetState拿的是最新状态 有的设备没有targetState
                if (targetState != null) {
                    switchOn = targetState
                }
                // The cache is updated only when the item and its MAC are known. The cache
                // holds, per MAC, each endpoint's last switch state.
                val macAddress = item?.macAddress
                if (macAddress != null) {
                    // The cached map is copied into a mutable map, changed, then stored back under
                    // the MAC. A missing or null entry starts as an empty map.
                    val oldSwitchStatusMap = DeviceSateCacheManager.mtSocketDeviceEndpointIdSwitchMap.getOrElse(macAddress) {
                        linkedMapOf()
                    }?.toMutableMap() ?: linkedMapOf()
                    oldSwitchStatusMap[endPoint] = switchOn
                    DeviceSateCacheManager.mtSocketDeviceEndpointIdSwitchMap[macAddress] = oldSwitchStatusMap
                }

                // For devices with more than one endpoint, the power state is true if any endpoint
                // is on. Endpoints not in the cache count as off. For example, with endPoint 3 and
                // cache {1:false, 2:true}, the list is [false, true, false], so switchOn is true.
                if (item?.endPoint != null && item?.endPoint!! > 1 ) {
                    val booleanList = arrayListOf<Boolean>()
                    item?.let {
                        for (i in 1..it.endPoint!!) {
                            //没有值默认是false
                            val status = DeviceSateCacheManager.mtSocketDeviceEndpointIdSwitchMap[item.macAddress!!]?.getOrElse(i) {
                                false
                            } ?: false
                            booleanList.add(status)
                        }
                    }
                    switchOn = booleanList.contains(true)
                }

                ULog.d(
                    TAG,
                    "updateMeshMessage GenericOnOffStatus address:${device?.address},srcAddress:${genericOnOffStatus.srcAddress},switchOn:${switchOn},item?.powerState:${item?.powerState}"
                )

                val data = JSONObject()
                // The payload carries this endpoint's own state, not the folded state used for
                // powerState.
                data.put("1", targetState ?: genericOnOffStatus.presentState)
                data.put("endPoint", jsonArray)
                postMeshDeviceData(item, data)

                if (item != null) {
                      // An unchanged power state returns here, after the data event has already
                      // been posted, so the item fields and UI are left as they are.
                      if(switchOn == item.powerState ){
                               ULog.d(TAG, "相同状态忽略更新switchOn：$switchOn,isPlayAnimation:${item.isPlayAnimation},")
                                return
                     }
                    val transitionSteps: Int = genericOnOffStatus.transitionSteps
                    val transitionResolution: Int = genericOnOffStatus.transitionResolution
                }
                item?.switchOn = switchOn
                item?.powerState = switchOn
                // The device counts as online only if its MAC matches the proxy device's MAC
                // exactly, since case is not ignored. Otherwise it counts as offline.
                val offlineDevMac = AppBleDevicesManager.getInstance().getProxyMeshDevice()
                item?.onLineState =
                    if (item?.macAddress.equals(
                            offlineDevMac?.macAddress,
                            false
                        )
                    ) DeviceStatus.Online.status else DeviceStatus.Offline.status

                withContext(Dispatchers.Main) {
                    updateDeviceUi(item, this@handleMeshMessage)
                }
            }

            is LightLightnessStatus -> {
                val lightnessStatus: LightLightnessStatus = message
                val presentLightness = lightnessStatus.presentLightness
                val data = JSONObject()
                data.put("3", presentLightness)
                data.put("endPoint", jsonArray)
                // Unlike the on/off branch, these events are posted from the main thread.
                withContext(Dispatchers.Main) {
                    postMeshDeviceData(item, data)
                }
            }


            is LightCtlStatus -> {
                val lightCtlStatus: LightCtlStatus = message
                val presentCtl = lightCtlStatus.presentLightness
                val temperatureRange = lightCtlStatus.presentTemperature
                val data = JSONObject()
                data.put("3", presentCtl)
                data.put("4", temperatureRange)
                data.put("endPoint", jsonArray)
                withContext(Dispatchers.Main) {
                    postMeshDeviceData(item, data)
                }
            }


            is VendorModelMessageStatus -> {
                parseVendorModelMsg(message, item, device, jsonArray)
            }

        }
    }
}
