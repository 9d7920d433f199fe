/*
 * Checks that the Wi-Fi activator, set up the way the settings screen does it, rejects an empty
 * SSID. The test calls setOtaUUID, then init with a listener. It then starts configuration in BLE
 * mode and in hotspot mode, and collects each completion callback as success and error. Both calls
 * must fail with SSIDEmpty.
 */
package cn.com.cynoro.networkconfig

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.networkconfig.activator.CynoroSmartActivator
import cn.com.cynoro.networkconfig.entity.DeviceInfo
import cn.com.cynoro.networkconfig.enums.ConfigError
import cn.com.cynoro.networkconfig.enums.UASActivatorMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiActivatorTest {

    @Test
    fun theActivatorSetUpAsTheSettingsScreenDoesReportsAMissingSsid() {
        val results = mutableListOf<Pair<Boolean, ConfigError?>>()
        val listener = object : CynoroSmartActivator.OnConfigListener {
            override fun onConfigCompletion(smartActivator: CynoroSmartActivator, isSuccess: Boolean, error: ConfigError?, deviceInfo: DeviceInfo?) {
                results += isSuccess to error
            }
        }
        val activator = CynoroSmartActivator.getInstance(MyApplication.getInstance())
        // setOtaUUID returns the activator, which is why init can be chained onto it.
        activator.setOtaUUID("FFB0", "FFB2", "FFB1", "FFB4", "FFB5").init(listener)

        // An SSID made only of a space is rejected the same way as an empty one, as the final
        // assertion requires.
        activator.startConfigWifi(UASActivatorMode.UASActivatorModeBLE, " ", "secret", "a1b2c3d4", 0)
        activator.startConfigWifi(UASActivatorMode.UASActivatorModeHotspot, "", "secret", "token", 0)
        // Lets callbacks posted to the main looper reach the listener before the results are
        // compared.
        BleTestKit.idle(200)

        assertEquals(listOf(false to ConfigError.SSIDEmpty, false to ConfigError.SSIDEmpty), results)
    }
}
