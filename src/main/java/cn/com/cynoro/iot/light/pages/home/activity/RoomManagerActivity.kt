/*
 * Lists the saved rooms and lets the user open, reorder or delete them. Tapping the title bar's
 * right icon enters edit mode, which shows delete icons and turns on long-press drag. Tapping the
 * right text leaves edit mode and, if a drag happened, saves the new order and posts a
 * RoomUpdateEvent. Deleting a room first frees its devices and removes the mesh group, then
 * updates the list. Drags change the adapter's data list in place. The two flags hold the edit
 * state between these handlers.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.databinding.ActivityRoomManagerBinding
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.adapter.RoomManagerAdapter
import cn.com.cynoro.iot.light.utils.deleteRoom
import cn.com.cynoro.iot.light.utils.setNbOnItemChildClickListener
import cn.com.cynoro.iot.light.utils.setNbOnItemClickListener
import cn.com.cynoro.iot.light.widget.dialog.TestCommonCenterDialog
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.tool.utils.DebounceHelper
import com.gyf.immersionbar.ImmersionBar
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 房间管理
 */
@BindEventBus
class RoomManagerActivity : BaseActivity<ActivityRoomManagerBinding>() {
    /**
     * Set to true by any drag in onMove. The right-text handler reads it to decide whether the
     * reordered list must be saved through RoomManager.resetRooms.
     */
    private var hasEditor = false
    /**
     * Edit-mode switch that drives both the adapter's delete icons and the touch helper's
     * isLongPressDragEnabled.
     */
    private var isOpenLongPressDragEnabled = false
    private val mAdapter: RoomManagerAdapter by lazy {
        RoomManagerAdapter()
    }

    companion object {
        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, RoomManagerActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initStatusBar() {
        // Skin value 1 gives a white status bar with dark font; any other value gives a black bar
        // with light font.
        ImmersionBar.with(this).statusBarColor(
            if (QDSkinManager.getCurrentSkin() == 1) R.color.white else R.color.black
        )
            .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1)
            .init()
    }

    override fun initData() {
        super.initData()
        val roomList = RoomManager.getRoomList()
        mAdapter.setList(roomList)
        // The add-room view is shown only while at least one room exists.
        binding.tvAddRoom.isVisible = roomList.isNotEmpty()
    }

    override fun initView() {
        // Skin value 1 styles the title bar white with black text and a black back icon; any other
        // value styles it black with white text and icon.
        if (QDSkinManager.getCurrentSkin() == 1) {
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.white))
            binding.titleBar.setRightTextColor(ContextCompat.getColor(this, R.color.black))
        } else {
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.black))
            binding.titleBar.setRightTextColor(ContextCompat.getColor(this, R.color.white))
        }
        // Registers the delete icon as a child view, so taps on it go to the child-click listener
        // below rather than the item listener.
        mAdapter.addChildClickViewIds(R.id.iv_delete_room)
        binding.rvRoom.adapter = mAdapter
        setItemTouchHelper()
        mAdapter.setNbOnItemClickListener { _, _, i ->
            RoomSettingsActivity.start(this, mAdapter.data[i])
        }
        mAdapter.setNbOnItemChildClickListener { _, v, i ->
            if (v.id == R.id.iv_delete_room) {
                showDeleteTips(i)
            }
        }
        // Enters edit mode. The full refresh redraws every row so each one shows its delete icon,
        // and the right side switches to the complete text.
        binding.titleBar.setOnRightIconClickListener {
            isOpenLongPressDragEnabled = true
            mAdapter.isShowDelete = isOpenLongPressDragEnabled
            binding.titleBar.setRightText(getString(R.string.str_complete))
            mAdapter.isOpenLongPressDragEnabled = isOpenLongPressDragEnabled
            mAdapter.notifyDataSetChanged()
        }
        // Leaves edit mode and restores the edit icon. The order is saved only when a drag has
        // happened since editing began.
        binding.titleBar.setOnRightTextClickListener {
            isOpenLongPressDragEnabled = false
            mAdapter.isShowDelete = isOpenLongPressDragEnabled
            mAdapter.isOpenLongPressDragEnabled = isOpenLongPressDragEnabled
            mAdapter.notifyDataSetChanged()
            binding.titleBar.setRightDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_room_editor))
            if (hasEditor) {
                // Saves the adapter list as it stands, which onMove has already reordered in
                // place.
                RoomManager.resetRooms(mAdapter.data)
                EventBus.getDefault().post(RoomUpdateEvent())
            }
        }
        DebounceHelper.click(binding.tvAddRoom, 1L) { AddRoomActivity.start(this) }

    }

    /**
     * 长按拖拽
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setItemTouchHelper() {
        // The callback reads isOpenLongPressDragEnabled on each long press, so toggling the flag
        // turns dragging on or off without reattaching the helper.
        val helper: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {

            override fun isLongPressDragEnabled(): Boolean {
                return isOpenLongPressDragEnabled
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Swipe directions are declared, but isItemViewSwipeEnabled returns false, so only
                // up and down dragging takes effect.
                return makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Any move marks the list as edited, even if the row is later dragged back to
                // where it started.
                hasEditor = true
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                // Swaps the two neighbouring rows as the dragged row crosses them. For example,
                // dragging A down in [A,B,C] swaps positions 0 and 1 to give [B,A,C], then 1 and 2
                // to give [B,C,A].
                Collections.swap(mAdapter.data, fromPosition, toPosition)
                mAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

        }
        ItemTouchHelper(helper).attachToRecyclerView(binding.rvRoom)
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_room_manager
    }

    /**
     * 显示删除弹框
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showDeleteTips(position: Int) {
        // Takes the room when the dialog is built. The same position is used later to remove the
        // row after the deletion finishes.
        val item = mAdapter.data[position]
        val dialog = TestCommonCenterDialog(this)
        val tipStr = getString(R.string.str_confirm_delete_room_format, item.roomName)
        dialog.setDialogTitle(tipStr)
        dialog.setMessage(R.string.str_delete_room_msg_tips)
        dialog.setLeftBtn(R.string.str_cancel, object : TestCommonCenterDialog.OnDialogBtnClickListener {
            override fun onBtnClick(dialog: Dialog?, view: View?) {
                dialog?.dismiss()
            }
        })
        dialog.setRightBtn(R.string.str_confirm, object : TestCommonCenterDialog.OnDialogBtnClickListener {
            override fun onBtnClick(dialog: Dialog?, view: View?) {
                dialog?.dismiss()
                showLoadingDialog()
                lifecycleScope.launch {
                    //查找此房间内所有的设备，并去掉分组
                    val roomDevices = AppBleDevicesManager.getInstance().getDeviceList()
                        .filter { item.id == it.roomId }
                    //解除设备的分组
                    val addressList = roomDevices.map { device ->
                        device.roomId = 0
                        // Each device in the room has its roomId reset to 0 and is saved. The map
                        // keeps each device's unicastAddress for the group delete command.
                        AppBleDevicesManager.getInstance().updateDevice(device)
                        device.unicastAddress
                    }
                    // Sends the group delete through the proxy mesh device, or through the room's
                    // first device if there is no proxy. If neither exists, no BLE command is
                    // sent, but the room is still deleted below.
                    var device = AppBleDevicesManager.getInstance().proxyMeshDevice
                    if (device == null) {
                        device = roomDevices.firstOrNull()
                    }
                    device?.run {
                        // macAddress is force-unwrapped, so a chosen device without a MAC address
                        // throws here.
                        BleManager.getInstance.deleteGroup(
                            macAddress!!,
                            item.roomUnicastAddress,
                            addressList,
                            true
                        )
                    }
                    //去掉分组
                    deleteRoom(item)
                    // Closes the loading dialog and removes the row on the main thread, then
                    // notifies subscribers that the rooms have changed.
                    withContext(Dispatchers.Main) {
                        dismissLoadingDialog()
                        mAdapter.data.removeAt(position)
                        mAdapter.notifyItemRemoved(position)
                        EventBus.getDefault().post(RoomUpdateEvent())
                    }

                }
            }
        })
        dialog.show()

    }

    /**
     * An event without a roomBean reloads the whole list from RoomManager. An event with a
     * roomBean replaces only the row whose id matches it. If no id matches, the rows stay the
     * same.
     */
    @Subscribe
    fun onRoomUpdateEvent(event: RoomUpdateEvent) {
        if (event.roomBean == null) {
            val roomList = RoomManager.getRoomList()
            mAdapter.setList(roomList)
            binding.tvAddRoom.isVisible = roomList.isNotEmpty()
        } else {
            val roomList = mAdapter.data.map {
                if (it.id == event.roomBean.id) {
                    event.roomBean
                } else {
                    it
                }
            }
            mAdapter.setList(roomList)
        }

    }

}
