package cn.com.cynoro.iot.light.pages

import cloud.CloudStandIn
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.pages.home.activity.DeviceListEditorActivity
import cn.com.cynoro.iot.light.pages.home.activity.DeviceManagerActivity
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingRoomActivity
import cn.com.cynoro.iot.light.pages.home.activity.EditorGroupDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.GroupDeviceListActivity
import cn.com.cynoro.iot.light.pages.home.activity.GroupDeviceSettingActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.addedLights
import cn.com.cynoro.iot.light.pages.home.byRole
import cn.com.cynoro.iot.light.pages.home.fromMenu
import cn.com.cynoro.iot.light.pages.home.twoLamps
import android.view.View
import org.robolectric.Shadows.shadowOf
import no.nordicsemi.android.mesh.manager.ProvisioningManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.networkconfig.BleTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    /**
     * n goes into the prefix handed to twoLamps, and every test passes its own n.
     */
    private fun lights(n: Int) = twoLamps("8$n:0")

    /**
     * single fails unless exactly one group device exists, so a test calls this only while it
     * holds one group.
     */
    private fun group(): AppBleDevice = AppBleDevicesManager.instance.getDeviceList().single { AppBleDevice.isGroupDevice(it.deviceType) }

    /** Device management from the main screen's menu. */
    private fun manager(home: MainActivity) = fromMenu(home, R.id.home_popup_device_manage, DeviceManagerActivity::class.java)

    /** The group's members, from its tile on the home grid: its panel's settings button. */
    private fun members(home: MainActivity, group: AppBleDevice): GroupDeviceListActivity {
        // The group is opened by its MAC like a light's tile. The panel's settings button then
        // leads to the member list, checked below, instead of to a light's settings.
        val panel = PanelKit.openPanel(home, group.macAddress!!)
        PanelKit.tapSettingsButton(panel)
        return PanelKit.opened(GroupDeviceListActivity::class.java, panel)
    }

    /** Device management from the main screen: both lights (the proxy and the one behind it) checked, "create group". */
    private fun groupBoth(home: MainActivity): DeviceManagerActivity {
        val manager = manager(home)
        // Rows 0 and 1 are the two lights. The create-group button must show as selected once both
        // are checked.
        PanelKit.tapRow(manager.binding.rvFindBleDevice, 0)
        PanelKit.tapRow(manager.binding.rvFindBleDevice, 1)
        assertTrue(manager.binding.btCreateDeviceGroup.isSelected)
        PanelKit.tap(manager.binding.btCreateDeviceGroup)
        // Lets the group creation's mesh messages reach both lights before the caller checks them.
        BleTestKit.idle()
        return manager
    }

    /** Two lights checked in device management become a mesh group; then everything checked is deleted. */
    @Test
    fun managementCreatesAGroupAndDeletesTheChecked() {
        val (a, b) = lights(3)
        val home = addedLights(cloud, a, b)
        var manager = groupBoth(home)

        val group = group()
        // Membership must show both in the app's group records and in each light's subscriptions
        // to the group's unicast address.
        assertEquals(setOf(a.mac, b.mac), AppGroupDeviceManager.getGroupDeviceListByGroupId(group.groupId).map { it.macAddress }.toSet())
        assertTrue(group.unicastAddress!! in a.subscriptions && group.unicastAddress!! in b.subscriptions)
        // After creation, the manager goes on to the device list editor.
        assertEquals(DeviceListEditorActivity::class.java.name, PanelKit.opened(DeviceListEditorActivity::class.java, manager).javaClass.name)

        manager = manager(home)
        // cbDeleteAll checks every device, the new group included. After the confirm, the cache
        // must be empty and neither light provisioned.
        manager.binding.cbDeleteAll.isChecked = true
        PanelKit.tapTitleRight(manager)
        PanelKit.confirmDialog()
        BleTestKit.idle()
        assertTrue(AppBleDevicesManager.instance.cacheDeviceList.isEmpty())
        assertFalse(a.isProvisioned || b.isProvisioned)
    }

    /** A group is created from a light's settings with a second light, then edited: the second light leaves it. */
    @Test
    fun groupIsCreatedAndEdited() {
        val added = lights(4)
        val home = addedLights(cloud, *added)
        // the settings of the proxy; the second light, reached through it, is added and later taken out
        val (a, b) = byRole(*added)
        // Reduces each device to MAC, name and online state, so the comparison with the snapshot
        // ignores every other field.
        val lights = { list: List<AppBleDevice> -> list.map { Triple(it.macAddress, it.deviceName, it.onLineState) } }
        val lightsBefore = lights(AppBleDevicesManager.instance.getDeviceList())
        val settings = PanelKit.openSettings(PanelKit.openPanel(home, a))
        PanelKit.tap(settings.binding.btCreateGroup)
        var editor = PanelKit.opened(EditorGroupDeviceActivity::class.java, settings)
        // In rvCanAdd a row's iv_device_delete icon adds that light to the group, and in
        // rvCanDelete the same id takes a member out.
        PanelKit.tapInRow(editor.binding.rvCanAdd, 0, R.id.iv_device_delete)
        // the first light taken out and put back renames no light
        PanelKit.tapInRow(editor.binding.rvCanDelete, 0, R.id.iv_device_delete)
        PanelKit.tapInRow(editor.binding.rvCanAdd, 0, R.id.iv_device_delete)
        PanelKit.tapTitleRight(editor)
        BleTestKit.idle()
        val group = group()
        // The group's own entry is filtered out, so only the lights are compared with the snapshot
        // taken before grouping.
        assertEquals(lightsBefore, lights(AppBleDevicesManager.instance.cacheDeviceList).filter { it.first != group.macAddress })
        assertEquals(setOf(a.mac, b.mac), AppGroupDeviceManager.getGroupDeviceListByGroupId(group.groupId).map { it.macAddress }.toSet())
        assertTrue(group.unicastAddress!! in b.subscriptions)
        PanelKit.opened(DeviceListEditorActivity::class.java, editor)

        val groupList = members(home, group)
        PanelKit.tap(groupList.binding.llAllowAddDevice)
        editor = PanelKit.opened(EditorGroupDeviceActivity::class.java, groupList)
        // b's row is found by MAC, because the rows of rvCanDelete are indexed as the group's
        // member list and b need not come first.
        val memberB = AppGroupDeviceManager.getGroupDeviceListByGroupId(group.groupId).indexOfFirst { it.macAddress == b.mac }
        PanelKit.tapInRow(editor.binding.rvCanDelete, memberB, R.id.iv_device_delete)
        BleTestKit.idle()
        assertEquals(listOf(a.mac), AppGroupDeviceManager.getGroupDeviceListByGroupId(group.groupId).map { it.macAddress })
        // Only b loses the group address, and a, still a member, keeps it.
        assertFalse(group.unicastAddress!! in b.subscriptions)
        assertTrue(group.unicastAddress!! in a.subscriptions)
    }

    /** A light added in the editor and then removed as the group's last member leaves the mesh group too. */
    @Test
    fun lastMemberAddedInTheEditorLeavesTheMeshGroup() {
        val added = lights(6)
        val home = addedLights(cloud, *added)
        val (a, b) = byRole(*added)
        val settings = PanelKit.openSettings(PanelKit.openPanel(home, a))
        PanelKit.tap(settings.binding.btCreateGroup)
        var editor = PanelKit.opened(EditorGroupDeviceActivity::class.java, settings)
        // Saving with no row added creates the group with only the proxy light in it.
        PanelKit.tapTitleRight(editor)
        BleTestKit.idle()
        val group = group()
        val address = group.unicastAddress!!
        PanelKit.opened(DeviceListEditorActivity::class.java, editor)

        val groupList = members(home, group)
        PanelKit.tap(groupList.binding.llAllowAddDevice)
        editor = PanelKit.opened(EditorGroupDeviceActivity::class.java, groupList)
        PanelKit.tapInRow(editor.binding.rvCanAdd, 0, R.id.iv_device_delete)
        BleTestKit.idle()
        // A light added from the member editor is subscribed at once, after one idle.
        assertTrue(address in b.subscriptions)
        // Both members are taken out in turn from row 0. A confirm dialog is answered only for the
        // second removal, which leaves the group empty and then deletes the whole group.
        PanelKit.tapInRow(editor.binding.rvCanDelete, 0, R.id.iv_device_delete)
        BleTestKit.idle()
        PanelKit.tapInRow(editor.binding.rvCanDelete, 0, R.id.iv_device_delete)
        PanelKit.confirmDialog()
        BleTestKit.idle()
        assertTrue(AppBleDevicesManager.instance.getDeviceList().none { AppBleDevice.isGroupDevice(it.deviceType) })
        assertFalse(address in a.subscriptions || address in b.subscriptions)
    }

    /** A group's members are listed; in its settings it is renamed, moved to a room and deleted. */
    @Test
    fun groupMembersRenameRoomAndDelete() {
        val (a, b) = lights(5)
        val home = addedLights(cloud, a, b)
        PanelKit.opened(DeviceListEditorActivity::class.java, groupBoth(home)).onBackPressed() // the new group's editor left
        val group = group()
        val address = group.unicastAddress!!

        val members = members(home, group)
        // The member list fills asynchronously, so the test waits for both rows before going on.
        awaitMain { members.binding.rvList.adapter!!.itemCount == 2 }
        PanelKit.tap(members.findViewById(R.id.iv_title_bar_right))
        val settings = PanelKit.opened(GroupDeviceSettingActivity::class.java, members)

        PanelKit.tap(settings.binding.tvGroupDeviceName)
        PanelKit.confirmDialog("Living")
        assertEquals("Living", settings.binding.tvGroupDeviceName.text.toString())
        assertEquals("Living", AppBleDevicesManager.instance.getDevice(group.macAddress!!)!!.deviceName)
        // The new name must also reach the mesh network's group, found by its address, and not
        // only the app's record.
        assertEquals("Living", ProvisioningManager.meshNetwork!!.groups.single { it.address == address }.name)

        PanelKit.tap(settings.binding.rlSettingDeviceRoom)
        val rooms = PanelKit.opened(DeviceSettingRoomActivity::class.java, settings)
        // The room list loads asynchronously, and at least two rooms are needed because row 1 is
        // picked.
        awaitMain { rooms.mAdapter.itemCount > 1 }
        PanelKit.tapRow(rooms.binding.rvDevice, 1)
        PanelKit.tapTitleRight(rooms)
        awaitMain { settings.binding.tvRoomName.visibility == View.VISIBLE }
        // Row 1 of the screen is the room at index 1 of RoomManager's list.
        assertEquals(RoomManager.getRoomList()[1].roomName, settings.binding.tvRoomName.text.toString())

        PanelKit.tap(settings.binding.btDelete)
        PanelKit.confirmDialog()
        BleTestKit.idle()
        assertTrue(AppBleDevicesManager.instance.getDeviceList().none { AppBleDevice.isGroupDevice(it.deviceType) })
        assertFalse(address in a.subscriptions || address in b.subscriptions)
        // After the group is deleted, the settings screen starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}
