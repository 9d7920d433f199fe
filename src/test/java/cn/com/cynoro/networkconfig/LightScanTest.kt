/*
 * Scans for two installed, unprovisioned lights and checks the advertised name, the MAC and the
 * product id of each. The product id is read from the mesh provisioning service data, the same way
 * the add-device screen reads it.
 */
package cn.com.cynoro.networkconfig

import android.os.ParcelUuid
import cn.com.cynoro.iot.light.ble.ScanRecordUtil
import cn.com.cynoro.tool.utils.HexUtils
import no.nordicsemi.android.mesh.MeshManagerApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.lights.LightHost
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class LightScanTest {

    @Test
    fun scanFindsTheLightsWithNameMacAndProductId() {
        LightHost.install(
            MeshLight("C0:11:22:33:44:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff"),
            MeshLight("C0:11:22:33:44:02", "Desk", "0e0f1011", "ffeeddccbbaa99887766554433221100", endPoints = 2)
        )
        BleTestKit.startApp()

        // Sorted by MAC because lights are found in no fixed order.
        val found = BleTestKit.scanForNewLights().map { result ->
            val record = ScanRecordUtil.parseFromBytes(result.scanRecord?.bytes)!!
            val data = record.getServiceData(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID))!!
            // the product id as the add-device screen reads it: bytes 3..6 of the service data, reversed
            Triple(record.deviceName, result.device.address, HexUtils.byte2hex(data.copyOfRange(3, 7).reversedArray()).lowercase())
        }.sortedBy { it.second }

        // The reversed bytes give back exactly the product id each light was installed with.
        assertEquals(listOf(
            Triple("Ceiling", "C0:11:22:33:44:01", "a1b2c3d4"),
            Triple("Desk", "C0:11:22:33:44:02", "0e0f1011")
        ), found)
    }
}
