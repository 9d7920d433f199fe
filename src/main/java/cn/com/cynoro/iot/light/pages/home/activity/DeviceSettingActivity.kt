/*
 * Shows the settings screen for one light device, identified by the MAC passed in its start
 * intent: its MAC and product id, room, name, firmware version, share code, group creation and
 * deletion. For physical devices it connects over BLE through BleManager. When the IOTACallback
 * reports a successful MTU result it asks for the firmware version, and resultVersion hands that
 * version to the presenter. The presenter's success callback starts a server version query, whose
 * result shows the new-version dot. The hasOpenOTANotifyTask flag is shared by the connect,
 * disconnect, Bluetooth-broadcast and teardown paths; while it is set, further MTU results do not
 * query again. Renames and deletions update the local managers first and then announce the change
 * over EventBus, and onDestroy undoes the receiver and callback registrations made in initData.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.bluetooth.ble.beacon.Advertiser
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.ble.LinkageGroupManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.ble.h5.H5DeviceNameInfo
import cn.com.cynoro.iot.light.databinding.ActivityDeviceSettingBinding
import cn.com.cynoro.iot.light.event.CheckLocalCacheEmpty
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.event.DeviceNameChangedEvent
import cn.com.cynoro.iot.light.event.DeviceRemovedEvent
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.pages.home.ConnectDialogHelper
import cn.com.cynoro.iot.light.pages.home.contract.DeviceSettingContract
import cn.com.cynoro.iot.light.pages.home.dialog.EditDeviceNameDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.BleVersionBean
import cn.com.cynoro.iot.light.pages.home.presenter.DeviceSettingPresenter
import cn.com.cynoro.iot.light.task.base.CallbackBasedTaskQueue
import cn.com.cynoro.iot.light.task.base.TaskQueue
import cn.com.cynoro.iot.light.utils.KeyboardUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.deleteDevice
import cn.com.cynoro.iot.light.utils.formatMac
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.iot.light.utils.resetDefaultSceneFlow
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.activator.CynoroSmartActivator
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.entity.DeviceInfo
import cn.com.cynoro.networkconfig.enums.ConfigError
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 设置界面
 * 1、在线更新设备APP版本好
 * 2、查看设备mac地址
 * 3、删除该网关
 */
@BindEventBus
class DeviceSettingActivity : BaseMVPActivity<DeviceSettingContract.View, DeviceSettingPresenter, ActivityDeviceSettingBinding>(), DeviceSettingContract.View, CynoroSmartActivator.OnConfigListener, IOTACallback {
    /**
     * Full class name; besides logging, it is the key under which this screen adds and later
     * removes its IOTACallback in BleManager, so both calls must use the same value.
     */
    val TAG = DeviceSettingActivity::class.java.name
    /**
     * Only the value 1 shows the share-code row and its divider line; any other value, including
     * the default 0 when the extra is missing, hides them.
     */
    private var canShare = 0

    // 蓝牙广播监听器
    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null
    /**
     * Created in initData and used only when deleting the device, so the delete flow must not run
     * before initData.
     */
    lateinit var mTaskQueue: TaskQueue

    //固件系列号
    private var productId: String? = null

    /**
     * Set to true once the server reports any state other than "noUpgrade"; it is never set back
     * to false while this screen lives.
     */
    private var hasNewVersion = false
    var mAppBleDevice: AppBleDevice? = null
    lateinit var mac: String
    private var mCurrentServerVersion: BleVersionBean? = null
    /**
     * Set only by openOTANotify and cleared by cancelOTANotify; while true, onMTUResultSuccess
     * skips the version query.
     */
    private var hasOpenOTANotifyTask = false   //标记是否开启过OTA监听器
    /**
     * Last version reported by resultVersion, passed on to the OTA screen; null until the device
     * has answered.
     */
    private var mCurrentFirmwareVersion: String? = null

    companion object {
        /**
         * The extra keys written here must match the ones read in initIntentData; appBleDevice
         * travels as a Serializable extra and may be null.
         */
        fun start(
            context: Context,
            mac: String,
            productId: String?,
            appBleDevice: AppBleDevice? = null,
            canShare: Int
        ) {
            val intent = Intent(context, DeviceSettingActivity::class.java)
            intent.putExtra("extra_mac", mac)
            intent.putExtra("extra_productId", productId)
            intent.putExtra("extra_app_ble_device", appBleDevice)
            intent.putExtra("extra_can_share", canShare)
            context.startActivity(intent)
        }
    }

    override fun initIntentData() {
        super.initIntentData()
        // A missing MAC becomes the empty string, which makes connectDeviceByMac return without
        // connecting.
        mac = intent.getStringExtra("extra_mac") ?: ""
        // A missing product id becomes the empty string, so after this line productId is non-null
        // even though its type allows null.
        productId = intent.getStringExtra("extra_productId") ?: ""
        canShare = intent.getIntExtra("extra_can_share", 0)
        // The device extra is optional: it stays null if start() was called without an
        // AppBleDevice.
        mAppBleDevice = intent.getSerializableExtra("extra_app_ble_device") as AppBleDevice?
    }

    override fun initData() {
        super.initData()
        // Publishes this device as the manager's current item before any connection is started.
        AppBleDevicesManager.getInstance().currentBleItemBean = mAppBleDevice
        registerBluetoothReceiver()
        // The five OTA UUID strings are set before init, so the activator is already configured
        // when it is initialised with this activity as listener.
        CynoroSmartActivator.getInstance(this).setOtaUUID(
            "FFB0",
            "FFB2",
            "FFB1",
            "FFB4",
            "FFB5"
        )
        CynoroSmartActivator.getInstance(this).init(this)
        //如果是实体设备就进行连接
        if (isPhysicalDevice()) {
            AppBleDevice.isMeshDevice(mAppBleDevice?.deviceType)
            // If the link is already up, no MTU callback will come, so the MTU success path is
            // entered by hand with code 0; this opens the OTA flag and queries the version at
            // once.
            if (BleManager.getInstance.isConnected(mac)) {
                onMTUResultSuccess(mac, 0)
            } else {
                // Otherwise the connect dialog is shown; onMTUResultSuccess dismisses it for this
                // MAC, whatever the result code.
                ConnectDialogHelper.showOrDismissConnectDialog(this, true)
                connectDeviceByMac()
            }
        }
        setDeviceInfo()
        BleManager.getInstance.addIOTACallback(TAG, this)
        // Each delete passes this queue to deleteDevice; the delay value 1 is passed through as
        // is.
        mTaskQueue = CallbackBasedTaskQueue()
        mTaskQueue.setDelayDoTask(1)

        //如果设备不是属于所有设备
        mAppBleDevice?.let {
            // Rooms other than the all-devices room get their name label shown; for the
            // all-devices room the label stays in its layout state.
            if (!RoomBean.isAllDeviceRoom(it.roomId)) {
                setRoomName()
            }
        }

    }

    override fun firmwareNotSupported(mac: String) {
        // Replaces the version text with the not-supported message, hides the arrow and disables
        // the row, so the OTA screen cannot be opened from here.
        binding.tvVersionContent.visibility = View.VISIBLE
        binding.tvVersionContent.setText(R.string.str_firmware_type_not_supported)
        binding.ivRight.visibility = View.GONE
        binding.rlNewVersionUpdate.isEnabled = false
        ULog.d(TAG, "不支持的固件mac：$mac")
    }


    /**
     * 设置设备的信息
     */
    private fun setDeviceInfo() {
        // For deviceType 1 the stored MAC holds extra characters: substring(1, 13) keeps the 12
        // characters at indexes 1 to 12, e.g. "A001122334455" gives "001122334455", which
        // formatMac joins with ":". This requires mac to have at least 13 characters.
        if (mAppBleDevice != null && mAppBleDevice?.deviceType == 1) {
            binding.tvMacContent.text = formatMac(mac.substring(1, 13), ":")
        } else {
            binding.tvMacContent.text = mac
        }
        // The product id row is shown only when the device object carries a product id; otherwise
        // it keeps its layout visibility.
        if (mAppBleDevice != null && mAppBleDevice?.productId != null) {
            binding.rlProductId.visibility = View.VISIBLE
            binding.tvProductId.text = mAppBleDevice?.productId
        }
    }

    private fun setRoomName() {
        mAppBleDevice?.let {
            // An unknown roomId gives a null room and an empty label, which is still made visible
            // below.
            val roomBean = RoomManager.getRoomById(it.roomId)
            binding.tvRoomName.text = roomBean?.roomName ?: ""
        }
        binding.tvRoomName.visibility = View.VISIBLE
    }


    /**
     * 连接蓝牙,端链状态都需要重新连接蓝牙
     */
    private fun connectDeviceByMac() {
        // An empty MAC (the intent default) ends here before any lookup.
        if (mac.isEmpty()) return
        //如果是实体设备
        if (isPhysicalDevice()) {
            lifecycleScope.launch {
                // A cached BluetoothDevice from the device manager lets both branches connect to
                // that object directly; without it they fall back to connecting by MAC.
                val device = AppBleDevicesManager.getInstance().getDevice(mac)
                //mesh设备独特的连接方式
                if (AppBleDevice.isMeshDevice(mAppBleDevice?.deviceType)) {
                    if (device?.bluetoothDevice != null) {
                        BleManager.getInstance.connectMeshDevice(
                            this@DeviceSettingActivity,
                            device.bluetoothDevice!!,
                            true
                        )
                    } else {
                        // Without a cached device, a mesh connect needs the device's
                        // unicastAddress; a null unicastAddress throws here inside the coroutine.
                        BleManager.getInstance.connectMeshDevice(
                            this@DeviceSettingActivity,
                            mac,
                            mAppBleDevice?.unicastAddress!!,
                            true,
                            mAppBleDevice?.networkType
                        )
                    }
                } else {
                    if (device?.bluetoothDevice != null) {
                        BleManager.getInstance.connectByBluetoothDevice(
                            this@DeviceSettingActivity,
                            device.bluetoothDevice!!
                        )
                    } else {
                        BleManager.getInstance.connectBleDevice(this@DeviceSettingActivity, mac)

                    }
                }
            }
        }
    }

    private fun isPhysicalDevice(): Boolean {
        return AppBleDevice.isPhysicalDevice(mAppBleDevice?.deviceType)
    }


    /**
     * MTU调用成功的情况下才能查询固件版本
     */
    override fun onMTUResultSuccess(mac: String, code: Int) {
        // The callback is shared by all devices, so events for other MACs are ignored.
        if (this.mac == mac) {
            // Only result code 0 counts as success, and only when the OTA flag is not yet set, so
            // repeated MTU results do not query the version again.
            if (code == 0 && !hasOpenOTANotifyTask) {
                openOTANotify()
                BleManager.getInstance.queryOTAVersion(mac)
            }
            // The connect dialog is dismissed for this MAC even when the MTU code is not 0, so a
            // failed MTU leaves no spinner behind.
            ConnectDialogHelper.dismissConnectDialog()
        }
    }


    /**
     * 打开OTA监听
     */
    private fun openOTANotify() {
        DebugLog.d(TAG, "openOTANotify lifecycle.currentState: ${lifecycle.currentState}")
        // The flag is set only in RESUMED or INITIALIZED; in CREATED or STARTED it stays false, so
        // a later MTU success will query the version again.
        if (lifecycle.currentState == Lifecycle.State.RESUMED ||
            lifecycle.currentState == Lifecycle.State.INITIALIZED
        ) {
            hasOpenOTANotifyTask = true
        }
    }


    override fun onCurrentDevice(mac: String, isConnectedSuccess: Boolean) {
        if (this.mac == mac) {
            // Forwards to onConnect for this MAC whether or not isConnectedSuccess is true.
            onConnect(mac)
        }
    }

    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        if (this.mac == mac) {
            // Clearing the flag on disconnect lets the next successful MTU result on reconnect
            // query the version again.
            cancelOTANotify()
        }
    }

    /**
     * 返回固件版本
     */
    override fun resultVersion(mac: String, version: String) {
        // Versions that arrive while the screen is not RESUMED are dropped, leaving neither the
        // label nor the server report updated.
        if (mac == this.mac && lifecycle.currentState == Lifecycle.State.RESUMED) {
            mCurrentFirmwareVersion = version
            binding.tvVersionContent.text = version
            var reportMac = mac
            // The server gets the MAC without colons and in lower case, e.g. "AA:BB:CC:DD:EE:FF"
            // becomes "aabbccddeeff"; a MAC without ":" is sent unchanged.
            if (reportMac.contains(":")) {
                reportMac = reportMac.replace(":", "").lowercase()
            }
            // Starts the server chain: on success bleReportVersionSuccess queries the latest
            // version, whose result drives the new-version dot.
            mPresenter.bleReportVersion(
                reportMac,
                version,
                productId
            )
        }
    }

    override fun initView() {
        // Night mode picks the white back icon on a black bar; day mode the black icon on the day
        // background.
        if (isNightNow()) {
            binding.deviceSettingTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.deviceSettingTitleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.deviceSettingTitleBar.setBackgroundColor(resources.getColor(R.color.black))
        } else {
            binding.deviceSettingTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.deviceSettingTitleBar.setPrimaryColor(
                resources.getColor(R.color.colorNightBg))
            binding.deviceSettingTitleBar.setBackgroundColor(resources.getColor(R.color.colorDayBg))
        }
        binding.deviceSettingTitleBar.setOnRightTextClickListener {

        }
        TKDoubleTapHelper.click(binding.rlNewVersionUpdate, 1) {
            // The OTA flag is cleared before leaving for the OTA screen; nothing opens when no
            // device object was passed in.
            cancelOTANotify()
            mAppBleDevice?.let { appBleDevice ->
                OTAFirmwareUpdateActivity.start(
                    this@DeviceSettingActivity,
                    mCurrentServerVersion,
                    mac,
                    hasNewVersion,
                    mCurrentFirmwareVersion,
                    appBleDevice
                )
            }
        }
        //分享按钮
        TKDoubleTapHelper.click(binding.rlShareCode, 1) {
            // The share dialog is built once and kept in mEditDialog, so its input text and
            // settings survive between clicks; only the buttons are bound again each time.
            if (mEditDialog == null) {
                mEditDialog = EditDeviceNameDialog(this@DeviceSettingActivity, "")
                mEditDialog?.setTitle("")
                mEditDialog?.setEtMinHeight(78)
                mEditDialog?.setEtBg(R.drawable.shape_bg_f1f1f1_corner_10)
                // The share code is limited to 10 characters of input.
                mEditDialog?.setInputMaxLimit(10)
                mEditDialog?.setInputTips("")
                mEditDialog?.setEtHint(getString(R.string.str_please_input_share_code))
            }
            mEditDialog?.setLeftBtn(
                R.string.str_cancel,
                object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        dialog.dismiss()
                    }
                })
            mEditDialog?.setRightBtn(
                R.string.str_confirm,
                object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        val shareCode = (dialog as EditDeviceNameDialog).getNewName().trim()
                        val presenter = mPresenter
                        val appBleDevice = mAppBleDevice
                        // A blank code, after trimming, shows a toast and leaves the dialog open;
                        // a non-blank code is sent with the device's MAC, which may be null if no
                        // device object was passed.
                        if (shareCode.isNotEmpty()) {
                            presenter.businessGetShareCode(shareCode, appBleDevice?.macAddress)
                            dialog.dismiss()
                        } else {
                            ToastUtils.showCenterLong(getString(R.string.str_input_share_code_not_empty))
                        }
                    }
                })
            mEditDialog?.show()
        }
        TKDoubleTapHelper.click(binding.btDelete, 1) {
            CommonCenterDialog(this@DeviceSettingActivity)
                .setDialogTitle(R.string.delete_device)
                .setMessage(R.string.confirm_delete_device)
                .setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        dialog.dismiss()

                    }

                })
                .setRightBtn(
                    R.string.str_confirm,
                    object : CommonCenterDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            showLoadingDialog()
                            // The coroutine runs in lifecycleScope, which uses the main
                            // dispatcher, and deleteDevice finishes before the remaining device
                            // list is checked.
                            lifecycleScope.launch {
                                mAppBleDevice?.deleteDevice(mTaskQueue)
                                // all returns true for an empty list, so deleting the last device,
                                // or the last mesh device, resets the default scenes.
                                if (AppBleDevicesManager.getInstance().getDeviceList().all { !AppBleDevice.isMeshDevice(it.deviceType) }) {
                                    resetDefaultSceneFlow()
                                }
                                withContext(Dispatchers.Main) {
                                    EventBus.getDefault().post(DeviceRemovedEvent(mac))
                                    EventBus.getDefault().post(DeviceChangeEvent())
                                    dialog.dismiss()
                                    // Tells listeners whether the local device list is now empty,
                                    // before the loading dialog is dismissed and the screen
                                    // finishes.
                                    EventBus.getDefault().post(CheckLocalCacheEmpty(AppBleDevicesManager.getInstance().getDeviceList().isEmpty()))
                                    dismissLoadingDialog()
                                    finish()
                                }

                            }
                        }
                    })
                .show()
        }

        //点击修改设备名称
        TKDoubleTapHelper.click(binding.ivEditor, 1) {
            showEditNameDialog()
        }

        //创建群组
        TKDoubleTapHelper.click(binding.btCreateGroup, 1) {
            // A mesh device already in 7 or more groups cannot join another: with 7 group ids a
            // toast is shown and the click ends; with 6 the editor opens.
            if (AppBleDevice.isMeshDevice(mAppBleDevice?.deviceType)
                && AppGroupDeviceManager
                    .getGroupIdByMac(mAppBleDevice?.macAddress).size >= 7
            ) {
                ToastUtils.showCenterLong(
                    getString(
                        R.string.str_mesh_device_max_add_group_tips,
                        mAppBleDevice?.deviceName
                    )
                )
                return@click
            }
            // Opening the group editor requires a device object; a null mAppBleDevice throws here.
            EditorGroupDeviceActivity.start(this@DeviceSettingActivity, mAppBleDevice!!, true)
        }

        TKDoubleTapHelper.click(binding.rlProductDesc, 1) {
            // A null productId is passed as the empty string.
            ProductDescActivity.start(this@DeviceSettingActivity, productId ?: "")

        }

        binding.tvSettingDeviceName.text = mAppBleDevice?.deviceName ?: ""
        //实体设备且不是mesh网关时显示创建群组
        binding.btCreateGroup.visibility =
            if (AppBleDevice.isPhysicalDevice(mAppBleDevice?.deviceType) && !AppBleDevice.isMeshGateWay(
                    mAppBleDevice?.deviceType,
                    mAppBleDevice?.productDeviceType
                ) && !(AppBleDevice.isMeshDevice(mAppBleDevice?.deviceType) && AppBleDevicesManager.getInstance().proxyMeshDevice == null)
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Hidden for deviceType 1, the same type whose MAC is reformatted in setDeviceInfo; every
        // other type, or no device object, shows the update row.
        binding.rlNewVersionUpdate.visibility =
            if (mAppBleDevice != null && mAppBleDevice?.deviceType == 1) View.GONE else View.VISIBLE
        binding.rlShareCode.visibility = if (canShare == 1) View.VISIBLE else View.GONE
        binding.tvLineOne.visibility = if (canShare == 1) View.VISIBLE else View.GONE

        TKDoubleTapHelper.click(binding.llSettingDeviceRoom, 1) {
            mAppBleDevice?.let {
                DeviceSettingRoomActivity.start(this, it)
            }
        }
    }


    /**
     * Holds the share-code dialog between clicks; unlike the rename dialog, it is created lazily
     * and reused.
     */
    private var mEditDialog: EditDeviceNameDialog? = null


    /**
     * 弹出修改设备名称框
     */
    private fun showEditNameDialog() {
        // A new rename dialog is built on every call, prefilled with the name currently on screen.
        EditDeviceNameDialog(this, binding.tvSettingDeviceName.text.toString()).apply {
            setLeftBtn(
                R.string.str_cancel,
                object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        KeyboardUtils.hideKeyboard(this@DeviceSettingActivity)
                        dialog.dismiss()
                    }
                })
            setRightBtn(
                R.string.str_confirm,
                object : CommonCenterDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        val newName = (dialog as EditDeviceNameDialog).getNewName().trim()
                        if (!TextUtils.isEmpty(newName)) {
                            this@DeviceSettingActivity.binding.tvSettingDeviceName.text = newName
                            dialog.dismiss()
                            //更新mesh设备名称
                            if (AppBleDevice.isMeshDevice(mAppBleDevice?.deviceType)) {
                                val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
                                val macAddress =
                                    if (proxyMeshDevice != null)
                                        proxyMeshDevice.macAddress
                                    else mAppBleDevice?.macAddress
                                BleManager.getInstance.updateDeviceName(
                                    macAddress!!, mAppBleDevice?.unicastAddress!!, newName
                                )
                            }

                            // Local stores are then updated in turn: the device manager, the
                            // in-memory device, group members and linkage sub-devices;
                            // linkageGroupId falls back to 0 when the device is null.
                            AppBleDevicesManager.getInstance().updateDeviceName(mac, newName)
                            mAppBleDevice?.deviceName = newName
                            //更新已经加入群组的群设备信息
                            AppGroupDeviceManager.updateGroupDeviceNameByMac(
                                newName,
                                mAppBleDevice?.macAddress ?: ""
                            )
                            LinkageGroupManager.updateSubDeviceName(
                                mAppBleDevice?.linkageGroupId ?: 0, mac,
                                newName,
                                mAppBleDevice?.linkageMac
                            )
                            // Listeners are told of the new name only after all local stores hold
                            // it.
                            EventBus.getDefault()
                                .post(DeviceNameChangedEvent(H5DeviceNameInfo(mac, newName)))
                            EventBus.getDefault().post(DeviceChangeEvent())
                        } else {
                            ToastUtils.showCenterShort(getString(R.string.str_device_name_not_empty))
                        }
                    }
                })
            // The dialog can only be closed through its buttons, so the keyboard-hiding path in
            // the cancel button is always taken.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }


    override fun getLayoutResId() = R.layout.activity_device_setting

    override fun createPresenter(): DeviceSettingPresenter {
        return DeviceSettingPresenter()
    }

    override fun bleReportVersionSuccess() {
        // Uses the same colon-free lower-case MAC form as resultVersion when asking the server for
        // the latest version.
        var str = mac
        if (str.contains(":")) {
            str = mac.replace(":", "").lowercase()
        }
        mPresenter.bleQueryVersion(str, productId)
    }

    override fun bleQueryVersionResult(data: BleVersionBean) {
        mCurrentServerVersion = data
        // The state is compared to "noUpgrade" ignoring case; any other state, including an empty
        // one, counts as a new version.
        if (!data.state.equals("noUpgrade", true)) {
            hasNewVersion = true
            binding.tvNewVersionDot.visibility = View.VISIBLE
        } else {
            binding.tvNewVersionDot.visibility = View.GONE
        }
    }

    private var advertiser: Advertiser? = null
    private fun sendBeaconData(data: String) {
        if (data.isEmpty()) {
            ULog.e(TAG, "sendBeaconData is Empty")
            return
        }
        if (advertiser == null) {
            // The advertiser is created once with 1000 passed as its second argument and reused
            // for later sends.
            advertiser = Advertiser(applicationContext, 1000)
        }
        // Setting the data and starting advertising are posted to the application's main handler,
        // so they run after this call returns.
        BaseApplication.getInstance().mainHandler.post {
            advertiser?.setAdvertiseData(data, false)
            advertiser?.startAdvertising()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration from registerBluetoothReceiver; the receiver is non-null once
        // initData has run.
        bluetoothMonitorReceiver?.let { unregisterReceiver(it) }
        // Removes the callback with the same TAG key used in initData.
        BleManager.getInstance.removeIOTACallback(TAG, this)
        ConnectDialogHelper.dismissConnectDialog()
        cancelOTANotify()
        //停止广播
        advertiser?.stopAdvertising()
        advertiser?.destoryAdvertising()
        advertiser = null
    }

    private fun cancelOTANotify() {
        // Only logs when the flag was set; clearing it lets the next successful MTU result query
        // the version again.
        if (hasOpenOTANotifyTask) {
            hasOpenOTANotifyTask = false
            ULog.d(TAG, "cancelOTANotify...")
        }
    }


    /**
     * 注册广播接收者
     */
    private fun registerBluetoothReceiver() {
        // The receiver object is reused if it already exists, but registerReceiver runs on every
        // call, so this must be paired with the single unregister in onDestroy.
        if (bluetoothMonitorReceiver == null) {
            bluetoothMonitorReceiver = BluetoothMonitorReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED) //BLE功能被打开/关闭
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED) //与任意设备建立连接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED) //断开连接
        registerReceiver(bluetoothMonitorReceiver, intentFilter)
    }


    /**
     * 房间数据变更事件
     */
    @Subscribe
    fun onRoomUpdateEvent(event: RoomUpdateEvent) {
        val appBleDevice = event.appBleDevice
        // The MAC match is case-sensitive; events for other devices, or events without a device,
        // are ignored.
        if (appBleDevice != null && appBleDevice.macAddress.equals(mAppBleDevice?.macAddress, false)) {
            mAppBleDevice?.roomId = appBleDevice.roomId
            setRoomName()
        }


    }

    /**
     * 蓝牙开关广播监听器
     */
    inner class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            val mAction = intent.action ?: return
            when (mAction) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing EXTRA_STATE reads as 0, which matches none of the cases below, so
                    // it is ignored.
                    val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    when (blueState) {
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            DebugLog.d(TAG, "蓝牙设备正在打开")
                        }

                        BluetoothAdapter.STATE_ON -> {
                            DebugLog.d(TAG, "蓝牙设备已打开")
                            // Turning Bluetooth back on reconnects to this screen's device through
                            // connectDeviceByMac.
                            connectDeviceByMac()
                        }

                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备正在关闭")
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备已关闭")
                            //请求打开蓝牙
                            blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                            cancelOTANotify()
                        }
                    }
                }

                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已连接")
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    try {
                        // A missing device extra throws on !!, which the catch below logs and
                        // ignores.
                        val bluetoothDevice =
                            intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                        // BluetoothDevice addresses use the colon form, so this matches only when
                        // mac is stored the same way; a match shows the connect dialog again.
                        if (bluetoothDevice.address == mac) {
                            DebugLog.d(TAG, "蓝牙设备已断开：" + bluetoothDevice.address)
                            ConnectDialogHelper.showOrDismissConnectDialog(this@DeviceSettingActivity, true)
                            cancelOTANotify()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }


    override fun onConfigCompletion(activator: CynoroSmartActivator?, isSuccess: Boolean, error: ConfigError?, deviceInfo: DeviceInfo?) {

    }


    /**
     * Set from the enable-Bluetooth result below: true only when the user returned RESULT_OK.
     */
    private var hasBlePermission = false

    /**
     * 打开蓝牙开关回调
     */
    private val blePermissionForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            hasBlePermission = it.resultCode == RESULT_OK
        }

}
