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

/** The device grid of the home tab, with lights added from the find screen. */
@RunWith(RobolectricTestRunner::class)
class DeviceGridTest {
    private lateinit var cloud: CloudStandIn
    private val ble get() = BleManager.getInstance

    @Before
    fun setUp() {
        cloud = startCloud()
    }

    @After
    fun tearDown() = cloud.stop()

    /** A light of this test class (its own MAC: the BLE layer's singletons outlive a test). */
    private fun light(n: Int, name: String = "Ceiling", productId: String = "a1b2c3d4", script: Boolean = false) =
        MeshLight("C0:11:22:33:A6:%02X".format(n), name, productId, "00112233445566778899aabbccddeeff", plain = script, script = script)

    private fun MainActivity.grid(roomId: Int = 0): DeviceFragment {
        val panel = supportFragmentManager.findFragmentByTag("home") as PanelFragment
        return panel.childFragmentManager.fragments.filterIsInstance<DeviceFragment>().first { it.mRoom.id == roomId }
    }

    private fun DeviceFragment.tile(mac: String, id: Int): View? {
        val position = gridAdapter.data.indexOfFirst { it.macAddress == mac }
        return gridAdapter.getViewByPosition(position, id)
    }

    private fun DeviceFragment.state(mac: String) = (tile(mac, R.id.tv_device_state) as? TextView)?.text?.toString()

    /** Started again, the app reconnects a light in range as its proxy, the other one in range comes online through the mesh, one out of range stays offline. */
    @Test
    fun lightsInRangeComeOnlineOnStartAndOneOutOfRangeStaysOffline() {
        val (a, b, c) = List(3) { light(it + 1, "Lamp $it") }
        addedLights(cloud, a, b, c)
        LightHost.remove(c)
        val grid = Launcher.restart().grid()
        runUntil { online(a) && online(b) }
        assertEquals(1, listOf(a, b).count { ble.isConnected(it.mac) })
        runUntil { listOf(a, b).all { grid.state(it.mac) == app.getString(R.string.device_online) } }
        assertFalse(online(c))
        assertEquals(app.getString(R.string.device_offline), grid.state(c.mac))
    }

    /** The lights added show in the room the editor put them in (the first room); the empty room offers to add one. */
    @Test
    fun eachRoomsGridShowsItsLightsOnlineOrOffline() {
        val (living, kitchen) = RoomManager.getRoomList()
        val (ceiling, desk) = listOf(light(0x11), light(0x12, "Desk"))
        addedLights(cloud, ceiling, desk)
        LightHost.remove(desk)
        val main = Launcher.restart()
        val all = main.grid()
        runUntil { all.state(ceiling.mac) == app.getString(R.string.device_online) }
        assertEquals(setOf(saved(ceiling).deviceName, saved(desk).deviceName), all.gridAdapter.data.map { it.deviceName }.toSet())
        assertEquals(app.getString(R.string.device_offline), all.state(desk.mac))
        assertEquals(living.roomName, (all.tile(ceiling.mac, R.id.tv_room_name) as TextView).text)
        assertEquals(setOf(ceiling.mac, desk.mac), main.grid(living.id).gridAdapter.data.map { it.macAddress }.toSet())

        val empty = main.grid(kitchen.id).requireView()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.home_devices_empty).visibility)
        Launcher.tap(empty.findViewById(R.id.tv_no_device_add))
        assertEquals(FindBleDeviceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The tile's switch switches the light on and off. */
    @Test
    fun aLightIsSwitchedOnAndOffFromItsTile() {
        val light = light(0x21)
        val grid = addedLights(cloud, light).grid()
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

    /** A plain light's tile disconnects and connects it; its report, read by its script, switches the tile. */
    @Test
    fun aPlainLightIsConnectedAndDisconnectedFromItsTile() {
        val light = light(0x31, "Strip", "7a7b7c7d", script = true)
        val grid = addedLights(cloud, light).grid()
        runUntil { grid.state(light.mac) == app.getString(R.string.device_online) }
        // the first tap on its switch fetches its script and switches it on
        grid.tile(light.mac, R.id.bt_switch)!!.performClick()
        runUntil { light.elements[0].on && grid.tile(light.mac, R.id.bt_switch)!!.isSelected }

        // switched off at the wall: the light reports it, the tile follows
        light.elements[0].on = false
        val report = byteArrayOf(0x4A, 0x58, 0x01, 0x04, 0x82.toByte(), 0x00, 0x00)
        light.report(report + report.fold(0) { x, b -> x xor b.toInt() }.toByte())
        runUntil { !grid.tile(light.mac, R.id.bt_switch)!!.isSelected }

        grid.tile(light.mac, R.id.iv_ble)!!.performClick()
        runUntil { grid.state(light.mac) == app.getString(R.string.device_offline) }
        assertFalse(ble.isConnected(light.mac))
        Thread.sleep(600)
        grid.tile(light.mac, R.id.iv_ble)!!.performClick()
        runUntil { grid.state(light.mac) == app.getString(R.string.device_online) }
        assertTrue(ble.isConnected(light.mac))
    }

    /** Opening a light downloads its panel; a failed download is offered again. */
    @Test
    fun openingALightDownloadsItsPanelAndAFailedDownloadIsOfferedAgain() {
        cloud.state.lostFiles += "panel/a1b2c3d4/2.zip"
        val light = light(0x41)
        val main = addedLights(cloud, light)
        val grid = main.grid()
        grid.tile(light.mac, R.id.ll_main)!!.performClick()
        runUntil { (grid.tile(light.mac, R.id.tv_current_progress) as TextView).text == app.getString(R.string.str_download_failed) }

        // The storage has the panel again; the tile offers the download again.
        cloud.state.lostFiles.clear()
        grid.tile(light.mac, R.id.ll_main)!!.performClick()
        val again = ShadowDialog.getLatestDialog() as H5UpdateProgressDialog
        Launcher.tap(again.findViewById(R.id.bt_download_background)!!)
        runUntil { generateSequence { shadowOf(main).nextStartedActivity }.any { it.component!!.className == LightControlPanelActivity::class.java.name && it.getStringExtra("extra_mac") == light.mac } }
        assertEquals(100, grid.gridAdapter.data.single().downloadProgress)
        runUntil { File(PanelConfig.getH5Url("a1b2c3d4").removePrefix("file://")).exists() && File(PanelConfig.getLuaPath("a1b2c3d4")).exists() }
    }

    /** The room's toggle switches every light of the room (the editor put the new light in it). */
    @Test
    fun theRoomToggleSwitchesEveryLightOfTheRoom() {
        val living = RoomManager.getRoomList().first()
        val light = light(0x51)
        val main = addedLights(cloud, light)
        assertTrue(living.roomUnicastAddress in light.subscriptions)
        val panel = main.supportFragmentManager.findFragmentByTag("home") as PanelFragment
        panel.requireView().findViewById<TabLayout>(R.id.tab_room).getTabAt(1)!!.select()
        Launcher.idle()
        val toggle = main.grid(living.id).requireView().findViewById<CheckBox>(R.id.test_ke_ting)
        toggle.performClick()
        runUntil { light.elements[0].on }
        // The light's status report switches it on in the app (the first grid to hear it redraws).
        runUntil { main.grid().tile(light.mac, R.id.bt_switch)!!.isSelected }
        assertEquals(true, main.grid(living.id).gridAdapter.data.single().switchOn)
        toggle.performClick()
        runUntil { !light.elements[0].on }
    }

    /** Bluetooth turned off is noticed (tip, tile offline); turned on again, the light reconnects. */
    @Test
    fun bluetoothTurnedOffAndOnIsNoticedAndTheLightReconnects() {
        val light = light(0x61)
        val main = addedLights(cloud, light)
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

    /** Started with Bluetooth off, then Bluetooth turned on: the saved light reconnects. */
    @Test
    fun startedWithBluetoothOffTheLightReconnectsWhenBluetoothIsTurnedOn() {
        val light = light(0x71)
        addedLights(cloud, light)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)
        val grid = Launcher.restart().grid()
        Launcher.idle()
        assertFalse(ble.isConnected(light.mac))

        shadowOf(adapter).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        runUntil { grid.state(light.mac) == app.getString(R.string.device_online) }
        assertTrue(ble.isConnected(light.mac))
    }
}
