package cn.com.cynoro.iot.light.pages.home

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import cloud.CloudStandIn
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.Launcher.app
import cn.com.cynoro.iot.light.Launcher.id
import cn.com.cynoro.iot.light.Launcher.startMain
import cn.com.cynoro.iot.light.Launcher.tap
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.constants.SPConstants
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.DeviceManagerActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.activity.RoomManagerActivity
import cn.com.cynoro.iot.light.pages.home.dialog.AddDeviceGuideDialog
import cn.com.cynoro.iot.light.pages.home.dialog.BlePermissionDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.fragment.PanelFragment
import com.google.android.material.tabs.TabLayout
import android.content.Intent
import cn.com.cynoro.iot.light.activity.MapSelectActivity
import cn.com.cynoro.iot.light.bean.MapSelectResult
import cn.com.cynoro.iot.light.manager.WeatherCacheManager
import cn.com.cynoro.iot.light.network.awaitMain
import com.airbnb.lottie.LottieAnimationView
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

/** The home tab as the launcher opens it. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() {
        cloud = startCloud()
        Launcher.saveDevices()
    }

    @After
    fun tearDown() {
        Launcher.close()
        cloud.stop()
    }

    private fun MainActivity.panel() = supportFragmentManager.findFragmentByTag("home") as PanelFragment

    @Test
    fun homeShowsTheRoomsTheGreetingTheGuideAndTheManagementMenu() {
        RoomManager.addRoom(RoomBean(RoomManager.getNexRoomId(), "Study", RoomManager.getNexRoomUnicastAddress()))
        val main = startMain()
        val home = main.panel().requireView()
        val tabRoom = home.findViewById<TabLayout>(id("tab_room"))
        val tabs = (0 until tabRoom.tabCount).map { tabRoom.getTabAt(it)!!.text.toString() }
        assertEquals(listOf(app.getString(R.string.str_all_device)) + RoomManager.getRoomList().map { it.roomName }, tabs)
        assertTrue("Study" in tabs)

        assertEquals(app.getString(R.string.good_mor), home.findViewById<TextView>(id("tv_hi")).text)
        // The user picks the night theme; the next tab selection applies it.
        TPUtils.put(app, SPConstants.CURRENT_CHECKED_THEM, false)
        TPUtils.put(app, SPConstants.CURRENT_CHECKED_THEM_TYPE, 1)
        tap(main.binding.layoutMainBottom.tvHomeTab)
        assertEquals(app.getString(R.string.good_night), home.findViewById<TextView>(id("tv_hi")).text)
        assertEquals(app.getString(R.string.night_greet), home.findViewById<TextView>(id("tv_greet")).text)

        // The add-device guide shows on the first start only.
        val guide = ShadowDialog.getShownDialogs().filterIsInstance<AddDeviceGuideDialog>().single()
        assertTrue(guide.isShowing)
        tap(guide.findViewById<View>(id("bt_know"))!!)
        assertTrue(TPUtils.get(app, "has_show_know_add_device", false))

        for ((entry, screen) in listOf("home_popup_device_manage" to DeviceManagerActivity::class.java,
            "home_popup_room_manage" to RoomManagerActivity::class.java)) {
            Thread.sleep(1_100) // the menu button takes one tap a second
            tap(home.findViewById(id("iv_device_manager")))
            val menu = shadowOf(app).latestPopupWindow
            assertTrue(menu.isShowing)
            tap(menu.contentView.findViewById(id(entry)))
            assertFalse(menu.isShowing)
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<AddDeviceGuideDialog>().size)
    }

    @Test
    fun bluetoothOffShowsTheTipAndTurningItOnFromTheDialogClearsIt() {
        Launcher.saveDevices(AppBleDevice(macAddress = "C0:11:22:33:44:71", productId = "a1b2c3d4", deviceType = 3))
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        val main = startMain()
        val tips = main.panel().requireView().findViewById<View>(id("rl_permission_tips"))
        assertEquals(View.VISIBLE, tips.visibility)
        assertEquals(app.getString(R.string.str_bluetooth_is_not_turned_on), tips.findViewById<TextView>(id("tv_permission_tips")).text)
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<BlePermissionDialog>().single()
        assertTrue(dialog.isShowing)
        val bleRow = dialog.findViewById<TextView>(id("tv_ble"))!!
        assertEquals(app.getString(R.string.str_set_up), bleRow.text)

        tap(bleRow)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        shadowOf(adapter).setEnabled(true)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        Launcher.idle()
        assertEquals(View.GONE, tips.visibility)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theWeatherCardOpensTheMapAndShowsTheWeatherOfThePickedPlace() {
        val main = startMain()
        val home = main.panel().requireView()
        tap(home.findViewById(id("rl_default_weather")))
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(MapSelectActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putExtra("extra_select_address", MapSelectResult("Shanghai", "People's Square", 31.23, 121.47)))
        val city = home.findViewById<TextView>(id("tv_location_address"))
        awaitMain { city.text == "Shanghai" }
        // The cloud's weather at 31.23, 121.47: haze, 14 degrees, PM2.5 43.
        assertEquals("14", home.findViewById<TextView>(id("tv_temperature_val")).text)
        assertEquals("43", home.findViewById<TextView>(id("tv_pm_level")).text)
        assertEquals(View.VISIBLE, home.findViewById<View>(id("rl_home_weather_has_address")).visibility)
        assertEquals(View.GONE, home.findViewById<View>(id("rl_default_weather")).visibility)
        assertEquals("Haze/images", home.findViewById<LottieAnimationView>(id("home_animation")).imageAssetsFolder)
        assertEquals("Shanghai", WeatherCacheManager.get()!!.city)
    }
}
