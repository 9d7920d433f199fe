/*
 * Lets the user review newly added devices before saving: rename each one, pick its room, or make
 * it identify itself. Devices arrive through the intent in `initIntentData`. `initData` then gives
 * each device its own copy of the room list, with one room pre-checked, and fills the adapter. Row
 * taps reach the BLE proxy through `BleManager`. Save writes each checked room to the mesh and to
 * `AppBleDevicesManager`, posts change events and returns to `MainActivity`. `DeviceOnLineEvent`s
 * arriving over EventBus keep the online state of the shown rows current.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.databinding.ActivityEditorDeviceListBinding
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.event.NewAddDeviceListEvent
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.adapter.DeviceListEditorAdapter
import cn.com.cynoro.iot.light.pages.home.dialog.EditDeviceNameDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.KeyboardUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.tool.utils.DensityUtils
import cn.com.cynoro.tool.widget.GridSpaceItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 新增设备列表编辑
 */
@BindEventBus
class DeviceListEditorActivity : BaseActivity<ActivityEditorDeviceListBinding>() {
    /**
     * Launches the editor with the devices to edit; `isAddGroup` only changes the page title.
     */
    companion object {
        /**
           * @param context
           * @param isAddGroup 是否要添加群组,此值决定本页面是添加三个及以上设备后跳转 或 直接点击添加群组按钮
           * @param deviceList 需要编辑的设备列表
           */
        fun start(
            context: Context,
            deviceList: List<AppBleDevice>,
            isAddGroup: Boolean? = false,
        ) {
            val intent = Intent(context, DeviceListEditorActivity::class.java)
            intent.putExtra("extra_is_add_group", isAddGroup)
            // The cast throws ClassCastException unless the caller passes an actual ArrayList,
            // which is what lets the list travel as a Serializable extra.
            intent.putExtra("extra_device_list", deviceList as ArrayList<AppBleDevice>)
            context.startActivity(intent)
        }
    }

    /**
     * The last dialog opened is kept so that a second tap cannot stack another dialog on top of
     * one that is still showing.
     */
    private var mEditDialog: EditDeviceNameDialog? = null
    private val mEditorDeviceListAdapter: DeviceListEditorAdapter by lazy { DeviceListEditorAdapter() }
    private var isAddGroup = false
    /**
     * Filled from the intent. `initData` attaches a room list to each entry before handing it to
     * the adapter.
     */
    var mDeviceList: List<AppBleDevice>? = null
    val TAG = javaClass.name


    override fun initIntentData() {
        super.initIntentData()
        isAddGroup = intent.getBooleanExtra("extra_is_add_group", false)
        // Null when the extra is absent.
        mDeviceList = intent.getSerializableExtra("extra_device_list") as ArrayList<AppBleDevice>?

        DebugLog.d(TAG, "initIntentData mDeviceList size:${mDeviceList?.size}")
    }

    public override fun getLayoutResId() = R.layout.activity_editor_device_list
    /**
     * Styles the title bar for the current skin, sets up the list, and wires the row buttons and
     * the save button.
     */
    public override fun initView() {
        // Skin 1 gets a black back icon on a white bar; every other skin gets a white icon on a
        // black bar.
        if (QDSkinManager.getCurrentSkin() == 1) {
            binding.findDeviceTitleBar.setPrimaryColor(ContextCompat.getColor(this, R.color.colorNightBg))
            binding.findDeviceTitleBar.setLeftDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.mipmap.ic_back_left_black
                )
            )
            binding.findDeviceTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        } else {
            binding.findDeviceTitleBar.setLeftDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.mipmap.ic_back_left_white
                )
            )
            binding.findDeviceTitleBar.setPrimaryColor(ContextCompat.getColor(this, R.color.pageBg))
            binding.findDeviceTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        }
        binding.findDeviceTitleBar.setTitle(if (isAddGroup) R.string.str_edit_group else R.string.str_edit_device)
        // Only taps on these two child views reach the item child listener below.
        mEditorDeviceListAdapter.addChildClickViewIds(R.id.iv_editor, R.id.bt_recognize)
        binding.rvBleDevice.addItemDecoration(
            GridSpaceItemDecoration(
                1,
                DensityUtils.dp2px(10f),
                DensityUtils.dp2px(10f)
            )
        )
        // With change animations off, the `notifyItemChanged` calls from online events redraw a
        // row in place instead of cross-fading it.
        mEditorDeviceListAdapter.setHasStableIds(true)
        (binding.rvBleDevice.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        binding.rvBleDevice.adapter = mEditorDeviceListAdapter
        mEditorDeviceListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val device = mEditorDeviceListAdapter.data[position]
            if (view.id == R.id.iv_editor) {
                showEditNameDialog(position)
            } else if (view.id == R.id.bt_recognize) {
                //通过代理设备向该设备发送识别指令
                lifecycleScope.launch {
                    // With no proxy mesh device the identify request is silently dropped. The `!!`
                    // throws if the proxy MAC or the target unicast address is null.
                    val proxyMeshDevice = AppBleDevicesManager.getInstance().getProxyMeshDevice()
                    if (proxyMeshDevice != null) {
                        ULog.d(TAG, "proxy macAddress:${proxyMeshDevice.macAddress},unicastAddress:${device.unicastAddress}")
                        BleManager.getGetInstance().setMeshCommonCmd(proxyMeshDevice.macAddress!!,0xd1,byteArrayOf(0x01, 0x0a),1,device.unicastAddress!!)
                    }
                }
            }
        }

        // Save goes through `TKDoubleTapHelper` rather than a plain click listener, so repeated
        // taps are filtered before the loading dialog and mesh writes start.
        TKDoubleTapHelper.click(binding.tvSave, 1L) {
            showLoadingDialog()
            lifecycleScope.launch {
                // The proxy is looked up once and shared by every device in the loop.
                val proxyMeshDevice = AppBleDevicesManager.getInstance().getProxyMeshDevice()
                val data: MutableList<AppBleDevice> = mEditorDeviceListAdapter.data
                DebugLog.e(TAG, "initView dataList size: ${data.size}")
                data.forEach { device ->
                    var room = device.rooms?.find { it.isChecked }
                    if (room != null) {
                        // Only mesh devices are added to the room's group through the proxy. When
                        // there is no proxy this call is skipped, but the room id below is still
                        // saved locally.
                        if (AppBleDevice.isMeshDevice(device.deviceType)) {
                            ULog.e(TAG, "proxyDevice?.macAddress：${proxyMeshDevice?.macAddress},room.roomUnicastAddress:${room.roomUnicastAddress},device.unicastAddress：${device.unicastAddress},device.macAddress:${device.macAddress}")

                            proxyMeshDevice?.apply {
                                BleManager.getGetInstance().createRoomGroupOrAddSubDevice(this.macAddress!!, room.roomName, room.roomUnicastAddress, arrayListOf(device.unicastAddress!!))
                            }
                        }
                        device.roomId = room.id
                        AppBleDevicesManager.getInstance().updateDevice(device)
                    }
                }
                // The loading dialog is closed and the events are posted only after every device
                // has been processed, so listeners see the final room assignments.
                withContext(Dispatchers.Main) {
                    dismissLoadingDialog()
                    EventBus.getDefault().post(DeviceChangeEvent())
                    EventBus.getDefault().post(NewAddDeviceListEvent(mEditorDeviceListAdapter.data))
                    val intent = Intent(this@DeviceListEditorActivity, MainActivity::class.java)
                    // CLEAR_TOP removes any activities above an existing MainActivity in the task.
                    // `finish()` then closes this page as well.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * Pre-selects a room for every device, using the current room, or the first room when none is
     * current.
     */
    override fun initData() {
        super.initData()
        lifecycleScope.launch {
            var roomList = RoomManager.getRoomList()
            var mCurrentRoom = RoomManager.mCurrentRoom
            if (null == mCurrentRoom) {
                mCurrentRoom = RoomManager.getRoomList().firstOrNull()
            }
            // When no room exists at all, the adapter never receives the list and the page stays
            // empty.
            if (mCurrentRoom != null) {
                mDeviceList?.forEach { it ->
                    var rooms: MutableList<RoomBean> = mutableListOf()
                    roomList.forEachIndexed { index, roomBean ->
                        roomBean.isChecked = if (RoomBean.isAllDeviceRoom(mCurrentRoom!!.id)) index == 0 else mCurrentRoom!!.id == roomBean.id
                        rooms.add(roomBean.copy())
                    }
                    it.rooms = rooms
                }

                withContext(Dispatchers.Main) {
                    mEditorDeviceListAdapter.setList(mDeviceList)
                }
            }
        }
    }

    /**
     * Opens the rename dialog for the row at `position`. That row's device and position are
     * captured for the confirm handler.
     */
    private fun showEditNameDialog(position: Int) {
        // Returns at once if a rename dialog is already on screen.
        if (mEditDialog != null && mEditDialog!!.isShowing)
            return
        val currentDevice = mEditorDeviceListAdapter.data[position]
        mEditDialog = EditDeviceNameDialog(this, currentDevice.deviceName)
        mEditDialog!!.setTitle(getString(R.string.str_modify_device_name))
        mEditDialog!!.setEtMinHeight(78)
        mEditDialog!!.setEtBg(R.drawable.shape_bg_f1f1f1_corner_10)
        //设置输入框最大输入限制
        mEditDialog!!.setInputMaxLimit(20)
        mEditDialog!!.setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
            override fun onBtnClick(dialog: Dialog, view: View?) {
                KeyboardUtils.hideKeyboard(this@DeviceListEditorActivity)
                dialog.dismiss()
            }
        })
        mEditDialog!!.setRightBtn(R.string.str_confirm, object : CommonCenterDialog.OnDialogBtnClickListener {
            override fun onBtnClick(dialog: Dialog, view: View?) {
                // Leading and trailing whitespace is removed. A name that ends up empty shows a
                // toast and leaves the dialog open.
                val newName = (dialog as EditDeviceNameDialog).getNewName().trimStart().trimEnd()
                if (newName.isNotEmpty()) {
                    // The first member of the device's group decides whether a group entry is a
                    // mesh group. The list is empty for non-group devices.
                    val device = AppGroupDeviceManager.getGroupDeviceListByGroupId(currentDevice.groupId).firstOrNull()
                    // A mesh group is renamed through the proxy, falling back to that first
                    // member. A mesh device is renamed through the proxy, falling back to itself.
                    // Any other type is renamed only locally.
                    if (AppBleDevice.isGroupDevice(currentDevice.deviceType) && AppBleDevice.isMeshDevice(device?.deviceType)) {
                        val proxyMeshDevice = AppBleDevicesManager.getInstance().getProxyMeshDevice()
                        val macAddress = if (proxyMeshDevice != null) proxyMeshDevice.macAddress else device?.macAddress
                        BleManager.getGetInstance().updateGroupName(macAddress!!, currentDevice.unicastAddress!!, newName)
                    } else if (AppBleDevice.isMeshDevice(currentDevice.deviceType)) {
                        val proxyDevice = AppBleDevicesManager.getInstance().getProxyMeshDevice() ?: currentDevice
                        BleManager.getGetInstance().updateDeviceName(proxyDevice.macAddress!!, currentDevice.unicastAddress!!, newName)
                    }
                    // The stored name changes even when no BLE command was sent.
                    currentDevice.deviceName = newName
                    AppBleDevicesManager.getInstance().updateDevice(currentDevice)
                    EventBus.getDefault().post(DeviceChangeEvent())
                    // Only the edited row is rebound, using the position captured when the dialog
                    // opened.
                    mEditorDeviceListAdapter.notifyItemChanged(position)
                    dialog.dismiss()
                } else {
                    ToastUtils.showCenterShort(getString(R.string.str_device_name_not_empty))
                }
            }
        })
        mEditDialog!!.show()
    }

    /**
     * Copies the live state from an online event onto the matching row in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeshDeviceOnLineEvent(event: DeviceOnLineEvent) {
        lifecycleScope.launch {
            val dataList = mEditorDeviceListAdapter.data

            // The label lets the loop stop at the first MAC match, so later rows with the same MAC
            // are not updated.
            run outSide@{
                dataList.forEachIndexed { index, bleManagerDeviceImp ->
                    if (bleManagerDeviceImp.macAddress == event.device.macAddress) {

                        // Only these four state fields are copied; name, room and addresses stay
                        // as edited on this page.
                        bleManagerDeviceImp.isMeshOnLine = event.device.isMeshOnLine
                        bleManagerDeviceImp.switchOn = event.device.switchOn
                        bleManagerDeviceImp.onLineState = event.device.onLineState
                        bleManagerDeviceImp.isPlayAnimation = event.device.isPlayAnimation

                        withContext(Dispatchers.Main) {
                            mEditorDeviceListAdapter.notifyItemChanged(index)
                        }

                        return@outSide
                    }
                }

            }
        }

    }

}
