package cn.com.cynoro.iot.light.pages.home

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import cloud.CloudStandIn
import cloud.CloudState
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.Launcher.app
import cn.com.cynoro.iot.light.Launcher.startMain
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.pages.home.activity.FindBleDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.LightControlPanelActivity
import cn.com.cynoro.iot.light.widget.dialog.H5UpdateProgressDialog
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.fragment.DeviceFragment
import cn.com.cynoro.iot.light.pages.home.fragment.PanelFragment
import cn.com.cynoro.networkconfig.BleTestKit
import cn.com.cynoro.networkconfig.Recorder
import cn.com.cynoro.networkconfig.manager.BleManager
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.lights.LightHost
import standin.lights.MeshLight

/** The device grid of the home tab, with lights provisioned earlier (J09-J14, J46-J48). */
@RunWith(RobolectricTestRunner::class)
class DeviceGridTest {
    private lateinit var cloud: CloudStandIn
    private val ble get() = BleManager.getInstance

    @Before
    fun setUp() {
        cloud = startCloud()
        Launcher.saveDevices()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
    }

    @After
    fun tearDown() {
        Launcher.close()
        cloud.stop()
    }

    /** A light provisioned by an earlier run (it now advertises the mesh proxy service) and saved as the app saves it. */
    private fun savedLight(mac: String, name: String, roomId: Int = 0, vararg others: AppBleDevice): MeshLight {
        val light = MeshLight(mac, name, "a1b2c3d4", "00112233445566778899aabbccddeeff")
        BleTestKit.provisionedLight(light, Recorder())
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).addScanResult(light.scanResult())
        Launcher.saveDevices(device(mac, name, light.unicastAddress, roomId), *others)
        return light
    }

    private fun device(mac: String, name: String, unicastAddress: Int, roomId: Int = 0) = AppBleDevice(deviceId = mac,
        deviceName = name, macAddress = mac, productId = "a1b2c3d4", deviceType = 3, unicastAddress = unicastAddress,
        networkType = "mesh", label = "light", hasAuthentication = true, roomId = roomId)

    /** Runs the app for real time too (the BLE library waits on its own threads) until done() holds. */
    private fun runUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun MainActivity.grid(roomId: Int = 0): DeviceFragment {
        val panel = supportFragmentManager.findFragmentByTag("home") as PanelFragment
        return panel.childFragmentManager.fragments.filterIsInstance<DeviceFragment>().first { it.mRoom.id == roomId }
    }

    private fun DeviceFragment.tile(mac: String, id: Int): View? {
        val position = gridAdapter.data.indexOfFirst { it.macAddress == mac }
        return gridAdapter.getViewByPosition(position, id)
    }

    private fun DeviceFragment.state(mac: String) = (tile(mac, R.id.tv_device_state) as? TextView)?.text?.toString()

    @Test
    fun savedLightsAreScannedAndReconnectedOnStart() {
        val light = savedLight("C0:11:22:33:A6:01", "Ceiling")
        val main = startMain()
        runUntil { main.grid().state(light.mac) == app.getString(R.string.device_online) }
        assertTrue(ble.isConnected(light.mac))
    }

    @Test
    fun eachRoomsGridShowsItsLightsOnlineOrOffline() {
        val (living, kitchen) = RoomManager.getRoomList()
        // The desk lamp is out of range.
        val light = savedLight("C0:11:22:33:A6:11", "Ceiling", living.id, device("C0:11:22:33:A6:12", "Desk", 0x7F00))
        val main = startMain()
        val all = main.grid()
        runUntil { all.state(light.mac) == app.getString(R.string.device_online) }
        assertEquals(listOf("Ceiling", "Desk"), all.gridAdapter.data.map { it.deviceName })
        assertEquals(app.getString(R.string.device_offline), all.state("C0:11:22:33:A6:12"))
        assertEquals(living.roomName, (all.tile(light.mac, R.id.tv_room_name) as TextView).text)
        assertEquals(app.getString(R.string.str_no_room), (all.tile("C0:11:22:33:A6:12", R.id.tv_room_name) as TextView).text)
        assertEquals(listOf("Ceiling"), main.grid(living.id).gridAdapter.data.map { it.deviceName })

        val empty = main.grid(kitchen.id).requireView()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.home_devices_empty).visibility)
        Launcher.tap(empty.findViewById(R.id.tv_no_device_add))
        assertEquals(FindBleDeviceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLightIsSwitchedOnAndOffFromItsTile() {
        knowLights()
        val light = savedLight("C0:11:22:33:A6:21", "Ceiling")
        val grid = startMain().grid()
        runUntil { grid.state(light.mac) == app.getString(R.string.device_online) }
        val switch = { grid.tile(light.mac, R.id.bt_switch)!! }
        assertEquals(View.VISIBLE, switch().visibility)
        // The first tap fetches the light's script, then switches.
        switch().performClick()
        runUntil { light.elements[0].on }
        assertTrue(switch().isSelected)
        Thread.sleep(600) // taps closer than half a second are refused
        switch().performClick()
        runUntil { !light.elements[0].on }
        assertFalse(switch().isSelected)
    }

    @Test
    fun aPlainLightIsConnectedAndDisconnectedFromItsTile() {
        val light = MeshLight("C0:11:22:33:A6:31", "Lamp", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        LightHost.install(light)
        Launcher.saveDevices(AppBleDevice(deviceId = light.mac, deviceName = "Lamp", macAddress = light.mac,
            productId = "a1b2c3d4", deviceType = 0, label = "light", hasAuthentication = true))
        val grid = startMain().grid()
        runUntil { grid.tile(light.mac, R.id.iv_ble) != null }
        assertEquals(app.getString(R.string.device_offline), grid.state(light.mac))
        grid.tile(light.mac, R.id.iv_ble)!!.performClick()
        runUntil { grid.state(light.mac) == app.getString(R.string.device_online) }
        assertTrue(ble.isConnected(light.mac))

        // J46: the light reports it was switched on elsewhere; its script (fetched on an earlier visit) reads the
        // report and the tile follows.
        File(PanelConfig.getLuaPath("a1b2c3d4")).apply { parentFile!!.mkdirs() }.writeBytes(File("src/main/assets/jx-blelight-json.lua").readBytes())
        val report = byteArrayOf(0x4A, 0x58, 0x01, 0x04, 0x82.toByte(), 0x00, 0x01)
        light.report(report + report.fold(0) { x, b -> x xor b.toInt() }.toByte())
        runUntil { grid.tile(light.mac, R.id.bt_switch)!!.isSelected }

        grid.tile(light.mac, R.id.iv_ble)!!.performClick()
        runUntil { grid.state(light.mac) == app.getString(R.string.device_offline) }
        assertFalse(ble.isConnected(light.mac))
    }

    @Test
    fun openingALightDownloadsItsPanelAndAFailedDownloadIsOfferedAgain() {
        knowLights()
        cloud.state.lostFiles += "panel/a1b2c3d4/1.zip"
        val light = savedLight("C0:11:22:33:A6:41", "Ceiling")
        val main = startMain()
        val grid = main.grid()
        runUntil { grid.state(light.mac) == app.getString(R.string.device_online) }
        grid.tile(light.mac, R.id.ll_main)!!.performClick()
        runUntil { (grid.tile(light.mac, R.id.tv_current_progress) as TextView).text == app.getString(R.string.str_download_failed) }

        // The storage has the panel again; the tile offers the download again.
        cloud.state.lostFiles.clear()
        grid.tile(light.mac, R.id.ll_main)!!.performClick()
        val again = ShadowDialog.getLatestDialog() as H5UpdateProgressDialog
        Launcher.tap(again.findViewById(R.id.bt_download_background)!!)
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val panel = shadowOf(main).nextStartedActivity
        assertEquals(LightControlPanelActivity::class.java.name, panel.component!!.className)
        assertEquals(light.mac, panel.getStringExtra("extra_mac"))
        assertEquals(100, grid.gridAdapter.data.single().downloadProgress)
        assertTrue(File(PanelConfig.getH5Url("a1b2c3d4").removePrefix("file://")).exists())
        assertTrue(File(PanelConfig.getLuaPath("a1b2c3d4")).exists())
    }

    @Test
    fun theRoomToggleSwitchesEveryLightOfTheRoom() {
        val living = RoomManager.getRoomList().first()
        val light = savedLight("C0:11:22:33:A6:51", "Ceiling", living.id)
        light.subscriptions += living.roomUnicastAddress // put in the room by an earlier run
        val main = startMain()
        runUntil { main.grid().state(light.mac) == app.getString(R.string.device_online) }
        val panel = main.supportFragmentManager.findFragmentByTag("home") as PanelFragment
        panel.requireView().findViewById<TabLayout>(R.id.tab_room).getTabAt(1)!!.select()
        Launcher.idle()
        val toggle = main.grid(living.id).requireView().findViewById<CheckBox>(R.id.test_ke_ting)
        toggle.performClick()
        runUntil { light.elements[0].on }
        // J47: the light's status report switches it on in the app (the first grid to hear it redraws).
        runUntil { main.grid().tile(light.mac, R.id.bt_switch)!!.isSelected }
        assertEquals(true, main.grid(living.id).gridAdapter.data.single().switchOn)
        toggle.performClick()
        runUntil { !light.elements[0].on }
    }

    @Test
    fun bluetoothTurnedOffAndOnIsNoticedAndTheLightReconnects() {
        val light = savedLight("C0:11:22:33:A6:61", "Ceiling")
        val main = startMain()
        val grid = main.grid()
        val tips = (main.supportFragmentManager.findFragmentByTag("home") as PanelFragment).requireView()
            .findViewById<View>(R.id.rl_permission_tips)
        runUntil { grid.state(light.mac) == app.getString(R.string.device_online) }

        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)
        light.disconnect()
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        runUntil { grid.state(light.mac) == app.getString(R.string.device_offline) }
        assertEquals(View.VISIBLE, tips.visibility)

        shadowOf(adapter).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        runUntil { grid.state(light.mac) == app.getString(R.string.device_online) }
        assertEquals(View.GONE, tips.visibility)
        assertTrue(ble.isConnected(light.mac))
    }

    /** The cloud knows the stand-in lights' product. */
    private fun knowLights() {
        cloud.state.products["a1b2c3d4"] = CloudState.Product("a1b2c3d4", "Ceiling light", "light", "Lights",
            listOf("power", "brightness"), 1, "1.0.0", mapOf("en" to "Tap to switch the light."))
    }
}
