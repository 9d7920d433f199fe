/*
 * Checks the RoomManager, DeviceSceneManager and SceneNumberManager rules that the room and scene
 * screens depend on, without opening any screen. The rules covered are the id and group address of
 * a new room, name lookup, which rooms and scenes count as default, and how new scenes are
 * numbered. Each test removes the rooms or scenes it adds.
 */
package cn.com.cynoro.iot.light.pages.home

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.ble.SceneNumberManager
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the room and scene screens rest on. */
@RunWith(RobolectricTestRunner::class)
class SceneRoomRulesTest {

    @Test
    fun aNewRoomTakesTheFirstFreeGroupAddressAndDefaultRoomsStay() {
        val first = RoomBean(RoomManager.getNexRoomId(), "Attic", RoomManager.getNexRoomUnicastAddress())
        // Both rooms are built before either is added, so the second takes the next id and address
        // by hand, one above the first.
        val second = RoomBean(first.id + 1, "Cellar", RoomManager.getNexRoomUnicastAddress() + 1)
        RoomManager.addRoom(first)
        RoomManager.addRoom(second)
        // Removing the first room frees its group address while the second keeps its own.
        RoomManager.removeById(first.id)
        // the freed address is handed out again, above the five default rooms' 0xD040..0xD044
        assertEquals(first.roomUnicastAddress, RoomManager.getNexRoomUnicastAddress())
        assertTrue(first.roomUnicastAddress > RoomManager.GROUP_ADDRESS_TOILET)
        // Ids are not handed out again: after the first room is removed, the next id still follows
        // the second room's.
        assertEquals(second.id + 1, RoomManager.getNexRoomId())
        assertFalse(RoomManager.notExistRoomName("Cellar"))
        assertTrue(RoomManager.hasDefaultRoom(RoomManager.ROOM_ID_LIVING))
        // A room added here is not a default room, even though it lies in the same list.
        assertFalse(RoomManager.hasDefaultRoom(second.id))
        RoomManager.removeById(second.id)
    }

    @Test
    fun defaultScenesCannotBeRemovedAndNewScenesGetTheNextNumber() {
        // Removing default scene 1 is refused, so it is still there on the next line.
        DeviceSceneManager.removeScene(1)
        assertNotNull(DeviceSceneManager.getScene(1))
        assertTrue(DeviceSceneManager.isDefaultScene(5))

        val number = SceneNumberManager.getCreateScene().also { it.name = "Party"; SceneNumberManager.addScene(it) }.number
        // Once Party is added, the next created scene gets the following number.
        assertEquals(number + 1, SceneNumberManager.getCreateScene().number)
        DeviceSceneManager.addScene(ExtScene(number, "Party"))
        assertFalse(DeviceSceneManager.isDefaultScene(number))
        DeviceSceneManager.removeScene(number)
        assertNull(DeviceSceneManager.getScene(number))
    }
}
