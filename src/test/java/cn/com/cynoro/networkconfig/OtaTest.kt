package cn.com.cynoro.networkconfig

import cn.com.cynoro.iot.light.MyApplication
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class OtaTest {
    /**
     * A getter rather than a stored value, so every use reads BleTestKit's current instance.
     */
    private val ble get() = BleTestKit.ble

    /** Writes a firmware of that many random bytes and sends it to the light as version 1.0.1. */
    private fun sendFirmware(light: MeshLight, size: Int): ByteArray {
        // Seeding Random with the size gives the same image for the same size on each run.
        val image = Random(size).nextBytes(size)
        val file = File(MyApplication.getInstance().filesDir, "ota.bin").apply { writeBytes(image) }
        ble.setBleFirmwareUpdate(light.mac, "1.0.1", file.path, 0)
        // Runs the main looper for three seconds so that every posted GATT write and notify of the
        // exchange is handled before the asserts.
        BleTestKit.idle(3_000)
        return image
    }

    @Test
    fun firmwareIsSentInBurstsAndTheLightReportsTheResult() {
        val light = MeshLight("C0:11:22:33:77:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val recorder = Recorder()
        BleTestKit.provisionedLight(light, recorder)
        BleTestKit.connectSaved(light)
        ble.queryOTAVersion(light.mac)
        BleTestKit.idle()
        // The light answers the version query from its firmwareVersion, which defaults to "1.0.0".
        assertEquals("1.0.0", recorder.version)

        val image = sendFirmware(light, 1000)

        // 1000 bytes in 120-byte frames: a burst of 5, then the last 4
        assertEquals(listOf(60, 100), recorder.progress)
        // The light reports success only when the received length and the CRC both match what the
        // start command announced.
        assertEquals(true, recorder.updateResult)
        assertArrayEquals(image, light.firmware)
        assertEquals("1.0.1", light.firmwareVersion)
    }

    @Test
    fun firmwareShorterThanOneBurstIsSentWhole() {
        val light = MeshLight("C0:11:22:33:77:02", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val recorder = Recorder()
        BleTestKit.provisionedLight(light, recorder)
        BleTestKit.connectSaved(light)

        val image = sendFirmware(light, 200)

        // 200 bytes in 120-byte frames: one burst of 2, announced as a burst of 2
        assertEquals(listOf(100), recorder.progress)
        assertEquals(true, recorder.updateResult)
        assertArrayEquals(image, light.firmware)
        assertEquals("1.0.1", light.firmwareVersion)
    }
}
