/*
 * Runs a firmware over-the-air update for one Bluetooth LE or mesh light, identified by the MAC
 * address in the launch intent, and shows its progress and result on screen. The presenter
 * downloads the firmware and reports the result to the server. BleManager sends transfer events
 * back through the IOTACallback methods, and each of those ignores events for any other MAC
 * address. The integer mCurrentFirmwareState links these paths: the button, the back key and the
 * disconnect and Bluetooth-off handlers all branch on it. A five-minute main-thread timeout is
 * posted when a transfer starts and removed on failure, disconnect or destroy, while a broadcast
 * receiver watches the adapter state and link loss.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.databinding.ActivityOtaFirmwareUpdateBinding
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.contract.OTAFirmwareUpdateContract
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.BleVersionBean
import cn.com.cynoro.iot.light.pages.home.presenter.OTAFirmwareUpdatePresenter
import cn.com.cynoro.iot.light.utils.FileUtil
import cn.com.cynoro.iot.light.utils.getOrCreatePanelDirFile
import cn.com.cynoro.iot.light.widget.dialog.OTAUpgradeDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.permission.RxPermissions
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 固件OTA升级页面
 */
class OTAFirmwareUpdateActivity : BaseMVPActivity<OTAFirmwareUpdateContract.View,
        OTAFirmwareUpdatePresenter, ActivityOtaFirmwareUpdateBinding>(),
    OTAFirmwareUpdateContract.View, IOTACallback {

    companion object {
        /**
         * Puts every argument into the intent under the string keys that initIntentData reads
         * back, so the key names here and there must stay identical.
         */
        fun start(
            context: Context, mCurrentServerVersion: BleVersionBean?,
            mac: String, hasNewVersion: Boolean, firmwareVersion: String?, device: AppBleDevice
        ) {
            val intent = Intent(context, OTAFirmwareUpdateActivity::class.java).apply {
                putExtra("extra_bleversionbean", mCurrentServerVersion)
                putExtra("extra_mac", mac)
                putExtra("extra_has_new_version", hasNewVersion)
                putExtra("extra_current_firmware_version", firmwareVersion)
                putExtra("extra_app_ble_device", device)
            }
            context.startActivity(intent)
        }

        /**
         * 5 * 60 * 1000 = 300000 milliseconds, the delay passed to postDelayed for
         * mOtaTimeoutTask.
         */
        private const val OTA_TIMEOUT = 5 * 60 * 1000L//ota升级超时时间5分钟
    }

    /**
     * Also used as the key for addIOTACallback in initView and removeIOTACallback in onDestroy, so
     * both calls must see the same value.
     */
    val TAG = javaClass.name

    var mCurrentServerVersion: BleVersionBean? = null
    var mac: String? = null
    /**
     * Guards firmwareUpdateResult so a repeated success event reports to the server only once; a
     * failed check or a failed report clears it again.
     */
    var hasFirmwareUpdate = false
    /**
     * Values set in this class: -1 until initData decides, 6 when a new version is offered, 1
     * while downloading or transferring, 3 when a connection fails during 1, 0 after a failed
     * download, check or report, and 2 once the update succeeded or the shown version counts as
     * current.
     */
    var mCurrentFirmwareState = -1
    var hasNewVersion = false
    /**
     * The dialog fields are kept so the handlers can check isShowing and reuse one instance
     * instead of stacking the same prompt twice.
     */
    var showDisConnectedDialog: OTAUpgradeDialog? = null
    var showBluetoothDialog: OTAUpgradeDialog? = null
    /**
     * Once true, the update button does nothing, onMTUResultSuccess starts no transfer, onConnect
     * skips its dialog cleanup and showDisConnectedDialog returns at once.
     */
    var currentUpdateSuccess = false // 是否固件升级成功
    var firmwareUpdate: OTAUpgradeDialog? = null
    /**
     * Set when a transfer or download starts, so that otaTimeoutTask posts only once and
     * onMTUResultSuccess does not start a second transfer; cancelOTANotify and downloadFileFail
     * clear it.
     */
    var hasDoTask = false//是否已经进行了OTA升级处理
    var downlaodOrUpdateFailDailog: OTAUpgradeDialog? = null

    /**
     * Null whenever the receiver is not registered; unRegisterBleReceiver resets it so registering
     * and unregistering stay paired.
     */
    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver?= null
    private lateinit var mAppBleDevice: AppBleDevice
    private var mCurrentFirmwareVersion: String? = null
    // 固件升级下载路径
    private var mOtaFilePath: String?= null
    /**
     * Holds whether the system enable-Bluetooth request, launched from showBluetoothDialog, came
     * back with RESULT_OK.
     */
    private var hasBlePermission = false

    /**
     * The proxy mesh device is looked up on first access, in onDestroy, and the same value is
     * reused after that.
     */
    private val meshProxyDevice: AppBleDevice? by lazy { AppBleDevicesManager.getInstance().getProxyMeshDevice() }

    /**
     * Created in a field initializer because the Activity Result API requires launchers to be
     * registered before the activity reaches STARTED.
     */
    private val blePermissionForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        hasBlePermission = result.resultCode == Activity.RESULT_OK
    }

    /**
     * An inner class, so it reads mac and mAppBleDevice from the activity; mac!! throws if the
     * intent carried no MAC.
     */
    inner class BluetoothMonitorReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when(intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // The default 0 matches none of the four adapter states handled below, so a
                    // broadcast without the extra is ignored.
                    when (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        0
                    )) {
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            DebugLog.d(TAG, "蓝牙设备正在打开")
                        }
                        BluetoothAdapter.STATE_ON -> {
                            DebugLog.d(TAG, "蓝牙设备已打开")
                            // Mesh devices reconnect through the mesh call. It prefers the
                            // BluetoothDevice cached by AppBleDevicesManager and otherwise falls
                            // back to MAC, unicast address and network type. Non-mesh devices
                            // likewise prefer the BluetoothDevice held on mAppBleDevice and
                            // otherwise fall back to the MAC alone.
                            if (AppBleDevice.isMeshDevice(mAppBleDevice.deviceType)) {
                                val device = AppBleDevicesManager.getInstance().getDevice(mac!!)
                                if (device?.bluetoothDevice != null) {
                                    BleManager.getInstance.connectMeshDevice (
                                        this@OTAFirmwareUpdateActivity,
                                        device.bluetoothDevice!!,
                                        true
                                    )
                                } else {
                                    BleManager.getInstance.connectMeshDevice(
                                        this@OTAFirmwareUpdateActivity,
                                        mac!!,
                                        mAppBleDevice.unicastAddress!!,
                                        true,
                                        mAppBleDevice.networkType
                                    )
                                }
                            } else {
                                if (mAppBleDevice.bluetoothDevice != null) {
                                    BleManager.getInstance.connectByBluetoothDevice(this@OTAFirmwareUpdateActivity,
                                        mAppBleDevice.bluetoothDevice!!)
                                } else {
                                    BleManager.getInstance.connectBleDevice(this@OTAFirmwareUpdateActivity,
                                        mac!!)
                                }
                            }
                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备正在关闭")
                        }
                        // When Bluetooth turns off, the transfer is cancelled and the disconnect
                        // path runs. Both dialog helpers then check mCurrentFirmwareState
                        // themselves, so the state decides which prompts appear.
                        BluetoothAdapter.STATE_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备已关闭")
                            cancelOTANotify(mac!!)
                            onDisconnected(mac!!, false)
                            showBluetoothDialog()
                        }
                    }
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已连接")
                }
                // Only link loss of the target MAC counts. Unlike onDisconnected, this path leaves
                // the timeout posted. A missing EXTRA_DEVICE makes the !! throw, and the catch
                // below absorbs it.
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    try {
                        val bluetoothDevice =
                            intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                        if (bluetoothDevice.address == mac) {
                            DebugLog.d(TAG, "蓝牙设备已断开")
                            // 设备断开连接，如果当前正在OTA 固件更新，断电等操作断开蓝牙的处理
                            cancelOTANotify(mac!!)
                            showDisConnectedDialog()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Runs OTA_TIMEOUT after a start. In state 2 it does nothing; in any other state it clears the
     * device's OTA flag in BleManager and shows a dialog whose button finishes the activity.
     */
    private val mOtaTimeoutTask = Runnable {
        if (mCurrentFirmwareState != 2) {//升级状态超过5分钟就提示升级超时
            //已经升级成功就不管了
            BleManager.getInstance.setDeviceOTA(mAppBleDevice.macAddress ?: "", false)
            OTAUpgradeDialog(this@OTAFirmwareUpdateActivity).showTipsIcon(false)
                .setDialogTitle(R.string.str_tips)
                .setLeftTextColor(R.color.white)
                .setMessage(getString(R.string.str_ota_timeout))
                .setLeftBtn(
                    getString(R.string.str_got_it),
                    object : OTAUpgradeDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            dialog.dismiss()
                            finish()
                        }
                    },
                    R.drawable.shape_bg_2dcab3_corner_19
                )
                .show()
        }
    }

    /**
     * Skin 1 gets a white status bar with dark icons, and every other skin gets a black bar with
     * light icons.
     */
    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.with(this@OTAFirmwareUpdateActivity)
            .statusBarColor(if (QDSkinManager.getCurrentSkin() == 1) R.color.white else R.color.black)
            .statusBarDarkFont(QDSkinManager.getCurrentSkin() == 1)
            .init()
    }

    /**
     * The keys must match those written in start(). The cast to AppBleDevice is non-null, so a
     * launch without that extra throws here.
     */
    override fun initIntentData() {
        mCurrentServerVersion =
            intent.getSerializableExtra("extra_bleversionbean") as BleVersionBean?
        mac = intent.getStringExtra("extra_mac")
        hasNewVersion = intent.getBooleanExtra("extra_has_new_version", false)
        mCurrentFirmwareVersion = intent.getStringExtra("extra_current_firmware_version")
        mAppBleDevice = intent.getSerializableExtra("extra_app_ble_device") as AppBleDevice
    }

    /**
     * Picks title bar colours by skin, registers the Bluetooth receiver, wires the update button
     * and subscribes this activity to BleManager's OTA events.
     */
    override fun initView() {
        if (QDSkinManager.getCurrentSkin() == 1) {
            binding.deviceSettingTitleBar.apply {
                setPrimaryColor(resources.getColor(R.color.colorNightBg))
                setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
                setBackgroundColor(resources.getColor(R.color.white))
            }
        } else {
            binding.deviceSettingTitleBar.apply {
                setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
                setPrimaryColor(resources.getColor(R.color.pageBg))
                setBackgroundColor(resources.getColor(R.color.black))
            }
        }
        registerBluetoothReceiver()
        binding.btUpdate.setOnClickListener {
            // Taps while a transfer is in state 1, or after a success, are ignored, so the
            // download cannot start twice.
            if (mCurrentFirmwareState != 1 && !currentUpdateSuccess) {
                binding.btUpdate.visibility = View.GONE
                //开始下载固件，并进行升级
                otaTimeoutTask()
                hasDoTask = true
                mCurrentFirmwareState = 1
                // A progress of 0 with isComplete false switches the texts to the updating layout
                // and sets state 1 before any bytes arrive.
                setOTAProgress(mac!!, 0, false)
                // Throws if the server version or its productId is null. When the download fails,
                // the presenter answers through downloadFileFail, and setOtaFilePath receives the
                // saved file's path.
                mPresenter.downloadFirmwareVersion(
                    mCurrentServerVersion!!, mCurrentServerVersion!!.productId!!, mac!!
                )
            }
        }

        // titleBar
        binding.deviceSettingTitleBar.setOnLeftIconClickListener {
            onBackPressed()
        }
        BleManager.getInstance.addIOTACallback(TAG, this)
    }

    /**
     * Serves both the local start and BleManager's progress events. The label always uses the
     * download format string, so a progress of 45 shows "45%". Any event that is not complete
     * forces state 1 and the updating texts.
     */
    override fun setOTAProgress(mac: String, progress: Int, isComplete: Boolean) {
        if (mac != this.mac) {
            return
        }
        if (binding.btUpdate.visibility != View.GONE) {
            binding.btUpdate.visibility = View.GONE// 升级按钮隐藏
        }
        binding.pbOta.progress = progress
        binding.tvOtaProgress.text = getString(R.string.str_download_firmware_format, "$progress%")
        if (isComplete) {
            DebugLog.d(TAG, "setOTAProgress: ")
        } else {
            if (mCurrentFirmwareState != 1) {
                mCurrentFirmwareState = 1
            }
            binding.tvUpdateContent.text = getString(R.string.str_device_version_updating)
            binding.ivDeviceKeepPowerOnTips.visibility = View.GONE
            binding.tvContent.text = getString(R.string.str_has_device_update_format, mCurrentServerVersion?.version)
            binding.tvTitle.text = getString(R.string.str_updating)
        }
    }

    /**
     * On success it unregisters the receiver, so later adapter and link broadcasts no longer reach
     * this screen, and asks the presenter to report the upgrade. The answer comes back through
     * bleReportUpgradeSuccess or bleReportUpgradeFail. A failed check goes through
     * downloadFileFail, which sets state 0 and offers a retry.
     */
    override fun firmwareUpdateResult(mac: String, isUpdateComplete: Boolean) {
        if (mac != this.mac) {
            return
        }
        DebugLog.d(TAG, "firmwareUpdateResult isUpdateComplete: $isUpdateComplete")
        if (isUpdateComplete) {
            if (!hasFirmwareUpdate) {
                // 取消蓝牙监听
                unRegisterBleReceiver()
                hasFirmwareUpdate = true
                currentUpdateSuccess = true
                mPresenter.bleReportUpgrade(mCurrentServerVersion, mac)
            }
        } else {
            // 校验结果不通过，提示下载文件失败
            hasFirmwareUpdate = false
            downloadFileFail()
            DebugLog.d(TAG, "firmwareUpdateResult: 升级失败，校验结果不通过")
        }
    }

    /**
     * Only a refusal acts. The dialog is rebuilt unless it is already showing, and its button puts
     * the screen back into state 6 with the new-version texts.
     */
    override fun setAllowUpgrade(mac: String, isAllowUpgrade: Boolean) {
        if (mac != this.mac) {
            return
        }
        if (!isAllowUpgrade) {
            // 弹框提示当前固件不支持升级
            if (firmwareUpdate == null || !firmwareUpdate!!.isShowing) {
                firmwareUpdate = OTAUpgradeDialog(this)
                firmwareUpdate!!
                    .showTipsIcon(false)
                    .setLeftTextColor(R.color.white)
                    .setMessage(R.string.str_not_suport_firmware_update)
                    .setLeftBtn(getString(R.string.str_confirm), object : OTAUpgradeDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, view: View?) {
                                dialog.dismiss()
                                mCurrentFirmwareState = 6
                                binding.btUpdate.setText(R.string.str_update_now)
                                binding.tvUpdateContent.text = mCurrentServerVersion?.description ?: ""
                                binding.ivDeviceKeepPowerOnTips.visibility = View.GONE
                                binding.tvContent.text = getString(
                                    R.string.str_has_device_update_format,
                                    mCurrentServerVersion?.version
                                )
                                binding.tvTitle.setText(R.string.str_new_version_found)
                            }
                            override fun onDismiss(dialog: Dialog) {
                                super.onDismiss(dialog)
                            }
                        }, R.drawable.shape_bg_2dcab3_corner_19
                    ).show()
            }
        }
    }

    /**
     * Reuses the existing receiver instance and listens for adapter state changes plus ACL connect
     * and disconnect.
     */
    private fun registerBluetoothReceiver() {
        if (bluetoothMonitorReceiver == null) {
            bluetoothMonitorReceiver = BluetoothMonitorReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(bluetoothMonitorReceiver, intentFilter)
    }

    /**
     * The automatic start path. After a successful MTU negotiation (code 0), with nothing started,
     * no success yet and a known server version, it looks in the panel directory for a file named
     * from productId and version. For example, if that file is missing, it only logs the path and
     * no transfer starts.
     */
    override fun onMTUResultSuccess(mac: String, code: Int) {
        if (mac != this.mac) {
            return
        }
        DebugLog.d(TAG, "onMTUResultSuccess code: $code<->hasDoTask:$hasDoTask")
        // mtu 协商成功之后 进行OTA升级
        if (code == 0 && !hasDoTask && !currentUpdateSuccess && mCurrentServerVersion != null) {
            val productId = mCurrentServerVersion?.productId ?: ""
            val version = mCurrentServerVersion?.version ?: ""
            val fileName = PanelConfig.getOTAFileName(
                productId, version
            )
            val destFile = getOrCreatePanelDirFile(fileName, mCurrentServerVersion?.productId!!)
            if (destFile.exists()) {
                // Same order as the button click: the timeout must be posted before hasDoTask
                // becomes true, or the guard would skip it.
                otaTimeoutTask()
                hasDoTask = true
                BleManager.getInstance
                    .setBleFirmwareUpdate(mac, mCurrentServerVersion?.version!!, destFile.absolutePath, 0)
            } else {
                ULog.e(TAG, "OTA 文件不存在 pah:" + destFile.absolutePath)
            }
        }
    }

    /**
     * Always posts the same Runnable instance on the application's main handler, which lets
     * removeCallbacks in the failure, disconnect and destroy paths cancel it.
     */
    private fun otaTimeoutTask() {
        DebugLog.d(TAG, "otaTimeoutTask hasDoTask:$hasDoTask")
        if (hasDoTask) {
            return
        }
        BaseApplication.getInstance().getMainHandler().postDelayed(mOtaTimeoutTask, OTA_TIMEOUT)
    }

    /**
     * In state 2, or after success, nothing happens; otherwise it closes the disconnect and
     * Bluetooth-off dialogs because the link is back. cancelOTANotify cleared hasDoTask, so a
     * later successful MTU result can let onMTUResultSuccess start the transfer again.
     */
    override fun onConnect(mac: String) {
        if (mac != this.mac) {
            return
        }
        DebugLog.d(TAG, "onConnect 当前状态值: $mCurrentFirmwareState")
        if (mCurrentFirmwareState == 2 || currentUpdateSuccess) {
            DebugLog.d(TAG, "onConnect: 已经升级成功了>>>>>>>>>>>>>>>>>>>>>>>>>>>")
        } else {
            if (showDisConnectedDialog != null && showDisConnectedDialog!!.isShowing) {
                showDisConnectedDialog!!.dismiss()
            }
            if (showBluetoothDialog != null && showBluetoothDialog!!.isShowing) {
                showBluetoothDialog!!.dismiss()
            }
        }
    }

    /**
     * Decides from BleManager.isConnected rather than from the isConnectedSuccess flag passed in.
     */
    override fun onCurrentDevice(mac: String, isConnectedSuccess: Boolean) {
        if (mac != this.mac) {
            return
        }
        DebugLog.d(TAG, "onCurrentDevice: ")
        if (BleManager.getInstance.isConnected(mac)) {
            onConnect(mac)
        }
    }

    /**
     * The timeout is removed first so it cannot fire after the link is gone; then the transfer is
     * cancelled and the disconnect dialog is considered.
     */
    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        if (mac != this.mac) {
            return
        }
        BaseApplication.getInstance().getMainHandler().removeCallbacks(mOtaTimeoutTask)
        cancelOTANotify(mac)
        showDisConnectedDialog()
    }

    /**
     * 展示升级版本对话框
     */
    private fun showUpdateVersionDialog() {
        mCurrentFirmwareState = 2
        lifecycleScope.launch {
            // mOtaFilePath is set only through setOtaFilePath, so when the presenter never
            // supplied a path, nothing is deleted.
            mOtaFilePath?.let {
                val fileDir = File(it)
                DebugLog.d(TAG, "升级成功删除ota文件路径: $fileDir")
                FileUtil.deleteDir(fileDir)
            }
            //协程的线程切换
            withContext(Dispatchers.Main) {
                binding.llNewVersion.visibility = View.GONE
                binding.llNotNewVersion.visibility = View.VISIBLE
                binding.tvVersionContent.visibility = View.VISIBLE
                binding.tvVersionContent.text = getString(
                    R.string.str_has_device_update_format,
                    mCurrentServerVersion?.version
                )
                OtaUpdateSuccessShower(this@OTAFirmwareUpdateActivity).show()
            }
        }
    }


    /**
     * 跳转首页
     */
    fun goHomePage(dialog: Dialog) {
        dialog.dismiss()
        val intent = Intent(this@OTAFirmwareUpdateActivity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * The storage permission result is ignored. With a new version it sets state 6 and fills the
     * texts only when the version string is non-empty. Without one, a known current version sets
     * state 2 and currentUpdateSuccess, which disables the button and silences disconnect prompts;
     * an unknown version hides the text and leaves the state at -1.
     */
    override fun initData() {
        super.initData()
        // 获取读取内容权限
        RxPermissions(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { }
        binding.llNewVersion.visibility = if (hasNewVersion) View.VISIBLE else View.GONE
        binding.llNotNewVersion.visibility = if (hasNewVersion) View.GONE else View.VISIBLE
        if (hasNewVersion) {
            mCurrentFirmwareState = 6
            if (!mCurrentServerVersion?.version.isNullOrEmpty()) {
                binding.tvUpdateContent.text = mCurrentServerVersion?.description ?: ""
                binding.ivDeviceKeepPowerOnTips.visibility = View.VISIBLE
                binding.tvContent.text = getString(
                    R.string.str_has_device_update_format,
                    mCurrentServerVersion?.version
                )
            }
        } else {
            if (!mCurrentFirmwareVersion.isNullOrEmpty()) {
                binding.tvVersionContent.text = getString(
                    R.string.str_has_device_update_format,
                    mCurrentFirmwareVersion
                )
                mCurrentFirmwareState = 2
                currentUpdateSuccess = true
            } else {
                binding.tvVersionContent.visibility = View.GONE
            }
        }
    }

    /**
     * Removes the timeout, unregisters the receiver, cancels any transfer and drops the OTA
     * callback. For a mesh target that is still connected and differs from the proxy device
     * (compared case-sensitively), it then disconnects the target. For example, if the target is
     * itself the proxy, the link is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        BaseApplication.getInstance().getMainHandler().removeCallbacks(mOtaTimeoutTask)
        unRegisterBleReceiver()
        cancelOTANotify(mac!!)
        DebugLog.d(TAG, "onDestroy: >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
        BleManager.getInstance.removeIOTACallback(TAG, this)
        if (AppBleDevice.isMeshDevice(mAppBleDevice.deviceType) && meshProxyDevice != null
            && !meshProxyDevice?.macAddress.equals(mAppBleDevice.macAddress, false)
            && BleManager.getInstance.isConnected(mAppBleDevice.macAddress!!)) {
            BleManager.getInstance.disconnectBleDevice(mAppBleDevice.macAddress!!)
        }
    }

    /**
     * Resets the field after unregistering, so the second call, from firmwareUpdateResult and then
     * onDestroy, does nothing instead of unregistering twice, which Android rejects with
     * IllegalArgumentException.
     */
    private fun unRegisterBleReceiver() {
        bluetoothMonitorReceiver?.let {
            unregisterReceiver(it)
            bluetoothMonitorReceiver = null
        }
    }

    /**
     * Clearing hasDoTask lets the button or onMTUResultSuccess start again and lets otaTimeoutTask
     * post a fresh timeout.
     */
    private fun cancelOTANotify(mac: String) {
        hasDoTask = false
        BleManager.getInstance.cancelOTA(mac)
    }

    /**
     * 设备断开连接，显示断开连接弹框
     */
    private fun showDisConnectedDialog() {
        if (currentUpdateSuccess) {
            // 已经升级成功，不再提示
            return
        }
        if (showDisConnectedDialog?.isShowing == true) {
            return
        }
        DebugLog.d(TAG, "showDisConnectedDialog: 当前状态值：$mCurrentFirmwareState")
        if (mCurrentFirmwareState == 3 || mCurrentFirmwareState == 1 || mCurrentFirmwareState == 0) {
            if (showDisConnectedDialog == null) {
                showDisConnectedDialog = OTAUpgradeDialog(this)
            } else {
                showDisConnectedDialog!!.dismiss()
            }
            showDisConnectedDialog!!.showTipsIcon(true)
                .setDialogTitle(R.string.str_tips)
                .setLeftTextColor(R.color.white)
                .setMessage(getString(R.string.str_ble_disconnect))
                .setLeftBtn(getString(R.string.str_back_home_page), object : OTAUpgradeDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            goHomePage(dialog)
                        }
                        override fun onDismiss(dialog: Dialog) {
                            super.onDismiss(dialog)
                        }
                    }, R.drawable.shape_bg_2dcab3_corner_19
                ).show()
        }
    }

    /**
     * 蓝牙关闭，显示蓝牙关闭弹框
     */
    private fun showBluetoothDialog() {
        if (showBluetoothDialog != null && showBluetoothDialog!!.isShowing) {
            return
        }
        if (mCurrentFirmwareState == 1) {
            // 蓝牙关闭弹框
            if (showBluetoothDialog == null) {
                showBluetoothDialog = OTAUpgradeDialog(this)
            }
            showBluetoothDialog!!.showTipsIcon(true)
                .setDialogTitle(R.string.str_tips)
                .setLeftTextColor(R.color.textColorThirdly)
                .setRightTextColor(R.color.white)
                .setMessage(getString(R.string.str_ble_close_tips))
                .setLeftBtn(
                    getString(R.string.str_back_home_page),
                    object : OTAUpgradeDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            goHomePage(dialog)
                        }
                        override fun onDismiss(dialog: Dialog) {
                            super.onDismiss(dialog)
                        }
                    },
                    R.drawable.shape_bg_eeeeee_corner_19
                )
                .setRightBtn(
                    getString(R.string.connect_device_failed_reconnect)
                    ,  object : OTAUpgradeDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            dialog.dismiss()
                            blePermissionForResult.launch(
                                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            )
                        }
                        override fun onDismiss(dialog: Dialog) {
                            super.onDismiss(dialog)
                        }
                    }, R.drawable.shape_bg_2dcab3_corner_19
                )
                .show()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_ota_firmware_update
    }

    override fun createPresenter(): OTAFirmwareUpdatePresenter {
        return OTAFirmwareUpdatePresenter()
    }

    /**
     * Moves only state 1 to 3. The disconnect dialog still appears in state 3, but the
     * Bluetooth-off dialog, which needs state 1, no longer does.
     */
    override fun onBleConnectFailed(mac: String) {
        if (mac != this.mac) {
            return
        }
        if (mCurrentFirmwareState == 1) {
            mCurrentFirmwareState = 3
        }
    }

    /**
     * Also reached from a failed firmware check. The isFinishing guard keeps a dialog from opening
     * on a closing activity. State 0, the removed timeout and the cleared hasDoTask allow a clean
     * retry, and the dialog button returns the screen to state 6 with the button visible.
     */
    override fun downloadFileFail() {
        if (isFinishing) {
            return
        }
        mCurrentFirmwareState = 0
        BaseApplication.getInstance().getMainHandler().removeCallbacks(mOtaTimeoutTask)
        hasDoTask = false
        if (downlaodOrUpdateFailDailog == null) {
            downlaodOrUpdateFailDailog = OTAUpgradeDialog(this)
        }
        downlaodOrUpdateFailDailog!!.showTipsIcon(false)
            .setDialogTitle(R.string.str_tips)
            .setLeftTextColor(R.color.white)
            .setMessage(getString(R.string.str_download_fail_retry))
            .setLeftBtn(
                getString(R.string.str_got_it),
                object : OTAUpgradeDialog.OnDialogBtnClickListener {
                    override fun onBtnClick(dialog: Dialog, view: View?) {
                        dialog.dismiss()
                        // The receiver may have been dropped in firmwareUpdateResult, so it is
                        // registered again, when missing, before the user retries from state 6.
                        if (bluetoothMonitorReceiver == null) {
                            registerBluetoothReceiver()
                        }
                        mCurrentFirmwareState = 6
                        binding.btUpdate.setText(R.string.str_update_now)
                        binding.btUpdate.visibility = View.VISIBLE
                        binding.tvUpdateContent.text = mCurrentServerVersion?.description ?: ""
                        binding.ivDeviceKeepPowerOnTips.visibility = View.GONE
                        binding.tvContent.text =
                            getString(R.string.str_has_device_update_format, mCurrentServerVersion?.version)
                        binding.tvTitle.setText(R.string.str_new_version_found)
                    }
                    override fun onDismiss(dialog: Dialog) {
                        super.onDismiss(dialog)
                    }
                }, R.drawable.shape_bg_2dcab3_corner_19
            ).show()
    }

    /**
     * A code of 0 shows the success screen; any other code, null included, resets to state 0 and
     * removes the timeout. currentUpdateSuccess, set in firmwareUpdateResult, stays true on this
     * path.
     */
    override fun bleReportUpgradeSuccess(code: Int?) {
        if (code == 0) {
            showUpdateVersionDialog()
        } else {
            ///上报失败
            hasFirmwareUpdate = false//重新切换回未升级的状态
            mCurrentFirmwareState = 0
            BaseApplication.getInstance().getMainHandler().removeCallbacks(mOtaTimeoutTask)
            DebugLog.d(TAG, "onError: 上报升级结果接口异常")
        }
    }

    /**
     * Applies the same state reset as a non-zero code in bleReportUpgradeSuccess.
     */
    override fun bleReportUpgradeFail() {
        ///上报失败
        mCurrentFirmwareState = 0
        hasFirmwareUpdate = false//重新切换回未升级的状态
    }

    /**
     * Stores the path the presenter supplies; showUpdateVersionDialog deletes it after a
     * successful update.
     */
    override fun setOtaFilePath(otaFilePath: String) {
        this.mOtaFilePath = otaFilePath
        ULog.d(TAG, "mOtaFilePath:$mOtaFilePath")
    }

    /**
     * Only state 1 asks for confirmation. Confirming finishes the activity, and onDestroy then
     * cancels the transfer; every other state goes back directly.
     */
    override fun onBackPressed() {
        if (mCurrentFirmwareState == 1) {
            OTAUpgradeDialog(this).showTipsIcon(true)
                .setDialogTitle(R.string.str_tips)
                .setLeftTextColor(R.color.textColorThirdly)
                .setRightTextColor(R.color.white)
                .setMessage(getString(R.string.str_leaving_page_tips))
                .setLeftBtn(
                    getString(R.string.str_confirm_departure),
                    object : OTAUpgradeDialog.OnDialogBtnClickListener {
                        override fun onDismiss(dialog: Dialog) {
                            super.onDismiss(dialog)
                        }
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            dialog.dismiss()
                            finish()
                        }
                    },
                    R.drawable.shape_bg_eeeeee_corner_19
                )
                .setRightBtn(
                    getString(R.string.str_cancel),
                    object : OTAUpgradeDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            dialog.dismiss()
                        }
                    },
                    R.drawable.shape_bg_2dcab3_corner_19
                )
                .show()
        } else {
            super.onBackPressed()
        }
    }

}
