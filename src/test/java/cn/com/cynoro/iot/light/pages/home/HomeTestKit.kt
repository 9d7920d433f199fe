package cn.com.cynoro.iot.light.pages.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.pages.home.activity.DeviceListEditorActivity
import cn.com.cynoro.iot.light.pages.home.activity.FindBleDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.networkconfig.BleTestKit
import no.nordicsemi.android.mesh.manager.ProvisioningManager
import org.robolectric.Shadows.shadowOf
import standin.lights.LightHost
import standin.lights.MeshLight

/**
 * Lights added as a user adds them to a new install: the lights switched on in range (the cloud knows the secret each
 * was made with), the app started from the launcher (the user may do [first] there), the main screen's add button, then
 * the find screen scanning.
 */
class Adding(cloud: CloudStandIn, vararg lights: MeshLight, first: (MainActivity) -> Unit = {}) {
    val main: MainActivity
    val find: FindBleDeviceActivity

    init {
        val app = Launcher.app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LightHost.install(*lights)
        lights.forEach { cloud.state.deviceSecrets[it.mac.replace(":", "").lowercase()] = it.secret }
        // a new install has no mesh network yet (the BLE layer's singletons outlive a test)
        ProvisioningManager.meshNetwork = null
        ProvisioningManager.provisioningUnicastAddresss.clear()
        main = Launcher.startMain()
        awaitMain { app.filterDeviceList.isNotEmpty() }
        first(main) // what the user does on the main screen before adding
        Launcher.tap(main.findViewById(R.id.iv_add_device))
        find = Launcher.open(FindBleDeviceActivity::class.java, main)
        BleTestKit.idle()
    }

    fun item(light: MeshLight) = find.mDeviceListAdapter!!.data.first { it.searchResult?.device?.address == light.mac }

    /** The find screen's row that shows this light. */
    fun row(light: MeshLight): View {
        val list = find.findViewById<RecyclerView>(R.id.rv_find_ble_device)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_item_device_mac).text == light.mac }
    }

    /** "Add" on the light's row, once it shows with the cloud's product; the row ends added. */
    fun add(light: MeshLight) {
        awaitMain { find.mDeviceListAdapter!!.data.any { it.searchResult?.device?.address == light.mac && it.bleDeviceBean != null } }
        row(light).findViewById<View>(R.id.rl_add).performClick()
        BleTestKit.idle(3_000)
        awaitMain { item(light).addState == 3 && item(light).hasAuthentication }
    }

    /** "Finished": the editor of the new lights (the find screen has left). */
    fun finish(): DeviceListEditorActivity {
        Launcher.tap(find.findViewById(R.id.tv_finished_add))
        return Launcher.open(DeviceListEditorActivity::class.java, find).also { Launcher.destroyFinished() }
    }
}

/**
 * Lights added from the find screen; while the editor shows, the main screen connects to them (the first through its
 * own link, the others through the mesh); the editor's "save" goes back to the main screen.
 */
fun addedLights(cloud: CloudStandIn, vararg lights: MeshLight): MainActivity = Adding(cloud, *lights).run {
    lights.forEach { add(it) }
    val editor = finish()
    runUntil { lights.all { online(it) } }
    Launcher.tap(editor.findViewById(R.id.tv_save))
    Launcher.destroyFinished()
    main
}

/** Two RGB mesh lights, their MACs ending in prefix and their index (each test its own). */
fun twoLamps(prefix: String) = Array(2) { MeshLight("C0:11:22:33:$prefix$it", "Lamp $it", "a1b2c3d4", "00112233445566778899aabbccddeeff") }

/** The light shows online: connected, or reached through the mesh. */
fun online(light: MeshLight): Boolean = saved(light).let { it.onLineState == AppBleDevice.ONLINE_STATE_1 || it.isMeshOnLine == true }

/** The light as the app keeps it. */
fun saved(light: MeshLight): AppBleDevice = AppBleDevicesManager.getInstance().getDevice(light.mac)!!

/** An entry of the main screen's menu (R.id.home_popup_device_manage or _room_manage): the screen it opens. */
fun <T : Activity> fromMenu(main: MainActivity, entry: Int, screen: Class<T>): T {
    Thread.sleep(1_100) // the menu button takes one tap a second
    Launcher.tap(main.findViewById(R.id.iv_device_manager))
    Launcher.tap(shadowOf(Launcher.app).latestPopupWindow.contentView.findViewById(entry))
    return Launcher.open(screen, main)
}

/** Waits out the half-second guard of the app's item taps, running the main looper. */
fun nextTap() = BleTestKit.idle(600)

/** Runs the app (its clock ten times faster than real time: the BLE library waits on its own threads) until done() holds. */
fun runUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The lights in their roles: first the one the app is connected to (the proxy), then those it reaches through the mesh. */
fun byRole(vararg lights: MeshLight) = lights.sortedBy { saved(it).onLineState != AppBleDevice.ONLINE_STATE_1 }
