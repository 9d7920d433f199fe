/*
 * Merges one scanned BLE advertisement into the find-device list. When product info is given and
 * the address is already listed, that item is enriched and its row refreshed. Otherwise a listed
 * address ends the call, and a new item is built from the scan record and handed to the activity
 * on the main thread. The new item gets a dual flag from the service UUID list and flag bits from
 * manufacturer data under key 0x0AA5 and from mesh provisioning data. Any exception is printed and
 * swallowed, so a bad advertisement adds nothing.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.os.ParcelUuid
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.ScanRecordUtil
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.iot.light.utils.BitUtils
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.utils.BleConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.support.v18.scanner.ScanResult

suspend fun FindBleDeviceActivity.bindBleDeviceInfo(
    bean: BleDeviceBean?,
    activity: FindBleDeviceActivity,
    device: ScanResult
) {
    try {
        if (bean != null) {
            // The label lets the first matching item end only this lookup; control then reaches
            // the duplicate check below, which finds the same address and returns.
            run matched@{
                activity.mDeviceListAdapter?.data?.forEachIndexed { index, bleItemBean ->
                    if (bleItemBean.searchResult?.device?.address.equals(device.device.address)) {
                        bleItemBean.photoUrl = bean.photoUrl
                        bleItemBean.bleDeviceBean = bean
                        // Only fills the service UUID and network type when none is stored yet, so
                        // a value set earlier is kept.
                        if (bleItemBean.extBluetoothDevice?.networkType.isNullOrEmpty()) {
                            bleItemBean.extBluetoothDevice?.extServiceUUID =
                                BleConstants.getSanRecordServiceUUID(
                                    device,
                                    bean.networkType ?: ""
                                )
                            bleItemBean.extBluetoothDevice?.networkType = bean.networkType
                        }
                        bleItemBean.appbleDvice?.let {
                            it.proDuctName = bean.name
                            it.checkMetadata = bean.checkMetadata
                            it.metadata = bean.metadata
                            // Only items whose addState is 3 are pushed to AppBleDevicesManager;
                            // others change just in memory.
                            if (bleItemBean.addState == 3) {
                                AppBleDevicesManager.getInstance().updateDevice(it)
                            }

                            withContext(Dispatchers.Main) {
                            }
                        }
                        // The adapter must be touched on the main thread, while this function may
                        // run on a background dispatcher.
                        withContext(Dispatchers.Main) {
                            activity.notifyProductItemChanged(index)
                        }
                        return@matched
                    }
                }
            }
        }

        // The non-local return ends the whole function for any listed address, including one just
        // enriched above, so no duplicate row is added.
        activity.mDeviceListAdapter?.data?.forEachIndexed { _, bleItemBean ->
            if (bleItemBean.searchResult?.device?.address.equals(device.device.address)) {
                return
            }
        }

        val productId = activity.getPid(device)
        val netType =
            BleConstants.getSanRecordServiceUUID(device, bean?.networkType ?: "")
        val extBluetoothDevice = ExtBluetoothDevice(
            device.device,
            netType,
            true,
            scanResult = device,
            productID = productId,
        )
        extBluetoothDevice.endPoint = bean?.endPoint
        // without a service UUID list the device counts as dual
        val pair = (device.scanRecord?.serviceUuids?.any {
            it.toString().equals("0000FEC1-0000-1000-8000-00805f9b34fb", ignoreCase = true)
        } ?: true) to device.scanRecord?.bytes

        // Example: an advertisement that lists only the mesh provisioning UUID gives dual 0; one
        // listing FEC1, or no list at all, gives 1.
        val bleItemBean = BleItemBean(
            searchResult = device,
            extBluetoothDevice = extBluetoothDevice,
            bleDeviceBean = bean,
            photoUrl = bean?.photoUrl,
            dual = if (pair.first) 1 else 0,
            productId = productId,
        )
        // Null bytes or a failed parse leave this null, which skips the linkage flags and forces
        // the mesh block to use service data.
        val manufacturerSpecificData = ScanRecordUtil.parseFromBytes(pair.second)?.manufacturerSpecificData
        manufacturerSpecificData?.get(0x0AA5)?.let {
            // Byte index 10 must exist, so a payload of 10 bytes or fewer leaves both linkage
            // flags unset.
            if (it.size >= 11) {
                val data = it.copyOfRange(10, 11)
                bleItemBean.isLinkageSubDeviceBind = BitUtils.checkBitValue(data[0], 0)

                // 第11个字节的第4bit
                bleItemBean.isLinkageSubDevice = BitUtils.checkBitValue(data[0], 4)
            }
        }

        device.scanRecord?.serviceUuids?.let {
            // Only advertisements listing the mesh provisioning UUID are checked for provisioning
            // flags.
            if (it.contains(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID))) {
                // mesh广播包
                val serviceData =
                    manufacturerSpecificData?.get(0x0AA5) ?: device.scanRecord?.getServiceData(
                        ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)
                    )
                serviceData?.let {
                    // Byte index 15 is read, so at least 16 bytes are needed. A clear bit 7 sets
                    // networkType to null.
                    if (it.size >= 16) {
                        val data = it.copyOfRange(15, 16)
                        // 一键绑定bit：bit4
                        bleItemBean.isFastProvisioning = BitUtils.checkBitValue(data[0], 4)
                        // mesh、zigbee类型：bit7
                        bleItemBean.networkType =
                            if (BitUtils.checkBitValue(data.first(), 7)) "mesh" else null
                    }
                }
            }
        }

        withContext(Dispatchers.Main) {
            activity.updateDeviceItem(bleItemBean)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
