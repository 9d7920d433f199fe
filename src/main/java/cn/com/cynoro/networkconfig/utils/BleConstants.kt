/*
 * Classifies a network type string and works out which known service UUID a BLE scan record
 * advertises. The three type checks compare with ==, so a null or unknown type is false for all of
 * them. getSanRecordServiceUUID uses isMeshDeviceType to pick one of two ordered lists of
 * candidate UUIDs. It returns the first candidate found as a string, or an empty string when none
 * is found.
 */
package cn.com.cynoro.networkconfig.utils

import android.os.ParcelUuid
import java.util.UUID
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.support.v18.scanner.ScanResult

object BleConstants {
    private const val NETWORK_TYPE_BLE: String = "ble"
    private const val NETWORK_TYPE_BEACON: String = "beacon"
    const val NETWORK_TYPE_MESH: String = "mesh"

    fun isBleDeviceType(networkType: String?): Boolean {
        return NETWORK_TYPE_BLE == networkType
    }

    fun isMeshDeviceType(networkType: String?): Boolean {
        return NETWORK_TYPE_MESH == networkType
    }

    fun isBeaconDeviceType(networkType: String?): Boolean {
        return NETWORK_TYPE_BEACON == networkType
    }

    /**
     * 对不同的蓝牙设备进行service筛选
     *
     * @param scanDevice 扫描结果
     * @param networkType 网络类型
     * @return 匹配到的service UUID，未匹配时为空字符串
     */
    fun getSanRecordServiceUUID(scanDevice: ScanResult, networkType: String? = null): String {
        // For mesh, proxy is checked before provisioning, so a record that advertises both yields
        // the proxy UUID. A null scanRecord or service list makes every check false and gives "".
        return if (isMeshDeviceType(networkType)) { //mesh
            if (scanDevice.scanRecord?.serviceUuids?.contains(
                    ParcelUuid(MeshManagerApi.MESH_PROXY_UUID)
                ) == true
            ) {
                MeshManagerApi.MESH_PROXY_UUID.toString()
            } else if (scanDevice.scanRecord?.serviceUuids
                    ?.contains(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)) == true
            ) {
                MeshManagerApi.MESH_PROVISIONING_UUID.toString()
            } else {
                ""
            }
        } else {
            // Any other type, including the null default, tries FEC1, then FFB0, then the mesh
            // proxy and provisioning UUIDs. Each return here exits the whole function, not just
            // the if expression.
            if (scanDevice.scanRecord?.serviceUuids?.contains(
                    ParcelUuid(UUID.fromString("0000FEC1-0000-1000-8000-00805f9b34fb"))
                ) == true
            ) {
                // Both literals are returned as written, so their upper-case hex differs from
                // UUID.toString() output, which is lower case; callers comparing strings must
                // allow for this.
                return "0000FEC1-0000-1000-8000-00805f9b34fb"
            }
            if (scanDevice.scanRecord?.serviceUuids?.contains(
                    ParcelUuid(UUID.fromString("0000FFB0-0000-1000-8000-00805f9b34fb"))
                ) == true
            ) {
                return "0000FFB0-0000-1000-8000-00805f9b34fb"
            }
            if (scanDevice.scanRecord?.serviceUuids?.contains(
                    ParcelUuid(MeshManagerApi.MESH_PROXY_UUID)
                ) == true
            ) {
                return MeshManagerApi.MESH_PROXY_UUID.toString()
            }
            if (scanDevice.scanRecord?.serviceUuids?.contains(
                    ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)
                ) == true
            ) {
                return MeshManagerApi.MESH_PROVISIONING_UUID.toString()
            }
            ""
        }
    }
}
