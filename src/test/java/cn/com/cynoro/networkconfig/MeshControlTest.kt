/*
 * Sends a provisioned, connected light an on/off, a lightness, a colour temperature and a raw
 * vendor command, all to its unicast address. It then checks both the light's element state and
 * the status messages the recorder received. It finally switches the light off through a room
 * group that the light is subscribed to.
 */
package cn.com.cynoro.networkconfig

import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import cn.com.cynoro.tool.utils.HexUtils
import no.nordicsemi.android.mesh.transport.GenericOnOffStatus
import no.nordicsemi.android.mesh.transport.LightCtlStatus
import no.nordicsemi.android.mesh.transport.LightLightnessStatus
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class MeshControlTest {
    private val ble get() = BleTestKit.ble

    @Test
    fun aLightAndItsRoomAreSwitchedDimmedAndColouredAndReportBack() {
        val light = MeshLight("C0:11:22:33:66:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val recorder = Recorder()
        BleTestKit.provisionedLight(light, recorder)
        BleTestKit.connectSaved(light)
        val mac = light.mac
        val address = light.unicastAddress

        // Each command is answered with a status message, which the recorder keeps in order of
        // arrival.
        ble.sendMeshGenericOnOff(mac, 0, true, unicastAddress = address)
        ble.setMeshLightBrightness(mac, 0, 30000, address)
        ble.setMeshColorTemperature(mac, 0, 20000, 4000, address)
        ble.setMeshCommonCmd(mac, 0, hashMapOf(5 to DpPointDataBean(5, "8E02FF8000", "raw")), address, null)
        BleTestKit.idle()

        val element = light.elements[0]
        // Lightness ends at 20000, not 30000, because the colour temperature command sets
        // lightness too and is sent after the brightness command.
        assertEquals(listOf(true, 20000, 4000, "FF8000"), listOf(element.on, element.lightness, element.temperature, element.rgb))
        // Destructuring takes the first four messages, so it relies on the statuses arriving in
        // the order the commands were sent.
        val (onOff, lightness, ctl, vendor) = recorder.messages
        assertEquals(true, (onOff as GenericOnOffStatus).presentState)
        assertEquals(30000, (lightness as LightLightnessStatus).presentLightness)
        assertEquals(listOf(20000, 4000), (ctl as LightCtlStatus).let { listOf(it.presentLightness, it.presentTemperature) })
        // vendor status D4 A5 0A, TID, colour attribute 8E02 + RGB, as the device grid parses it
        assertEquals("D4A50A", HexUtils.byte2hex((vendor as VendorModelMessageStatus).accessPayload.copyOfRange(0, 3)))
        // Bytes 4 to 8 equal the five bytes of the raw data point that was sent, so the light
        // echoes the colour attribute back.
        assertEquals("8E02FF8000", HexUtils.byte2hex(vendor.accessPayload.copyOfRange(4, 9)))
        assertEquals(address, vendor.srcAddress)

        // the room: a group the light is subscribed to
        ble.createRoomGroupOrAddSubDevice(mac, "Living room", 0xD040, listOf(address))
        ble.sendMeshGenericOnOff(mac, 0, false, unicastAddress = 0xD040)
        BleTestKit.idle()

        assertEquals(false, element.on)
        // The light answers the group command with its own status, as it does for a command sent
        // to its unicast address.
        assertEquals(false, (recorder.messages.last() as GenericOnOffStatus).presentState)
    }
}
