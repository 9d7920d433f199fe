/*
 * Checks how the BLE layer reports reconnecting a light that is already provisioned: a manual
 * disconnect followed by a reconnect, a refused connection, and a link the light drops on its own.
 * Each test provisions its own light under its own MAC, clears the events recorded during
 * provisioning, and then compares the connect and disconnect events in order.
 */
package cn.com.cynoro.networkconfig

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    private val ble get() = BleTestKit.ble

    @Test
    fun aSavedLightConnectsDisconnectsAndReconnects() {
        val light = MeshLight("C0:11:22:33:55:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val recorder = Recorder()
        BleTestKit.provisionedLight(light, recorder)
        // Drops the events from provisioning so that only those after it are compared.
        recorder.events.clear()

        BleTestKit.connectSaved(light)
        assertTrue(ble.isConnected(light.mac))
        // A disconnect asked for by the app is reported with manual=true.
        ble.disconnectBleDevice(light.mac)
        BleTestKit.idle()
        assertFalse(ble.isConnected(light.mac))
        BleTestKit.connectSaved(light)

        assertTrue(ble.isConnected(light.mac))
        assertEquals(listOf("connect ${light.mac}", "disconnect ${light.mac} manual=true", "connect ${light.mac}"), recorder.events)
    }

    @Test
    fun aLightThatRefusesOrDropsTheLinkIsReportedDisconnected() {
        val light = MeshLight("C0:11:22:33:55:02", "Desk", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val recorder = Recorder()
        BleTestKit.provisionedLight(light, recorder)
        recorder.events.clear()

        // The refused first attempt is reported as a disconnect with manual=false. The flag is
        // then cleared so the second attempt connects.
        light.refusesConnection = true
        BleTestKit.connectSaved(light)
        light.refusesConnection = false
        BleTestKit.connectSaved(light)
        light.disconnect()
        BleTestKit.idle()

        // Checked straight after the drop, before the app reconnects on its own.
        assertFalse(ble.isConnected(light.mac))
        // (the app then reconnects the saved light on its own)
        assertEquals(listOf("disconnect ${light.mac} manual=false", "connect ${light.mac}", "disconnect ${light.mac} manual=false"), recorder.events.take(3))
    }
}
