/*
 * Lets the user choose which BLE devices belong to a room and rename it, using two lists: devices
 * currently in the room and all other devices. initData splits the device list by roomId and keeps
 * the room's original members in mCurrentRoomDevices. Taps move rows between the two adapters, and
 * the title-bar action compares the room list against that original set to remove and reassign
 * devices before posting RoomUpdateEvent and finishing. mRoomBean comes from the intent and is
 * read by initView and initData, so it must be set first. Online and offline events from EventBus
 * update the matching row in whichever list holds it.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.databinding.ActivityRoomSettingsBinding
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.pages.home.adapter.RoomDeviceSettingAdapter
import cn.com.cynoro.iot.light.pages.home.dialog.EditDeviceNameDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice.Companion.isMeshDevice
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice.Companion.isMeshOffLine
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.removeRoomDevice
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.tool.utils.DebounceHelper
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class RoomSettingsActivity : BaseActivity<ActivityRoomSettingsBinding>() {

    /**
     * Adapter for devices in the room; initView sets isSelfRoom on it, which the other adapter
     * leaves unset.
     */
    private val mRoomDeviceAdapter: RoomDeviceSettingAdapter by lazy {
        RoomDeviceSettingAdapter()
    }

    /**
     * Adapter for devices outside this room; its rows move into the room list when tapped.
     */
    private val mNotInRoomDeviceAdapter: RoomDeviceSettingAdapter by lazy {
        RoomDeviceSettingAdapter()
    }
    private lateinit var mRoomBean: RoomBean
    /**
     * Room members as loaded in initData, kept unchanged as the baseline that the save action
     * compares the edited list against.
     */
    private lateinit var mCurrentRoomDevices: List<AppBleDevice>

    override fun initIntentData() {
        super.initIntentData()
        // The key "room_bean" matches the extra written by start().
        mRoomBean = intent.getSerializableExtra("room_bean") as RoomBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_room_settings
    }

    override fun initView() {
        mRoomDeviceAdapter.isSelfRoom = true
        mRoomDeviceAdapter.addChildClickViewIds(R.id.cl_operation)
        binding.rvRoomDevice.adapter = mRoomDeviceAdapter
        // Tapping a room row moves that device to the end of the not-in-room list; a mesh device
        // that is offline is refused with a toast and stays where it is.
        mRoomDeviceAdapter.setOnItemClickListener { _, _, position ->
            val bleDevice = mRoomDeviceAdapter.data[position]
            if (isMeshDevice(bleDevice.deviceType) && isMeshOffLine(bleDevice.onLineState, bleDevice.isMeshOnLine)) {
                ToastUtils.showCenterLong(getString(R.string.str_device_offline_not_remove))
                return@setOnItemClickListener
            }
            mRoomDeviceAdapter.data.removeAt(position)
            mRoomDeviceAdapter.notifyItemRemoved(position)
            mNotInRoomDeviceAdapter.data.add(bleDevice)
            mNotInRoomDeviceAdapter.notifyItemInserted(mNotInRoomDeviceAdapter.data.size - 1)
        }

        mNotInRoomDeviceAdapter.addChildClickViewIds(R.id.cl_operation)
        binding.rvNotInRoomDevice.adapter = mNotInRoomDeviceAdapter

        // Mirror of the room-list handler: the tapped device moves to the end of the room list,
        // unless it is an offline mesh device.
        mNotInRoomDeviceAdapter.setOnItemClickListener { _, _, position ->
            val bleDevice = mNotInRoomDeviceAdapter.data[position]
            if (isMeshDevice(bleDevice.deviceType) && isMeshOffLine(bleDevice.onLineState, bleDevice.isMeshOnLine)) {
                ToastUtils.showCenterLong(getString(R.string.str_device_offline_not_add_to_room))
                return@setOnItemClickListener
            }
            mNotInRoomDeviceAdapter.data.removeAt(position)
            mNotInRoomDeviceAdapter.notifyItemRemoved(position)
            mRoomDeviceAdapter.data.add(bleDevice)
            mRoomDeviceAdapter.notifyItemInserted(mRoomDeviceAdapter.data.size - 1)
        }
        binding.titleBar.setOnRightTextClickListener {
            // The save action runs in lifecycleScope and shows a loading dialog until the
            // main-thread block at the end dismisses it.
            showLoadingDialog()
            lifecycleScope.launch {
                val meshDevice = AppBleDevicesManager.instance.proxyMeshDevice
                //1、判断当前房间所有设备是否被移除
                if (mRoomDeviceAdapter.data.isEmpty()) {
                    // With an empty room list, every original member is removed from the room in
                    // one call.
                    removeRoomDevice(meshDevice?.macAddress?:"", mCurrentRoomDevices, mRoomBean)
                }
                //2、判断是否需要更新房间设备
                else {
                    // Lists are compared by equality. For example, an original set {A, B} and an
                    // edited list {B, C} give removeDevices = {C} (newly placed in the room) and
                    // oldDevices = {A} (taken out).
                    val removeDevices = mRoomDeviceAdapter.data - mCurrentRoomDevices.toSet()
                    //房间内的旧设备（需要移除的设备集合）
                    val oldDevices = mCurrentRoomDevices - mRoomDeviceAdapter.data.toSet()
                    // Devices taken out of the room are passed to removeRoomDevice only when a
                    // proxy mesh device exists.
                    if (meshDevice != null) {
                        removeRoomDevice(meshDevice!!.macAddress!!, oldDevices, mRoomBean)
                    }
                    removeDevices.forEach {
                        //将该设备从所属房间移除
                        if (it.roomId != 0) {
                            val oldRoom = RoomManager.getRoomById(it.roomId)
                            removeRoomDevice(meshDevice?.macAddress ?: "", arrayListOf(it), oldRoom!!)
                        }
                        //2、更新设备：所属房间
                        it.roomId = mRoomBean.id
                        it.roomName = mRoomBean.roomName
                        AppBleDevicesManager.instance.updateDevice(it)
                        //3、如果是通过mesh网络的设备，在创建房间组或者增加房间组子设备
                        if (isMeshDevice(it.deviceType) && meshDevice != null) {
                            BleManager.getInstance.createRoomGroupOrAddSubDevice(meshDevice!!.macAddress!!,
                                mRoomBean.roomName, mRoomBean.roomUnicastAddress,
                                arrayListOf(it.unicastAddress!!))
                        }
                    }
                }
                // The loading dialog is dismissed, listeners get the updated room, and the screen
                // closes, all on the main thread.
                withContext(Dispatchers.Main) {
                    dismissLoadingDialog()
                    EventBus.getDefault().post(RoomUpdateEvent(mRoomBean))
                    finish()
                }
            }
        }

        binding.tvRoomName.apply {
            // The default room is not renamable: its compound drawables are cleared and no click
            // handler is set on the name.
            if (RoomManager.hasDefaultRoom(mRoomBean.id)) {
                setCompoundDrawables(null, null, null, null)
            } else {
                // Clicks on the room name go through DebounceHelper, which opens the rename dialog
                // prefilled with the current name.
                DebounceHelper.click(this, 1L) {
                    val dialog = EditDeviceNameDialog(this@RoomSettingsActivity, mRoomBean.roomName)
                    dialog.setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(view: Dialog, v: View?) {
                            view.dismiss()
                        }
                    })
                    dialog.setRightBtn(R.string.str_confirm, object : CommonCenterDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(view: Dialog, v: View?) {
                            view.dismiss()
                            // The dialog passed to the callback is the EditDeviceNameDialog
                            // itself, so the cast gives access to the entered text.
                            val newRoomName = (view as EditDeviceNameDialog).getNewName()
                            if (!newRoomName.isNullOrEmpty()) {
                                // A non-empty name is saved to RoomManager, shown in the title,
                                // copied to every device's room name, and broadcast with
                                // RoomUpdateEvent.
                                mRoomBean.roomName = newRoomName
                                RoomManager.updateRoom(mRoomBean)
                                setRoomName()
                                //当房间名称变更，所有设备的所属房间名称跟着变更
                                AppBleDevicesManager.instance.updateDeviceRoomName(mRoomBean)
                                EventBus.getDefault().post(RoomUpdateEvent(mRoomBean))
                            } else {
                                // A null or empty name only shows a toast; the dialog is already
                                // dismissed at this point.
                                ToastUtils.showCenterLong("房间名称不能为空")
                            }
                        }
                    })
                    dialog.show()
                }
            }
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init()
    }

    override fun initData() {
        super.initData()
        // The room name is shown before the device lists load.
        setRoomName()
        lifecycleScope.launch {
            // The device list is fetched and filtered by roomId; the resulting room members become
            // both the room list and the comparison baseline.
            mCurrentRoomDevices = AppBleDevicesManager.instance.getDeviceList()
                .filter { it.roomId == mRoomBean.id }
            withContext(Dispatchers.Main) {
                mRoomDeviceAdapter.setList(mCurrentRoomDevices)
            }
            // A second fetch gives the complement: every device whose roomId differs from this
            // room's.
            val notInRoomDevice = AppBleDevicesManager.instance.getDeviceList().filter {
                it.roomId != mRoomBean.id
            }
            withContext(Dispatchers.Main) {
                mNotInRoomDeviceAdapter.setList(notInRoomDevice)
            }
        }
    }

    private fun setRoomName() {
        // Reads mRoomBean, so after a rename the title shows the new name.
        binding.tvRoomName.text = mRoomBean.roomName
    }

    /**
     * Copies online state, switch state and mesh-online flag onto the first row with the same MAC
     * address, searching the room list before the other list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeshDeviceOnLineEvent(event: DeviceOnLineEvent) {
        lifecycleScope.launch {
            mRoomDeviceAdapter.data.forEachIndexed { index, appBleDevice ->
                if (event.device.macAddress == appBleDevice.macAddress) {
                    appBleDevice.onLineState = event.device.onLineState
                    appBleDevice.switchOn = event.device.switchOn
                    appBleDevice.isMeshOnLine = event.device.isMeshOnLine
                    withContext(Dispatchers.Main) {
                        mRoomDeviceAdapter.notifyItemChanged(index)
                    }
                    // Returning from launch stops the search, so a device found in the room list
                    // is never looked for in the second list.
                    return@launch
                }
            }
            mNotInRoomDeviceAdapter.data.forEachIndexed { index, appBleDevice ->
                if (event.device.macAddress == appBleDevice.macAddress) {
                    appBleDevice.onLineState = event.device.onLineState
                    appBleDevice.switchOn = event.device.switchOn
                    appBleDevice.isMeshOnLine = event.device.isMeshOnLine
                    withContext(Dispatchers.Main) {
                        mNotInRoomDeviceAdapter.notifyItemChanged(index)
                    }
                    return@launch
                }
            }
        }
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread; launching in lifecycleScope
     * moves the list changes onto the main thread.
     */
    @Subscribe
    fun onMeshDeviceOffLineEvent(event: DeviceOffLineEvent) {
        lifecycleScope.launch {
            val device = event.device
            try {
                mRoomDeviceAdapter.data.forEachIndexed { index, meshDevice ->
                    if (device.macAddress.equals(meshDevice.macAddress)) {
                        // An offline device loses its mesh-online flag, its switch state becomes
                        // null, and its status becomes Offline, so the tap handlers treat it as
                        // offline.
                        meshDevice.isMeshOnLine = false
                        meshDevice.switchOn = null
                        meshDevice.onLineState = DeviceStatus.Offline.status
                        withContext(Dispatchers.Main) {
                            mRoomDeviceAdapter.notifyItemChanged(index)
                        }
                        return@launch
                    }
                }
                mNotInRoomDeviceAdapter.data.forEachIndexed { index, meshDevice ->
                    if (device.macAddress.equals(meshDevice.macAddress)) {
                        meshDevice.isMeshOnLine = false
                        meshDevice.switchOn = null
                        meshDevice.onLineState = DeviceStatus.Offline.status
                        withContext(Dispatchers.Main) {
                            mNotInRoomDeviceAdapter.notifyItemChanged(index)
                        }
                        return@launch
                    }
                }
            } catch (e: Exception) {
                // Any exception while updating the lists is printed and otherwise ignored.
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Passes the RoomBean as a Serializable extra under the key that initIntentData reads.
         */
        fun start(context: Context, roomBean: RoomBean) {
            val intent = Intent(context, RoomSettingsActivity::class.java)
            intent.putExtra("room_bean", roomBean)
            context.startActivity(intent)
        }
    }

}
