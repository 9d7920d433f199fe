package cn.com.cynoro.iot.light.pages.home

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.PanelKit
import cn.com.cynoro.iot.light.pages.home.activity.AddRoomActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.activity.RoomManagerActivity
import cn.com.cynoro.iot.light.pages.home.activity.RoomSettingsActivity
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.networkconfig.BleTestKit
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {
    /**
     * Set fresh in setUp for every test and stopped in tearDown, so each test starts with its own
     * cloud.
     */
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    /**
     * Each test passes its own n, so its two lamps are built from a string ("90:0" or "90:1") that
     * no other test here uses.
     */
    private fun lights(n: Int) = twoLamps("90:$n")

    /** Room management, as the main screen's menu opens it. */
    private fun roomManager(main: MainActivity): RoomManagerActivity =
        fromMenu(main, R.id.home_popup_room_manage, RoomManagerActivity::class.java).also { idleMain() }

    /**
     * The !! throws when the row at that position is not laid out, which is why callers scroll to
     * the row and idle the looper first.
     */
    private fun rowOf(rv: RecyclerView, position: Int): View = rv.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun roomsAreReorderedByDragAndACustomRoomIsDeletedWithItsMeshGroup() {
        // a custom room added from room management first, chosen for both new lights on the add editor, whose save puts
        // them in the room's group
        val lights = lights(0)
        // The lambda given to Adding saves Study through room management and backs out to main.
        // The rest of run adds both lights, works on the device editor and yields main for the
        // remainder of the test.
        val main = Adding(cloud, *lights) { roomManager(it).apply { saveRoom(this, "Study"); onBackPressed() } }.run {
            // Looked up by name so its id and group address are known before the lights are placed
            // in it.
            val study = RoomManager.getRoomList().single { it.roomName == "Study" }
            lights.forEach { add(it) }
            val editor = finish()
            runUntil { lights.all { online(it) } }
            val rows = editor.findViewById<RecyclerView>(R.id.rv_ble_device)
            // The room chips inside each editor row are taken to follow RoomManager's order, so
            // the chip at Study's index in that list is Study's chip.
            val chip = RoomManager.getRoomList().indexOf(study)
            lights.indices.forEach { row ->
                PanelKit.tapRow(rows, row) { it.findViewById<RecyclerView>(R.id.rv_rooms).findViewHolderForAdapterPosition(chip)!!.itemView }
            }
            Launcher.tap(editor.findViewById(R.id.tv_save))
            Launcher.destroyFinished()
            main
        }
        // Runs about 1.5 s of real time so the group subscriptions sent on save reach the lights
        // before they are checked.
        BleTestKit.idle()
        val study = RoomManager.getRoomList().single { it.roomName == "Study" }
        // A room is a mesh group: its roomUnicastAddress is the address the lights subscribe to.
        assertTrue(lights.all { study.roomUnicastAddress in it.subscriptions })

        val activity = roomManager(main)
        val rv = activity.findViewById<RecyclerView>(R.id.rv_room)
        val before = RoomManager.getRoomList().map { it.roomName }
        // The list shows every room RoomManager holds, default rooms included.
        assertEquals(before.size, rv.adapter!!.itemCount)

        // edit mode, then a long press on the second room and a drag above the first one
        activity.findViewById<View>(R.id.iv_title_bar_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the drag as ItemTouchHelper reports it when the second row passes the first (its touch
        // tracking animates on frames that a paused looper never finishes)
        val touchHelper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper keeps its callback in the private field mCallback, so reflection is the
        // only way to reach the app's callback; the test breaks if the RecyclerView library
        // renames the field.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touchHelper) as ItemTouchHelper.Callback
        // Confirms that a drag starts on a long press, the gesture this direct onMove call
        // replaces.
        assertTrue(callback.isLongPressDragEnabled)
        // Row 1 is passed as the dragged holder and row 0 as the target, the same call
        // ItemTouchHelper makes when the second row passes the first.
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(1)!!, rv.findViewHolderForAdapterPosition(0)!!)
        shadowOf(Looper.getMainLooper()).idle()
        // Leaving edit mode is the step after which the assertions below expect the new order in
        // RoomManager and in stored preferences.
        activity.findViewById<View>(R.id.tv_title_bar_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // For example, before = [A, B, C, Study] gives [B, A, C, Study]: only the first two rooms
        // swap.
        val reordered = listOf(before[1], before[0]) + before.drop(2)
        assertEquals(reordered, RoomManager.getRoomList().map { it.roomName })
        // Both sides read the same stored "room_list" string, and the check is that the moved
        // room's name now appears earlier in that text, so the order persists as well.
        assertTrue(TPUtils.get(MyApplication.getInstance(), "room_list", "").indexOf(before[1]) <
                TPUtils.get(MyApplication.getInstance(), "room_list", "").indexOf(before[0]))

        // delete the custom room: edit mode shows its delete icon, the dialog confirms
        activity.findViewById<View>(R.id.iv_title_bar_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Study keeps its index after the swap unless it was one of the first two rooms.
        val studyRow = reordered.indexOf("Study")
        // The view holder exists only once the row is scrolled into view and laid out, which the
        // idle that follows does.
        rv.scrollToPosition(studyRow)
        shadowOf(Looper.getMainLooper()).idle()
        nextTap()
        rowOf(rv, studyRow).findViewById<View>(R.id.iv_delete_room).performClick()
        // The latest dialog is the delete confirmation, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_common_center_dialog_right).performClick()
        // Lets the group removal messages reach the lights before their subscriptions are checked.
        BleTestKit.idle()

        assertFalse(lights.any { study.roomUnicastAddress in it.subscriptions })
        // as a restart reads the saved list
        AppBleDevicesManager.getInstance().removeCache()
        // After the delete, both lights are saved with room id 0 rather than the deleted room's
        // id.
        assertEquals(listOf(0, 0), lights.map { saved(it).roomId })
        assertEquals(null, RoomManager.getRoomById(study.id))
        // The remaining order survives the delete, for example [B, A, C].
        assertEquals(reordered - "Study", roomNames(rv))
    }

    /**
     * Runs only what is already queued on the paused main looper, without letting real time pass,
     * unlike BleTestKit.idle.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the adapter's data rather than the views, so rooms scrolled off screen are counted
     * too.
     */
    private fun roomNames(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as RoomBean).roomName }

    /**
     * Returns the add screen so callers can tell a save that went through, where the screen is
     * finishing, from a refused one, where it stays open. With both name and recommended left
     * null, the field is saved as the screen left it.
     */
    private fun saveRoom(manager: RoomManagerActivity, name: String?, recommended: Int? = null): AddRoomActivity {
        Thread.sleep(1_000) // the add button takes one tap a second
        manager.findViewById<View>(R.id.tv_add_room).performClick()
        idleMain()
        val add = Launcher.open(AddRoomActivity::class.java, manager)
        idleMain()
        val rv = add.findViewById<RecyclerView>(R.id.rv_recommend_room)
        if (recommended != null) rv.findViewHolderForAdapterPosition(recommended)!!.itemView.performClick()
        // The name is set after the suggestion is tapped, so when both are given the typed name is
        // the one saved.
        if (name != null) add.findViewById<EditText>(R.id.et_room_name).setText(name)
        add.findViewById<View>(R.id.tv_title_bar_right).performClick()
        idleMain()
        return add
    }

    @Test
    fun aRoomIsAddedFromARecommendedOrCustomNameAndADuplicateNameIsRefused() {
        val manager = roomManager(Launcher.startMain())
        val rv = manager.findViewById<RecyclerView>(R.id.rv_room)
        val existing = RoomManager.getRoomList().map { it.roomName }
        // the suggestions are the recommended rooms not yet taken (the five default rooms always are)
        val suggested = RoomManager.getRecommendRoom().map { it.roomName }.filter { it !in existing }
        // Read before anything is saved: the first new room must take exactly this id and address,
        // and the next one id + 1 and address + 1.
        val id = RoomManager.getNexRoomId()
        val address = RoomManager.getNexRoomUnicastAddress()

        val first = saveRoom(manager, null, recommended = 0)
        assertEquals(suggested[0], first.findViewById<EditText>(R.id.et_room_name).text.toString())
        assertTrue(first.isFinishing)
        // Compared as whole RoomBean values: id, name and group address together.
        assertEquals(RoomBean(id, suggested[0], address), RoomManager.getRoomById(id))

        assertTrue(saveRoom(manager, "Garage").isFinishing)
        // If getNexRoomId gave n and getNexRoomUnicastAddress gave a, Garage is stored as (n + 1,
        // "Garage", a + 1).
        assertEquals(RoomBean(id + 1, "Garage", address + 1), RoomManager.getRoomById(id + 1))
        // New rooms are appended after the existing ones, in the order they were saved.
        assertEquals(existing + suggested[0] + "Garage", roomNames(rv))

        // the same name again: the screen stays open and nothing is added
        val duplicate = saveRoom(manager, "Garage")
        assertFalse(duplicate.isFinishing)
        // Checked against RoomManager itself, so a refused name is not stored at all.
        assertEquals(existing + suggested[0] + "Garage", RoomManager.getRoomList().map { it.roomName })
    }

    @Test
    fun roomSettingsRenameTheRoomAndMoveALightIntoAndOutOfItsMeshGroup() {
        // two lights added (into the first room): the one reached through the proxy is moved into a room added here
        val lights = lights(1)
        val manager = roomManager(addedLights(cloud, *lights))
        saveRoom(manager, "Office")
        val office = RoomManager.getRoomList().single { it.roomName == "Office" }
        val light = byRole(*lights)[1]
        val rooms = manager.findViewById<RecyclerView>(R.id.rv_room)
        // Found by name in the adapter data, since the row position depends on how many rooms
        // exist.
        val row = roomNames(rooms).indexOf("Office")
        rooms.scrollToPosition(row)
        idleMain()
        nextTap()
        rooms.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val intent = shadowOf(manager).nextStartedActivity

        // setup() takes the activity through create, start and resume.
        var settings = Robolectric.buildActivity(RoomSettingsActivity::class.java, intent).setup().get()
        idleMain()
        // rename
        settings.findViewById<View>(R.id.tv_room_name).performClick()
        idleMain()
        // The latest dialog is the rename dialog opened by tapping the room name.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_edit_device_name).setText("Home office")
        dialog.findViewById<View>(R.id.tv_common_center_dialog_right).performClick()
        idleMain()
        assertEquals("Home office", RoomManager.getRoomById(office.id)!!.roomName)
        // The rename updates both the stored room and the title shown on the screen.
        assertEquals("Home office", settings.findViewById<TextView>(R.id.tv_room_name).text.toString())

        // the light, not in the room, is tapped into it and saved: it joins the room's group
        val notInRoom = settings.findViewById<RecyclerView>(R.id.rv_not_in_room_device)
        nextTap()
        // The light is located by MAC because its position among the lights not in the room is not
        // fixed. A result of -1 makes the view holder lookup return null, and the !! then fails
        // the test.
        val spot = (notInRoom.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as AppBleDevice).macAddress == light.mac }
        notInRoom.findViewHolderForAdapterPosition(spot)!!.itemView.performClick()
        settings.findViewById<View>(R.id.tv_title_bar_right).performClick()
        BleTestKit.idle()
        assertTrue(settings.isFinishing)
        assertTrue(office.roomUnicastAddress in light.subscriptions)
        assertEquals(office.id, saved(light).roomId)

        // and tapped out again: it leaves the group
        settings = Robolectric.buildActivity(RoomSettingsActivity::class.java, intent).setup().get()
        idleMain()
        nextTap()
        settings.findViewById<RecyclerView>(R.id.rv_room_device).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settings.findViewById<View>(R.id.tv_title_bar_right).performClick()
        BleTestKit.idle()
        assertFalse(office.roomUnicastAddress in light.subscriptions)
        // Taking the light out of the room saves it with room id 0.
        assertEquals(0, saved(light).roomId)
    }
}
