package cn.com.cynoro.iot.light.pages.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import java.time.Duration
import cn.com.cynoro.iot.light.pages.home.activity.ScanActivity
import cn.com.cynoro.iot.light.widget.EasyTitleBar
import cn.com.cynoro.iot.light.widget.core.camera.CameraManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import android.widget.EditText
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.pages.home.dialog.EditDeviceNameDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.FindBleDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.activity.QuestionActivity
import cn.com.cynoro.iot.light.pages.home.activity.OneClickProvisioningActivity
import cn.com.cynoro.iot.light.widget.dialog.AddDeviceExitDialog
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.networkconfig.BleTestKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.lights.LightHost
import standin.lights.MeshLight

/** The add-device screens, from the main screen's add button, with stand-in lights and the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {
    private lateinit var cloud: CloudStandIn
    /** Each test's own MACs (the BLE and mesh singletons outlive a test): C0:11:22:33:<test>:<light>. */
    private val test = "%02X".format(0x80 + tests++)
    private fun mac(light: Int) = "C0:11:22:33:$test:0$light"
    private val ceiling = MeshLight(mac(1), "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
    private val desk = MeshLight(mac(2), "Desk", "0e0f1011", "ffeeddccbbaa99887766554433221100")
    /** A light of a product the cloud does not list as addable. */
    private val stranger = MeshLight(mac(3), "Stranger", "deadbeef", "0102030405060708090a0b0c0d0e0f10")

    @Before
    fun setUp() {
        cloud = startCloud()
    }

    @After
    fun tearDown() = cloud.stop()

    private lateinit var adding: Adding
    private val main get() = adding.main

    /** The main screen's add button tapped: the find screen, scanning the lights in range. */
    private fun openFindScreen(vararg lights: MeshLight): FindBleDeviceActivity = Adding(cloud, *lights).also { adding = it }.find

    /**
     * Taps "add all" and opens the one-click screen. The find screen has finished (its rows travel in the intent, as
     * objects here: the shadows' lights answer only the BluetoothDevice objects they were installed with, not copies
     * from a parcel); in Android's order it is stopped and destroyed once the one-click screen is up.
     */
    private fun addAll(find: FindBleDeviceActivity): OneClickProvisioningActivity {
        find.findViewById<View>(R.id.tv_add_all).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(find).nextStartedActivity
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(find)
        return Robolectric.buildActivity(OneClickProvisioningActivity::class.java, intent).setup().get()
            .also { Launcher.destroyFinished() }
    }

    /** The intent that returns to the main screen (the main screen behind may have opened a panel meanwhile). */
    private fun backToMain(activity: Activity): Intent = generateSequence { shadowOf(activity).nextStartedActivity }
        .first { it.component!!.className == MainActivity::class.java.name }

    /** The texts a screen shows, laid out at a phone's size. */
    private fun texts(root: View): List<String> {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2340)
        fun walk(v: View): List<String> = when (v) {
            is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(root)
    }


    private fun rows(activity: Activity, listId: Int = R.id.rv_find_ble_device): List<View> {
        val list = activity.findViewById<RecyclerView>(listId)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The lights in range show with the cloud's product names and photos; one of an unlisted product stays out;
     * "refresh" scans anew.
     */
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

        // the scan ends after a minute; a light switched on since then shows after "refresh"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val late = MeshLight(mac(5), "Late", "0e0f1011", "ffeeddccbbaa99887766554433221100")
        LightHost.install(late)
        val refresh = find.findViewById<View>(R.id.tv_refresh)
        assertEquals(View.VISIBLE, refresh.visibility)
        refresh.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        BleTestKit.idle()
        awaitMain { find.mDeviceListAdapter!!.data.count { it.bleDeviceBean != null } == 3 }
        assertEquals(listOf(ceiling.mac, desk.mac, late.mac), find.mDeviceListAdapter!!.data.mapNotNull { it.searchResult?.device?.address }.sorted())
    }

    private fun row(find: FindBleDeviceActivity, light: MeshLight): View = adding.row(light)

    private fun item(find: FindBleDeviceActivity, light: MeshLight) = adding.item(light)

    private fun key(light: MeshLight) = light.mac.replace(":", "").lowercase()

    /**
     * "add" on a light provisions it into the mesh, saves it, activates it with the cloud and marks it added;
     * a light whose secret does not match fails, and its "add failed" link opens the help for a failed add.
     */
    @Test
    fun addOneLightProvisionsSavesAndActivatesIt() {
        val hall = MeshLight(mac(4), "Hall", "0e0f1011", "0102030405060708090a0b0c0d0e0f10")
        val find = openFindScreen(ceiling, hall)
        cloud.state.deviceSecrets[key(hall)] = "ffeeddccbbaa99887766554433221100"
        awaitMain { find.mDeviceListAdapter!!.data.count { it.bleDeviceBean != null } == 2 }

        row(find, ceiling).findViewById<View>(R.id.rl_add).performClick()
        BleTestKit.idle(3_000)
        awaitMain { item(find, ceiling).addState == 3 && item(find, ceiling).hasAuthentication }
        val saved = AppBleDevicesManager.getInstance().getDevice(ceiling.mac)!!
        assertEquals("RGB light_${test}01", saved.deviceName)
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
        val failureHelp = Robolectric.buildActivity(QuestionActivity::class.java, help).setup().get()
        assertEquals(failureHelp.getString(R.string.str_add_failure), failureHelp.findViewById<EasyTitleBar>(R.id.title_bar).titleTv.text)
    }

    /** A plain light: "add" binds it once the cloud has checked its id and secret, saves it and activates it. */
    @Test
    fun addAPlainLightBindsSavesAndActivatesIt() {
        val lamp = MeshLight(mac(6), "Lamp", "5a5b5c5d", "0a1b2c3d4e5f60718293a4b5c6d7e8f9", plain = true)
        openFindScreen(lamp)
        adding.add(lamp)
        assertEquals(true, lamp.bound)
        assertEquals(listOf("Plain light_${test}06", 0, "5a5b5c5d"), saved(lamp).run { listOf(deviceName, deviceType, productId) })
        assertEquals(mapOf(key(lamp) to "5a5b5c5d"), cloud.state.activated)
    }

    /** Back on the find screen while a light is being added asks first; "cancel" keeps adding it. */
    @Test
    fun backWhileAddingAsksFirst() {
        val find = openFindScreen(ceiling)
        awaitMain { find.mDeviceListAdapter!!.data.any { it.bleDeviceBean != null } }
        row(find, ceiling).findViewById<View>(R.id.rl_add).performClick()
        awaitMain { item(find, ceiling).addState == 1 }
        find.onBackPressed()
        awaitMain { ShadowDialog.getLatestDialog() is CommonCenterDialog }
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(find.getString(R.string.str_cancel_add_device), ask.findViewById<TextView>(R.id.tv_common_center_dialog_msg).text.toString())
        ask.findViewById<View>(R.id.tv_common_center_dialog_left).performClick()
        BleTestKit.idle(3_000)
        awaitMain { item(find, ceiling).addState == 3 }
        assertEquals(ceiling.unicastAddress, AppBleDevicesManager.getInstance().getDevice(ceiling.mac)!!.unicastAddress)
        assertEquals(false, ask.isShowing || find.isFinishing)
    }

    /**
     * "add all" opens the one-click screen, which provisions, saves and activates every found light, each at its
     * own mesh address; back while lights are still being added asks first, back once all are added leaves.
     */
    @Test
    fun addAllProvisionsEveryFoundLight() {
        val hall = MeshLight(mac(4), "Hall", "0e0f1011", "0102030405060708090a0b0c0d0e0f10")
        val porch = MeshLight(mac(5), "Porch", "a1b2c3d4", "f0e0d0c0b0a090807060504030201000")
        val lights = listOf(ceiling, desk, hall, porch)
        val find = openFindScreen(*lights.toTypedArray())
        awaitMain { find.mDeviceListAdapter!!.data.count { it.bleDeviceBean != null } == 4 }
        val oneClick = addAll(find)

        awaitMain { oneClick.mDeviceListAdapter.data.any { it.addState == 1 } }
        oneClick.onBackPressed()
        awaitMain { ShadowDialog.getLatestDialog() is AddDeviceExitDialog }
        ShadowDialog.getLatestDialog().dismiss()
        BleTestKit.idle(3_000)
        awaitMain(30_000) { oneClick.mDeviceListAdapter.data.all { it.addState == 3 } && cloud.state.activated.size == 4 }
        assertEquals(lights.associate { key(it) to it.productId }, cloud.state.activated)
        assertEquals(lights.map { it.mac }, oneClick.mAddSuccessDevice.mapNotNull { it.macAddress }.sorted())
        assertEquals(true, lights.all { it.isProvisioned })
        val saved = lights.map { AppBleDevicesManager.getInstance().getDevice(it.mac)!!.unicastAddress }
        assertEquals(lights.map { it.unicastAddress }, saved)
        assertEquals(4, saved.toSet().size)
        assertEquals(oneClick.getString(R.string.str_finish_add) + "(4)",
            oneClick.findViewById<TextView>(R.id.tv_finished_add).text.toString())

        oneClick.onBackPressed()
        awaitMain { oneClick.isFinishing }
    }

    /** Lights the cloud gives no secret for fail on the one-click screen, one after another, none left waiting. */
    @Test
    fun addAllGoesOnPastLightsTheCloudRefuses() {
        val hall = MeshLight(mac(4), "Hall", "0e0f1011", "0102030405060708090a0b0c0d0e0f10")
        val porch = MeshLight(mac(5), "Porch", "a1b2c3d4", "f0e0d0c0b0a090807060504030201000")
        val find = openFindScreen(ceiling, desk, hall, porch)
        awaitMain { find.mDeviceListAdapter!!.data.count { it.bleDeviceBean != null } == 4 }
        cloud.state.deviceSecrets.clear()
        val oneClick = addAll(find)

        runUntil(30_000) { oneClick.mDeviceListAdapter.data.all { it.addState == 2 } }
        assertEquals(4, oneClick.mDeviceListAdapter.data.size)
    }

    /** The editor's room choice for the light of this entry. */
    private fun chooseRoom(entry: View, room: Int) {
        val rooms = entry.findViewById<RecyclerView>(R.id.rv_rooms)
        rooms.measure(0, 0); rooms.layout(0, 0, 1080, 400)
        (0 until rooms.childCount).map { rooms.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_item_add_device_success_room).text == Launcher.app.getString(room) }
            .performClick()
    }

    /**
     * "finished" opens the editor of the new lights while the main screen connects to them: one blinks when
     * asked, before any rename; renamed (sent through the mesh) and put in the bedroom, the other left in the living
     * room, and saved: each light joins its room's mesh group and the main screen shows the new name.
     */
    @Test
    fun editorIdentifiesRenamesAndPlacesTheNewLights() {
        openFindScreen(ceiling, desk)
        adding.add(ceiling)
        adding.add(desk)
        val editor = adding.finish()
        runUntil { online(ceiling) && online(desk) }
        val entries = rows(editor, R.id.rv_ble_device)
        val entry = entries.first { it.findViewById<TextView>(R.id.tv_item_device_mac).text == ceiling.mac }

        entry.findViewById<View>(R.id.bt_recognize).performClick()
        BleTestKit.idle()
        assertEquals(1 to 0, ceiling.blinks to desk.blinks)
        entry.findViewById<View>(R.id.iv_editor).performClick()
        val dialog = ShadowDialog.getLatestDialog() as EditDeviceNameDialog
        dialog.findViewById<EditText>(R.id.et_edit_device_name)!!.setText("Reading lamp")
        dialog.findViewById<View>(R.id.tv_common_center_dialog_right)!!.performClick()
        chooseRoom(entry, R.string.str_bedroom)
        editor.findViewById<View>(R.id.tv_save).performClick()
        BleTestKit.idle(1_500)

        assertEquals("Reading lamp" to RoomManager.ROOM_ID_BEDROOM, saved(ceiling).deviceName to saved(ceiling).roomId)
        val living = RoomManager.getRoomList().first()
        assertEquals(living.id, saved(desk).roomId)
        assertEquals(listOf(true, true), listOf(RoomManager.GROUP_ADDRESS_BEDROOM in ceiling.subscriptions, living.roomUnicastAddress in desk.subscriptions))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, backToMain(editor).flags)
        assertEquals(true, "Reading lamp" in texts(main.window.decorView))
    }

    /** A camera preview frame (NV21) that shows text as a QR code. */
    private fun qrFrame(text: String, width: Int, height: Int): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) frame[y * width + x] = if (matrix[x, y]) 0 else 255.toByte()
        return frame
    }

    /**
     * The find screen's QR icon opens the scanner; a camera frame showing {"productId": ...} adds a virtual
     * device of that product, named after the cloud's product, and returns to the main screen.
     */
    @Test
    fun qrCodeAddsAVirtualDeviceOfItsProduct() {
        val find = openFindScreen()
        shadowOf(find.application).grantPermissions(Manifest.permission.CAMERA)
        find.findViewById<EasyTitleBar>(R.id.find_device_title_bar).getRightImageView().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(find).nextStartedActivity).setup().get()
        val cameraManager = ScanActivity::class.java.getDeclaredField("cameraManager").apply { isAccessible = true }.get(scan)
        val camera = CameraManager::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(cameraManager) as Camera
        camera.parameters = camera.parameters.apply { setPreviewSize(320, 240) }

        shadowOf(camera).invokePreviewCallback(qrFrame("{\"productId\":\"0e0f1011\"}", 320, 240))
        awaitMain { AppBleDevicesManager.getInstance().getVirtualDevice("0e0f1011") != null }
        val device = AppBleDevicesManager.getInstance().getVirtualDevice("0e0f1011")!!
        assertEquals("Bulb_vde" to 1, device.deviceName to device.deviceType)
        assertEquals("${cloud.url}/files/image/0e0f1011.png", device.photoUrl)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, backToMain(scan).flags)
    }

    /** "device not found" on the find screen opens the help text for a device that is not found. */
    @Test
    fun notFoundOpensItsHelpText() {
        val find = openFindScreen()
        find.findViewById<View>(R.id.tv_device_not_found).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val help = Robolectric.buildActivity(QuestionActivity::class.java, shadowOf(find).nextStartedActivity).setup().get()
        assertEquals(listOf(R.string.str_device_not_found, R.string.str_common_causes_title_tips, R.string.str_no_find_device_one,
            R.string.str_no_find_device_two, R.string.str_no_find_device_three).map { help.getString(it) },
            listOf(help.findViewById<EasyTitleBar>(R.id.title_bar).titleTv.text.toString()) +
                listOf(R.id.title_tips, R.id.tv1, R.id.tv2, R.id.tv3).map { help.findViewById<TextView>(it).text.toString() })
    }

    companion object {
        private var tests = 0
    }
}
