package cn.com.cynoro.iot.light.pages

import cloud.CloudStandIn
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingRoomActivity
import cn.com.cynoro.iot.light.pages.home.activity.ProductDescActivity
import cn.com.cynoro.iot.light.pages.home.addedLights
import cn.com.cynoro.iot.light.pages.home.saved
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

    /** The settings of a light added from the find screen, opened from its panel. */
    private fun settingsOf(light: MeshLight) = PanelKit.openSettings(PanelKit.openPanel(addedLights(cloud, light), light))

    /** The product's instructions are listed from the cloud; one opens as a page with its text. */
    @Test
    fun productDescriptionListsAndOpensAnEntry() {
        val settings = settingsOf(MeshLight("C0:11:22:33:88:22", "Bulb", "0e0f1011", "00112233445566778899aabbccddeeff"))
        PanelKit.tap(settings.binding.rlProductDesc)
        val desc = PanelKit.opened(ProductDescActivity::class.java, settings)
        awaitMain { desc.binding.rvProductDesc.adapter!!.itemCount == 1 }
        PanelKit.tapRow(desc.binding.rvProductDesc, 0)
        val page = PanelKit.opened(BaseWebViewActivity::class.java, desc)
        // The entry reaches the page as text in extra_load_web_content, not as a URL.
        assertEquals("Tap to switch the bulb; drag to dim it.", page.intent.getStringExtra("extra_load_web_content"))
    }

    /** A light is moved to another room: saved there and subscribed to the room's mesh address. */
    @Test
    fun deviceIsMovedToAnotherRoom() {
        val light = MeshLight("C0:11:22:33:88:21", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val settings = settingsOf(light)
        PanelKit.tap(settings.binding.llSettingDeviceRoom)
        val rooms = PanelKit.opened(DeviceSettingRoomActivity::class.java, settings)
        // Waiting for more than one row makes index 1 exist; the test takes row 1 of the adapter
        // to be RoomManager's room at index 1, so both must list rooms in the same order.
        awaitMain { rooms.mAdapter.itemCount > 1 }
        val room = RoomManager.getRoomList()[1]
        PanelKit.tapRow(rooms.binding.rvDevice, 1)
        PanelKit.tapTitleRight(rooms)
        // Idling lets the save and the BLE subscription finish before the checks.
        BleTestKit.idle()
        assertEquals(room.id, saved(light).roomId)
        // The room's unicast address must appear among the simulated light's subscriptions, so the
        // move was also sent over the mesh.
        assertTrue(room.roomUnicastAddress in light.subscriptions)
        assertTrue(rooms.isFinishing)
    }
}
