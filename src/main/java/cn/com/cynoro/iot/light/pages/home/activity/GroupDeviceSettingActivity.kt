/*
 * A settings screen for one group device that shows its name and room and lets the user rename the
 * group, delete it, or pick a room. The device arrives as an intent extra written by start and
 * read in initIntentData, and it must be assigned before initView or initData touch mAppBleDevice.
 * A rename updates the local object, the BLE group name when an address is found and the device
 * manager, then posts DeviceGroupChangeEvent. A delete returns to MainActivity, and room changes
 * come back through RoomUpdateEvent.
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
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.databinding.ActivityGroupDeviceSettingBinding
import cn.com.cynoro.iot.light.event.DeleteDeviceGroupEvent
import cn.com.cynoro.iot.light.event.DeviceGroupChangeEvent
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.pages.home.dialog.EditDeviceNameDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.KeyboardUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.deleteDevice
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@BindEventBus
class GroupDeviceSettingActivity : BaseActivity<ActivityGroupDeviceSettingBinding>() {

    companion object {
        /**
         * Writes the device under the same key that initIntentData reads back with
         * getSerializableExtra, so the two keys must stay identical.
         */
        fun start(context: Context, item: AppBleDevice) {
            context.startActivity(
                Intent(context, GroupDeviceSettingActivity::class.java).apply {
                    putExtra("extra_app_ble_device", item)
                }
            )
        }
    }

    /**
     * Accessing this before initIntentData has run throws UninitializedPropertyAccessException.
     */
    lateinit var mAppBleDevice: AppBleDevice

    override fun getLayoutResId(): Int = R.layout.activity_group_device_setting

    override fun initIntentData() {
        // The activity must be started with this extra, because a missing value makes the cast to
        // the non-null AppBleDevice fail.
        intent.getSerializableExtra("extra_app_ble_device").let {
            mAppBleDevice = it as AppBleDevice
        }
    }

    override fun initView() {
        // Night mode uses the white back icon on a black bar, and day mode uses the black icon on
        // the day background.
        if (isNightNow()) {
            binding.groupSettingTitleBar.let {
                it.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
                it.setPrimaryColor(resources.getColor(R.color.pageBg))
                it.setBackgroundColor(resources.getColor(R.color.black))
            }
        } else {
            binding.groupSettingTitleBar.let {
                it.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
                it.setPrimaryColor(resources.getColor(R.color.colorNightBg))
                it.setBackgroundColor(resources.getColor(R.color.colorDayBg))
            }
        }
        TKDoubleTapHelper.click(binding.tvGroupDeviceName, 1L) {
            // The dialog opens prefilled with the current name, or empty text when the name is
            // null.
            EditDeviceNameDialog(this, mAppBleDevice.deviceName ?: "")
                .setDialogTitle(R.string.str_modify_device_name)
                .setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        KeyboardUtils.hideKeyboard(this@GroupDeviceSettingActivity)
                        dialog.dismiss()
                    }
                })
                .setRightBtn(R.string.str_confirm, object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        val editDeviceNameDialog = dialog as EditDeviceNameDialog
                        // Both ends are trimmed, so "  Kitchen " becomes "Kitchen", while an input
                        // of only spaces becomes empty and goes to the toast branch.
                        val newName = editDeviceNameDialog.getNewName().trimStart().trimEnd()
                        if (newName.isNotEmpty()) {
                            // The name is stored locally before any BLE work and whether or not an
                            // address is found later.
                            mAppBleDevice.deviceName = newName
                            // Only group device types get the BLE rename, while other types get
                            // only the local, manager and event updates.
                            if (AppBleDevice.isGroupDevice(mAppBleDevice.deviceType)) {
                                // Without a proxy mesh device, fall back to the first device of the group
                                val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
                                // Prefer the proxy mesh device; otherwise use the first device in
                                // the group. If neither exists, no rename is sent over BLE.
                                val macAddress = if (proxyMeshDevice != null) proxyMeshDevice.macAddress
                                    else AppGroupDeviceManager.getGroupDeviceListByGroupId(mAppBleDevice.groupId).firstOrNull()?.macAddress
                                // The BLE rename needs both a unicast address and a MAC address,
                                // and if either is null nothing is sent.
                                mAppBleDevice.unicastAddress?.toInt()?.let {
                                    if (macAddress != null) BleManager.getInstance.updateGroupName(macAddress, it, newName)
                                }
                            }
                            // The label is refreshed and the manager updated before the event is
                            // posted, so subscribers see the new name.
                            setGroupNmae()
                            AppBleDevicesManager.getInstance().updateGroupDeviceName(mAppBleDevice.groupId, newName)
                            EventBus.getDefault().post(DeviceGroupChangeEvent(mAppBleDevice))
                            dialog.dismiss()
                        } else {
                            // An empty name leaves the dialog open and only shows a toast.
                            val string = getString(R.string.str_device_name_not_empty)
                            ToastUtils.showCenterShort(string)
                        }
                    }
                })
                .show()
        }

        TKDoubleTapHelper.click(binding.btDelete, 1L) {
            CommonCenterDialog(this)
                .setDialogTitle(R.string.str_delete_group)
                .setMessage(R.string.str_confirm_delete_group)
                .setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        dialog.dismiss()
                    }
                })
                .setRightBtn(R.string.str_confirm, object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        dialog.dismiss()
                        // The loading dialog stays up until the Main block below dismisses it
                        // after navigation.
                        showLoadingDialog()
                        lifecycleScope.launch {
                            // The delete and change events are posted only after deleteDevice
                            // returns.
                            mAppBleDevice.deleteDevice()
                            // Event posting, navigation and dialog dismissal all run in the Main
                            // context because they touch the UI.
                            withContext(Dispatchers.Main) {
                                EventBus.getDefault().post(DeleteDeviceGroupEvent(mAppBleDevice))
                                EventBus.getDefault().post(DeviceGroupChangeEvent(mAppBleDevice))
                                val mainActivityIntent = Intent(this@GroupDeviceSettingActivity, MainActivity::class.java)
                                // With CLEAR_TOP, an existing MainActivity in the task has the
                                // activities above it cleared, so the settings screens for the
                                // deleted group do not stay on the back stack.
                                mainActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                this@GroupDeviceSettingActivity.startActivity(mainActivityIntent)
                                this@GroupDeviceSettingActivity.finish()
                                dismissLoadingDialog()
                            }
                        }
                    }
                })
                .show()
        }

        TKDoubleTapHelper.click(binding.rlSettingDeviceRoom, 1L) {
            // Room selection happens in another activity, and its result reaches this screen
            // through onRoomUpdateEvent.
            DeviceSettingRoomActivity.Companion.start(this@GroupDeviceSettingActivity, mAppBleDevice)
        }
    }

    override fun initData() {
        super.initData()
        setGroupNmae()
        // For the all-devices room, the room label is left as the layout defines it.
        if (!RoomBean.isAllDeviceRoom(mAppBleDevice.roomId)) setRoomName()
    }

    /**
     * Shared by initData and the rename confirm handler, and it shows empty text for a null name.
     */
    fun setGroupNmae() {
        binding.tvGroupDeviceName.text = mAppBleDevice.deviceName ?: ""
    }

    @Subscribe
    fun onRoomUpdateEvent(event: RoomUpdateEvent) {
        event.appBleDevice?.let {
            // Events are matched by MAC address, so updates for other devices are ignored.
            if (it.macAddress.equals(mAppBleDevice.macAddress)) {
                mAppBleDevice.roomId = it.roomId
                setRoomName()
            }
        }
    }

    private fun setRoomName() {
        // An unknown room id gives a null room and empty text, yet the label is still made visible
        // below.
        RoomManager.getRoomById(mAppBleDevice.roomId).let {
            binding.tvRoomName.text = it?.roomName ?: ""
        }
        binding.tvRoomName.visibility = View.VISIBLE
    }


}
