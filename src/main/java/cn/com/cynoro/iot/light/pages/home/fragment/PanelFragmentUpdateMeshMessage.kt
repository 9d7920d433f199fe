/*
 * Answers a vendor request carried in incoming mesh status messages by sending back the bytes from
 * getMeshUnixTime. The sender is found by matching the message's source address against the
 * managed device list. The vendor opcode and command bytes of the payload are then checked. A
 * per-address transaction id in mTidMap filters out repeats, and only then does the reply go out
 * through the proxy device's MAC address with BleManager.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.bluetooth.BluetoothDevice

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.getMeshUnixTime
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager

import no.nordicsemi.android.mesh.transport.ApplicationStatusMessage
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus

internal fun PanelFragment.updateMeshMessage(
    message: MeshMessage?,
    hostUnicastAddress: Int,
    mDevice: BluetoothDevice?
) {
    if (message == null) return
    // Null messages and any message that is not an ApplicationStatusMessage are ignored without
    // logging.
    when (message) {
        is ApplicationStatusMessage -> {
            ULog.d(TAG, "updateMeshMessage address:${mDevice?.address},hostUnicastAddress:${hostUnicastAddress},srcAddress:${message.srcAddress}")
            // The lookup runs before any payload check, so it runs for every
            // ApplicationStatusMessage; the result is null when no listed device has this source
            // address.
            val editBleDevice: AppBleDevice? =
                AppBleDevicesManager.getInstance().getDeviceList()
                    .find { editBleDevice ->
                        editBleDevice.unicastAddress?.let {
                            return@find it == message.srcAddress
                        }
                        // A device whose unicastAddress is null never matches.
                        return@find false
                    }
            when (message) {
                is VendorModelMessageStatus -> {
                    message.run {
                        // Shorter payloads can't hold the 3-byte opcode plus the tid byte; because
                        // run is inline, the return below leaves updateMeshMessage itself.
                        if (accessPayload.size < 4) {
                            ULog.e(TAG, "数据长度小于4！")
                            return
                        }
                        // Vendor opcode in the first 3 bytes, command 0x1F 0xF0 after the tid byte
                        if (HexUtils.byte2hex(accessPayload.copyOfRange(0, 3))
                                .toInt(16) == 0xDEA50A
                            && accessPayload.size >= 6
                            && accessPayload.copyOfRange(4, accessPayload.size).copyOfRange(
                                0,
                                2
                            ).contentEquals(byteArrayOf(0x1F, 0xF0.toByte()))
                        ) {
                            // With no matching device, or one without an address, the request is
                            // dropped with no reply and mTidMap stays unchanged.
                            val uniCastAddress = editBleDevice?.unicastAddress ?: return

                            // Example: payload DE A5 0A 07 1F F0 passes the checks above and gives
                            // tid 7, read from index 3 as a one-byte hex string.
                            val tid =
                                HexUtils.byte2hex(accessPayload.copyOfRange(3, 4)).toInt(16)
                            val mTid = mTidMap[uniCastAddress]
                            ULog.d(TAG, "对时Device tid:${tid},mTid：$mTid,mesh uni-castAddress:$uniCastAddress")
                            // Ignore a repeated request with the same transaction id
                            if (mTid != null && tid == mTid) {
                                ULog.d(TAG, "对时tid相同放弃处理")
                                return
                            }

                            // Only the latest tid per address is kept, and it is stored before
                            // sending, so a repeat is skipped even if no proxy was available to
                            // answer the first request.
                            mTidMap[uniCastAddress] = tid
                            this@updateMeshMessage.let { fragment ->
                                AppBleDevicesManager.getInstance().proxyMeshDevice?.let {
                                    it.macAddress?.let { macAddress ->
                                        val unixHex: ByteArray = getMeshUnixTime()
                                        ULog.d(TAG, "unixHex:${HexUtils.byte2hex(unixHex)}")
                                        BleManager.getInstance.setMeshCommonCmd(
                                            macAddress, 0xdf,
                                            unixHex, 0x01, 0xcfff
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
