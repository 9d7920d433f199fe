/*
 * Provisions a single light into a fresh app in three ways and checks what each side ends up
 * holding: the default fast path, the standard path, and a wrong secret. On success the light and
 * the app's node list share the address, the network and app keys, and the device key. On failure
 * nothing is assigned.
 */
package cn.com.cynoro.networkconfig

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.networkconfig.mesh.UAMeshSmartActivatorManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class MeshProvisioningTest {
    private val ble get() = BleTestKit.ble

    /**
     * Pairs the recorder with the address the light was given, which is null when provisioning
     * fails.
     */
    private fun provisionOne(light: MeshLight, secret: String = light.secret): Pair<Recorder, Int?> {
        val recorder = Recorder()
        return recorder to BleTestKit.provisionedLight(light, recorder, secret).unicastAddress
    }

    @Test
    fun uaProvisioningGivesTheLightAnAddressAndTheNetworkKeys() {
        val light = MeshLight("C0:11:22:33:44:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff", endPoints = 2)
        val (recorder, unicast) = provisionOne(light)

        val network = UAMeshSmartActivatorManager.network(MyApplication.getInstance())
        // The first node in a fresh network gets address 2.
        assertEquals(2, unicast)
        assertEquals(2, light.unicastAddress)
        assertArrayEquals(network.netKey, light.netKey)
        assertArrayEquals(network.appKeys[0].key, light.appKey)
        // the app's node list holds the light with its two elements and the shared device key
        val node = ble.getProvisionedMeshNode(light.mac, 3)!!
        // A light with two endpoints gets one element per endpoint, at consecutive addresses from
        // its own: 2 and 3.
        assertEquals(listOf(2, 3), node.elements.keys.toList())
        assertArrayEquals(light.deviceKey, node.deviceKey)
        // connected on provisioning, then the light restarts as a proxy node
        assertEquals(listOf("connect ${light.mac}", "disconnect ${light.mac} manual=false"), recorder.events.take(2))
    }

    @Test
    fun standardProvisioningAgreesOnTheDeviceKey() {
        // fastProvisioning = false takes the standard provisioning path, which must still agree on
        // a device key.
        val light = MeshLight("C0:11:22:33:44:03", "Wall", "0e0f1011", "ffeeddccbbaa99887766554433221100", fastProvisioning = false)
        val (recorder, unicast) = provisionOne(light)

        assertEquals(2, unicast)
        assertNotNull(light.deviceKey)
        assertArrayEquals(light.deviceKey, ble.getProvisionedMeshNode(light.mac, 2)!!.deviceKey)
        assertEquals("connect ${light.mac}", recorder.events.first())
    }

    @Test
    fun aWrongSecretFailsTheConfirmation() {
        val light = MeshLight("C0:11:22:33:44:04", "Hall", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        // The secret differs from the light's, so the confirmation step fails.
        val (recorder, unicast) = provisionOne(light, secret = "0156d6dfddd44cb66065d89a7e246919")

        assertNull(unicast)
        assertNull(light.netKey)
        // The only event recorded is the manual disconnect that ends the failed attempt.
        assertEquals(listOf("disconnect ${light.mac} manual=true"), recorder.events)
    }
}
