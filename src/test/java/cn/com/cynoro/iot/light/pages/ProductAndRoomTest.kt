package cn.com.cynoro.iot.light.pages

import cloud.CloudStandIn
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.fetchToken
import cn.com.cynoro.iot.light.pages.home.addedLights
import cn.com.cynoro.iot.light.pages.home.byRole
import cn.com.cynoro.iot.light.pages.home.saved
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingRoomActivity
import cn.com.cynoro.iot.light.pages.home.activity.ProductDescActivity
import cn.com.cynoro.networkconfig.BleTestKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class ProductAndRoomTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    /** J24: the product's instructions are listed from the cloud; one opens as a page with its text. */
    @Test
    fun productDescriptionListsAndOpensAnEntry() {
        fetchToken()
        val settings = PanelKit.caller()
        ProductDescActivity.start(settings, "0e0f1011")
        val desc = PanelKit.opened(ProductDescActivity::class.java, settings)
        awaitMain { desc.binding.rvProductDesc.adapter!!.itemCount == 1 }
        PanelKit.tapRow(desc.binding.rvProductDesc, 0)
        val page = PanelKit.opened(BaseWebViewActivity::class.java, desc)
        assertEquals("Tap to switch the bulb; drag to dim it.", page.intent.getStringExtra("extra_load_web_content"))
    }

    /** J25: a light reached through the proxy is moved to another room: saved there and subscribed to the room's mesh address. */
    @Test
    fun deviceIsMovedToAnotherRoom() {
        val lights = Array(2) { MeshLight("C0:11:22:33:88:2${it + 1}", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff") }
        addedLights(cloud, *lights)
        val light = byRole(*lights)[1]
        val settings = PanelKit.caller()
        DeviceSettingRoomActivity.start(settings, saved(light))
        val rooms = PanelKit.opened(DeviceSettingRoomActivity::class.java, settings)
        awaitMain { rooms.mAdapter.itemCount > 1 }
        val room = RoomManager.getRoomList()[1]
        PanelKit.tapRow(rooms.binding.rvDevice, 1)
        PanelKit.tapTitleRight(rooms)
        BleTestKit.idle()
        assertEquals(room.id, saved(light).roomId)
        assertTrue(room.roomUnicastAddress in light.subscriptions)
        assertTrue(rooms.isFinishing)
    }
}
