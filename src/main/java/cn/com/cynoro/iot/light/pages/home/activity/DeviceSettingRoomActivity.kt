/*
 * Lets the user move one BLE device into another room. initIntentData reads the device from the
 * intent, and initData loads copies of the room list with the device's current room pre-checked.
 * The row click handler keeps a single room checked, tracked by mBeforeSelectedPosition. Tapping
 * the title bar's right text saves the choice: it takes the device out of its old room unless that
 * is the all-devices room, stores the new room on the device, joins mesh devices to the new room's
 * group through the proxy mesh device, posts a RoomUpdateEvent and closes.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.databinding.ActivityDeviceSettingRoomBinding
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.adapter.DeviceSettingRoomAdapter
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.removeRoomDevice
import cn.com.cynoro.networkconfig.manager.BleManager
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class DeviceSettingRoomActivity : BaseActivity<ActivityDeviceSettingRoomBinding>() {

    private val TAG = javaClass.name


    lateinit var mDevice: AppBleDevice

    /**
     * Index of the checked row, or -1 when none is checked; set by initData to the device's
     * current room and moved by the click handler.
     */
    private var mBeforeSelectedPosition: Int = -1

    val mAdapter by lazy {
        DeviceSettingRoomAdapter()
    }

    override fun initView() {
        if (QDSkinManager.getCurrentSkin() == 1) {
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.white))
        } else {
            binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.titleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.black))
        }
        binding.rvDevice.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.data[position]
            // An offline mesh device blocks every selection change, so the checked row stays as it
            // was.
            if (AppBleDevice.isMeshDevice(mDevice.deviceType) && AppBleDevice.isMeshOffLine(
                    mDevice.onLineState,
                    mDevice.isMeshOnLine
                )
            ) {
                ToastUtils.showCenterLong(getString(R.string.str_device_offline_not_add_to_room))
                return@setOnItemClickListener
            }
            // Example: row 2 is checked and the user taps row 5, so row 2 is unchecked and
            // refreshed, then row 5 is checked and stored. Tapping the already checked row changes
            // nothing, so the selection can't be cleared this way.
            if (mBeforeSelectedPosition != -1 && mBeforeSelectedPosition != position) {
                val bean1 = mAdapter.data[mBeforeSelectedPosition]
                bean1.isChecked = !bean1.isChecked
                mAdapter.notifyItemChanged(mBeforeSelectedPosition)
            }
            if (mBeforeSelectedPosition != position) {
                mBeforeSelectedPosition = position
                bean.isChecked = !bean.isChecked
                mAdapter.notifyItemChanged(position)
            }
        }
        binding.titleBar.setOnRightTextClickListener(View.OnClickListener {
            val bean = mAdapter.data?.firstOrNull { it.isChecked }
            // Saving the room the device is already in just closes the page, with no storage or
            // BLE work.
            if (bean?.id == mDevice.roomId) {
                finish()
                return@OnClickListener
            }
            // With no checked row, nothing is saved and the page stays open.
            if (bean != null) {
                showLoadingDialog()
                lifecycleScope.launch {
                    val mesh = AppBleDevicesManager.getInstance().proxyMeshDevice
                    val roomById = RoomManager.getRoomById(mDevice.roomId)
                    // The device is removed from its old room only when that room is not the
                    // all-devices room; an empty MAC is passed when no proxy mesh device is
                    // connected.
                    if (!RoomBean.isAllDeviceRoom(mDevice.roomId)) {
                        removeRoomDevice(
                            mesh?.macAddress ?: "",
                            arrayListOf(mDevice),
                            roomById!!
                        )
                    }
                    // The device object is changed in place after the removal call and then
                    // persisted through updateDevice.
                    mDevice.roomId = bean.id
                    mDevice.roomName = bean.roomName
                    AppBleDevicesManager.getInstance().updateDevice(mDevice)
                    // The group message is sent only for mesh devices while a proxy is connected,
                    // using the new room's unicast address and the device's own unicast address.
                    if (AppBleDevice.isMeshDevice(mDevice.deviceType) && mesh != null) {
                        BleManager.getInstance.createRoomGroupOrAddSubDevice(
                            mesh.macAddress!!,
                            bean.roomName,
                            bean.roomUnicastAddress,
                            arrayListOf(mDevice.unicastAddress!!)
                        )
                    }
                    // The event post, dialog dismissal and finish run on the main thread; the
                    // event carries the chosen room and the updated device.
                    withContext(Dispatchers.Main){
                        EventBus.getDefault().post(RoomUpdateEvent(bean, mDevice))
                        dismissLoadingDialog()
                        finish()
                    }
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        lifecycleScope.launch {
            // Rooms are copied so that toggling isChecked in this list leaves RoomManager's own
            // objects untouched.
            val list = arrayListOf<RoomBean>()
            RoomManager.getRoomList().forEach {
                list.add(it.copy())
            }
            val roomById = RoomManager.getRoomById(mDevice.roomId)
            // Example: the device sits in room id 7 at index 3, so only that row is checked and
            // mBeforeSelectedPosition becomes 3. If the room lookup returns null, no row is
            // checked and the position stays -1.
            list.forEachIndexed { index, bean ->
                bean.isChecked = roomById != null && bean.id == roomById.id
                if (roomById != null && bean.id == roomById.id) {
                    mBeforeSelectedPosition = index
                }
            }
            withContext(Dispatchers.Main){
                mAdapter.setList(list)
            }
        }
    }

    override fun initStatusBar() {
        // The status bar follows the title bar theme: white with dark font for skin 1, black
        // otherwise.
        ImmersionBar.with(this)
            .statusBarColor(
                if (QDSkinManager.getCurrentSkin() == 1) {
                    R.color.white
                } else {
                    R.color.black
                }
            )
            .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1).init()
    }

    override fun initIntentData() {
        super.initIntentData()
        // The extra must be an AppBleDevice stored under this key, which start() puts there.
        mDevice = intent.getSerializableExtra("extra_app_ble_device") as AppBleDevice
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_device_setting_room
    }

    companion object {
        fun start(context: Context, appBleDevice: AppBleDevice) {
            val intent = Intent(context, DeviceSettingRoomActivity::class.java)
            intent.putExtra("extra_app_ble_device", appBleDevice)
            context.startActivity(intent)
        }
    }
}
