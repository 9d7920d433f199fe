/*
 * Keeps the room list in memory and stores it as JSON through TPUtils under "room_list". When
 * nothing is stored, it seeds five default rooms with ids 1 to 5 and group addresses 0xD040 to
 * 0xD044. Each method that changes the list then rewrites the whole stored copy. New rooms take
 * the largest id plus one and the first free address from 0xD044 upward, and recommendations and
 * renaming build on the defaults.
 */
package cn.com.cynoro.iot.light.ble

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.iot.light.utils.getCommonContext
import cn.com.cynoro.network.utils.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * 管理房间列表
 */
object RoomManager {
    //房间ID 客厅:1,厨房:2,卧室:3,走廊:4,卫生间:5
    const val ROOM_ID_LIVING = 1
    const val ROOM_ID_KITCHEN = 2
    const val ROOM_ID_BEDROOM = 3
    const val ROOM_ID_CORRIDOR = 4
    const val ROOM_ID_TOILET = 5

    //房间 GroupAddress 客厅:0xD040，厨房:0xD041，卧室:0xD042，走廊:0xD043，卫生间:0xD044
    const val GROUP_ADDRESS_LIVING_ROOM = 0xD040

    const val GROUP_ADDRESS_KITCHEN = 0xD041

    const val GROUP_ADDRESS_BEDROOM = 0xD042

    const val GROUP_ADDRESS_CORRIDOR = 0xD043

    const val GROUP_ADDRESS_TOILET = 0xD044

    //房间自定义组地址区间
    const val MIN_ROOM_GROUP_ADDRESS = 0xD040
    /**
     * The range holds 16 addresses; the five defaults take the first five, and
     * getNexRoomUnicastAddress hands out the others.
     */
    const val MAX_ROOM_GROUP_ADDRESS = 0xD04F
    private var mRoomList = mutableListOf<RoomBean>()

    var mCurrentRoom: RoomBean? = null

    /**
     * Returns the live list, not a copy; updateRoom swaps in a new list, so a reference taken
     * earlier stops seeing later changes.
     */
    fun getRoomList() = mRoomList

    init {
        mRoomList = mutableListOf()
        //从本地读取房间列表
        val jsonType = object : TypeToken<MutableList<RoomBean>>() {}.type
        val jsonList = TPUtils.get(getCommonContext(), "room_list", "")
        mRoomList = SPUtils.readObject("room_list", jsonList, jsonType) ?: mutableListOf()
        if (mRoomList.isEmpty()) {
            // getDefaultRoomList also appends the defaults to the empty current list through
            // addRoom and saves; the list is then replaced by the returned one and saved again.
            mRoomList = getDefaultRoomList()
            saveToLocal()
        }
    }

    /**
     * 得到最大ID 自增得到
     */
    fun getNexRoomId(): Int {
        // Sorting a copy keeps the stored order. With ids 1, 5 and 3 the copy sorts to 1, 3, 5 and
        // the result is 6; an empty list gives 1.
        val roomList = mutableListOf<RoomBean>()
        roomList.addAll(mRoomList)
        if (roomList.size > 1) {
            roomList.sortBy {
                it.id
            }
        }
        return (roomList.lastOrNull()?.id ?: 0) + 1
    }

    /**
     * 从卫生间组地址开始递增，找到第一个未被房间占用的组地址
     */
    fun getNexRoomUnicastAddress(): Int {
        // The scan starts at the toilet address itself, so it returns 0xD044 when no room holds
        // it; with the five defaults stored it returns 0xD045. When all 12 values up to 0xD04F are
        // taken, the exception is thrown.
        loop@ for (temp in GROUP_ADDRESS_TOILET..MAX_ROOM_GROUP_ADDRESS) {
            if (mRoomList.isEmpty()) return temp
            for (bean in mRoomList) {
                if (bean.roomUnicastAddress == temp) {
                    continue@loop
                }
            }
            return temp
        }
        throw Exception("Get RoomUnicastAddress error")
    }

    fun addRoom(room: RoomBean) {
        //to avoid add repeat rooms
        if (mRoomList.none { it.id == room.id }) {
            mRoomList.add(room)
            saveToLocal()
        }
    }

    fun getRoomById(roomId: Int) = mRoomList.firstOrNull { it.id == roomId }

    fun updateRoom(room: RoomBean) {
        // Every entry with the same id is replaced; with no match the list is unchanged but still
        // saved.
        mRoomList = mRoomList.map { if (it.id == room.id) room else it }.toMutableList()
        saveToLocal()
    }


    fun removeById(roomId: Int) {
        mRoomList.firstOrNull { it.id == roomId }?.let {
            mRoomList.remove(it)
        }
        saveToLocal()


    }


    fun resetRooms(rooms: MutableList<RoomBean>) {
        mRoomList.clear()
        mRoomList.addAll(rooms)
        saveToLocal()
    }

    /**
     * 是否存在房间名
     */
    fun notExistRoomName(roomName: String) = mRoomList.none { it.roomName == roomName }

    /**
     * Calling getDefaultRoomList here also re-adds and saves any default room missing from the
     * current list.
     */
    fun hasDefaultRoom(roomId: Int) = getDefaultRoomList().any { it.id == roomId }

    /**
     * 默认房间列表
     */
    private fun getDefaultRoomList(): MutableList<RoomBean> {
        val defaultRoomList = mutableListOf<RoomBean>()
        val livingRoom =
            RoomBean(ROOM_ID_LIVING, getCommonContext().getString(R.string.str_living_room), GROUP_ADDRESS_LIVING_ROOM)
        val kitchen =
            RoomBean(ROOM_ID_KITCHEN, getCommonContext().getString(R.string.str_kitchen), GROUP_ADDRESS_KITCHEN)
        val bedroom =
            RoomBean(ROOM_ID_BEDROOM, getCommonContext().getString(R.string.str_bedroom), GROUP_ADDRESS_BEDROOM)
        val corridor =
            RoomBean(ROOM_ID_CORRIDOR, getCommonContext().getString(R.string.str_corridor), GROUP_ADDRESS_CORRIDOR)
        val toilet = RoomBean(ROOM_ID_TOILET, getCommonContext().getString(R.string.str_toilet), GROUP_ADDRESS_TOILET)

        defaultRoomList.add(livingRoom)
        defaultRoomList.add(kitchen)
        defaultRoomList.add(bedroom)
        defaultRoomList.add(corridor)
        defaultRoomList.add(toilet)

        // Through addRoom, any default whose id is absent from the current list is appended and
        // saved as a side effect.
        addRoom(livingRoom)
        addRoom(kitchen)
        addRoom(bedroom)
        addRoom(corridor)
        addRoom(toilet)
        return defaultRoomList
    }

    /**
     * 推荐房间：默认房间，再以递增的ID和组地址增加更多房间
     */
    fun getRecommendRoom(): List<RoomBean> {
        val list = mutableListOf<RoomBean>()
        list.addAll(getDefaultRoomList())
        var roomId = getNexRoomId()
        // Only this first address is checked against the list; the next two are plain increments.
        // With just the defaults stored, the extras are ids 6, 7 and 8 at 0xD045, 0xD046 and
        // 0xD047.
        var roomUnicastAddress = getNexRoomUnicastAddress()
        list.add(RoomBean(roomId++, getCommonContext().getString(R.string.str_balcony), roomUnicastAddress++))
        list.add(RoomBean(roomId++, getCommonContext().getString(R.string.str_children_room), roomUnicastAddress++))
        list.add(RoomBean(roomId, getCommonContext().getString(R.string.str_cloakroom), roomUnicastAddress))
        return list
    }

    private fun saveToLocal() {
        TPUtils.put(getCommonContext(), "room_list", GsonUtils.formatString(mRoomList))
    }

    //多语言切换
    fun changeRoomLanguage() {
        // Only rooms in the custom range are renamed, and only the five default addresses map to a
        // name; other rooms keep theirs. Nothing is written to storage here.
        val roomInfos =
            mRoomList.filter { it.roomUnicastAddress in MIN_ROOM_GROUP_ADDRESS..MAX_ROOM_GROUP_ADDRESS }
        roomInfos.forEach {
            val roomName = getRoomNameByRoomUnicastAddress(it.roomUnicastAddress)
            if (roomName.isNotEmpty()) {
                it.roomName = roomName
            }

        }

    }

    private fun getRoomNameByRoomUnicastAddress(roomUnicastAddress: Int): String {
        return when (roomUnicastAddress) {
            GROUP_ADDRESS_LIVING_ROOM -> getCommonContext().getString(R.string.str_living_room)
            GROUP_ADDRESS_KITCHEN -> getCommonContext().getString(R.string.str_kitchen)
            GROUP_ADDRESS_BEDROOM -> getCommonContext().getString(R.string.str_bedroom)
            GROUP_ADDRESS_CORRIDOR -> getCommonContext().getString(R.string.str_corridor)
            GROUP_ADDRESS_TOILET -> getCommonContext().getString(R.string.str_toilet)
            else -> ""
        }
    }
}
