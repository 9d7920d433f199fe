/*
 * Creates a new room. The title-bar save action checks the typed name against RoomManager, gets
 * the next unicast address and room id, stores a RoomBean, posts RoomUpdateEvent and closes the
 * screen. A wrapping list shows recommended rooms that do not match any existing room. Tapping one
 * copies its name into the input field, but only if that name is still unused.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.databinding.ActivityAddRoomBinding
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.pages.home.adapter.RoomAdapter
import cn.com.cynoro.iot.light.utils.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AddRoomActivity : BaseActivity<ActivityAddRoomBinding>() {
    private val roomAdapter by lazy {
        RoomAdapter()
    }

    override fun getLayoutResId(): Int = R.layout.activity_add_room

    override fun initView() {
        binding.titleBar.setRightText(getString(R.string.str_save))
        binding.titleBar.setOnRightTextClickListener {
            val roomName = binding.etRoomName.text.toString()

            // notExistRoomName is true when no room already uses the name; otherwise a toast is
            // shown and the handler returns before any address or id is requested.
            val existRoomName = RoomManager.notExistRoomName(roomName)
            if (!existRoomName) {
                ToastUtils.showLong(R.string.str_room_name_exist)
                return@setOnRightTextClickListener
            }
            // 分配unicast地址
            val unicastAddressOfRoom = RoomManager.getNexRoomUnicastAddress()
            // Any address above 53327 is rejected, and the room is neither built nor stored.
            if (unicastAddressOfRoom > 53327) {
                ToastUtils.showLong(getString(R.string.str_exceed_max_room))
                return@setOnRightTextClickListener
            }
            // 获取roomId
            val roomId = RoomManager.getNexRoomId()

            val addRoom = RoomBean(roomId, roomName, unicastAddressOfRoom)

            RoomManager.addRoom(addRoom)
            // Posted after addRoom, so subscribers that reload the room list already see the new
            // room.
            EventBus.getDefault().post(RoomUpdateEvent())

            finish()
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
    }

    override fun initData() {
        super.initData()
        initRecommendRoom()
    }

    private fun initRecommendRoom() {
        // A row-direction flex layout that wraps, so recommendation items flow left to right and
        // continue on new lines.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        binding.rvRecommendRoom.layoutManager = layoutManager
        binding.rvRecommendRoom.adapter = roomAdapter

        lifecycleScope.launch {
            val recommendRoom = RoomManager.getRecommendRoom()
            // A recommendation is kept only if no existing room shares its id or its name; for
            // example, a recommended id 3 "Kitchen" is dropped if any room has id 3 or is named
            // "Kitchen".
            val flow = recommendRoom.filter { recommendItem ->
                RoomManager.getRoomList().filter { room ->
                    recommendItem.id == room.id || recommendItem.roomName == room.roomName
                }.isEmpty()
            }
            roomAdapter.setList(flow)
        }

        roomAdapter.setOnItemClickListener { _, _, position ->

            val item = roomAdapter.getItem(position)

            // The name is checked again against the current room list at tap time, rather than
            // relying only on the filter applied when the list was loaded.
            val exitsRoomName = RoomManager.notExistRoomName(item.roomName)
            if (!exitsRoomName) {
                ToastUtils.showLong(R.string.str_room_name_exist)
            } else {
                binding.etRoomName.setText(item.roomName)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AddRoomActivity::class.java))
        }
    }
}
