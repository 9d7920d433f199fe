package cn.com.cynoro.iot.light.pages.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import org.robolectric.android.controller.ActivityController
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.fetchToken
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.FindBleDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.activity.QuestionActivity
import cn.com.cynoro.iot.light.pages.home.activity.OneClickProvisioningActivity
import cn.com.cynoro.iot.light.widget.dialog.AddDeviceExitDialog
import org.robolectric.shadows.ShadowDialog
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.networkconfig.BleTestKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.lights.LightHost
import standin.lights.MeshLight

/** The add-device screens (J15-J20), from the main screen's add button, with stand-in lights and the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {
    private lateinit var cloud: CloudStandIn
    private val ceiling = MeshLight("C0:11:22:33:88:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
    private val desk = MeshLight("C0:11:22:33:88:02", "Desk", "0e0f1011", "ffeeddccbbaa99887766554433221100")
    /** A light of a product the cloud does not list as addable. */
    private val stranger = MeshLight("C0:11:22:33:88:03", "Stranger", "deadbeef", "0102030405060708090a0b0c0d0e0f10")

    @Before
    fun setUp() {
        cloud = startCloud()
        fetchToken()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() = cloud.stop()

    /** The main screen (which loads the allow-list), its add button tapped: the find screen, scanning. */
    private fun openFindScreen(vararg lights: MeshLight): FindBleDeviceActivity {
        LightHost.install(*lights)
        lights.forEach { cloud.state.deviceSecrets[it.mac.replace(":", "").lowercase()] = it.secret }
        BleTestKit.startApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitMain { MyApplication.getInstance().filterDeviceList.isNotEmpty() }
        main.findViewById<View>(R.id.iv_add_device).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(main).nextStartedActivity
        findScreen = Robolectric.buildActivity(FindBleDeviceActivity::class.java, intent).setup()
        BleTestKit.idle()
        return findScreen.get()
    }

    private lateinit var findScreen: ActivityController<FindBleDeviceActivity>


    private fun rows(activity: Activity, listId: Int = R.id.rv_find_ble_device): List<View> {
        val list = activity.findViewById<RecyclerView>(listId)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** J15: the lights in range show with the cloud's product names and photos; one of an unlisted product stays out. */
    @Test
    fun scanListsTheLightsWithTheCloudsNamesAndPhotos() {
        val find = openFindScreen(ceiling, desk, stranger)
        awaitMain { find.mDeviceListAdapter!!.data.count { it.bleDeviceBean != null } == 2 }
        val shown = rows(find).map {
            Triple(it.findViewById<TextView>(R.id.tv_item_device_name).text.toString(),
                it.findViewById<TextView>(R.id.tv_item_device_mac).text.toString(),
                it.findViewById<View>(R.id.iv_ble).tag)
        }.sortedBy { it.second }
        assertEquals(listOf(
            Triple("RGB light", ceiling.mac, "${cloud.url}/files/image/a1b2c3d4.png"),
            Triple("Bulb", desk.mac, "${cloud.url}/files/image/0e0f1011.png")
        ), shown)
    }

    /** The row of the find screen that shows this light. */
    private fun row(find: FindBleDeviceActivity, light: MeshLight): View =
        rows(find).first { it.findViewById<TextView>(R.id.tv_item_device_mac).text == light.mac }

    private fun item(find: FindBleDeviceActivity, light: MeshLight) =
        find.mDeviceListAdapter!!.data.first { it.searchResult?.device?.address == light.mac }

    private fun key(light: MeshLight) = light.mac.replace(":", "").lowercase()

    /**
     * J16: "add" on a light provisions it into the mesh, saves it, activates it with the cloud and marks it added;
     * a light whose secret does not match fails, and its "add failed" link opens the help for a failed add.
     */
    @Test
    fun addOneLightProvisionsSavesAndActivatesIt() {
        val hall = MeshLight("C0:11:22:33:88:04", "Hall", "0e0f1011", "0102030405060708090a0b0c0d0e0f10")
        val find = openFindScreen(ceiling, hall)
        cloud.state.deviceSecrets[key(hall)] = "ffeeddccbbaa99887766554433221100"
        awaitMain { find.mDeviceListAdapter!!.data.count { it.bleDeviceBean != null } == 2 }

        row(find, ceiling).findViewById<View>(R.id.rl_add).performClick()
        BleTestKit.idle(3_000)
        awaitMain { item(find, ceiling).addState == 3 && item(find, ceiling).hasAuthentication }
        val saved = AppBleDevicesManager.getInstance().getDevice(ceiling.mac)!!
        assertEquals("RGB light_8801", saved.deviceName)
        assertEquals(3, saved.deviceType)
        assertEquals(ceiling.unicastAddress, saved.unicastAddress)
        assertEquals(mapOf(key(ceiling) to "a1b2c3d4"), cloud.state.activated)
        assertEquals(View.VISIBLE, find.findViewById<View>(R.id.tv_finished_add).visibility)

        row(find, hall).findViewById<View>(R.id.rl_add).performClick()
        BleTestKit.idle(3_000)
        awaitMain { item(find, hall).addState == 2 }
        assertEquals(false, hall.isProvisioned)
        val failLink = row(find, hall).findViewById<View>(R.id.tv_add_fail)
        assertEquals(View.VISIBLE, failLink.visibility)
        failLink.performClick()
        val help = shadowOf(find).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, help.component!!.className)
        assertEquals(1, help.getIntExtra("extra_type", 0))
    }

    /**
     * J17: "add all" opens the one-click screen, which provisions, saves and activates every found light; back while
     * lights are still being added asks first, back once all are added leaves.
     */
    @Test
    fun addAllProvisionsEveryFoundLight() {
        val find = openFindScreen(ceiling, desk)
        awaitMain { find.mDeviceListAdapter!!.data.count { it.bleDeviceBean != null } == 2 }
        find.findViewById<View>(R.id.tv_add_all).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(find).nextStartedActivity
        // the find screen has finished (its rows travel in the intent, as objects here: the shadows' lights answer
        // only the BluetoothDevice objects they were installed with, not copies from a parcel)
        findScreen.pause().stop().destroy()
        val oneClick = Robolectric.buildActivity(OneClickProvisioningActivity::class.java, intent).setup().get()

        awaitMain { oneClick.mDeviceListAdapter.data.any { it.addState == 1 } }
        oneClick.onBackPressed()
        awaitMain { ShadowDialog.getLatestDialog() is AddDeviceExitDialog }
        ShadowDialog.getLatestDialog().dismiss()
        BleTestKit.idle(3_000)
        awaitMain { oneClick.mDeviceListAdapter.data.all { it.addState == 3 } && cloud.state.activated.size == 2 }
        assertEquals(mapOf(key(ceiling) to "a1b2c3d4", key(desk) to "0e0f1011"), cloud.state.activated)
        assertEquals(listOf(ceiling.mac, desk.mac), oneClick.mAddSuccessDevice.mapNotNull { it.macAddress }.sorted())
        assertEquals(true, ceiling.isProvisioned && desk.isProvisioned)
        assertEquals(oneClick.getString(R.string.str_finish_add) + "(2)",
            oneClick.findViewById<TextView>(R.id.tv_finished_add).text.toString())

        oneClick.onBackPressed()
        awaitMain { oneClick.isFinishing }
    }
}
