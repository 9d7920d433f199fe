package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.location.LocationManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.pages.home.ConnectDialogHelper
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.JsonUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.launch

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {
    private val TAG = javaClass.name
    private lateinit var mac: String
    private var mLocationManager: LocationManager? = null
    private var productId: String? = null
    var mDevice: AppBleDevice? = null
    private var mGroupDeviceList : List<AppBleDevice> = listOf()
    private var hasShowGroupDeviceOffline = false

    override fun initView() {
        super.initView()
        // The callback is keyed by TAG, the class name.
        BleManager.getInstance.addIOTACallback(TAG, this)
        binding.baseWebTitleBar.visibility = View.GONE
        binding.baseWebTitleBar.setTitle(mDevice?.deviceName ?: "")
        binding.baseWebTitleBar.setPrimaryColor(ContextCompat.getColor(this, R.color.white))
        agentWeb?.webCreator?.webView?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorPageBgDark
            )
        )

        TKDoubleTapHelper.click(binding.layoutNotBleGpsPermissionTips.llRight, 1L) {
            DebugLog.d(TAG, "click ll_right: ${mDevice?.onLineState}")
            if (!isBluetoothOpened()) {
                checkGpsBlePermission()
            }

            // The connect dialog is shown only for a physical device that is still offline after
            // the Bluetooth check above. Otherwise, a shown group-offline tip is hidden and its
            // flag is reset.
            if ((AppBleDevice.isPhysicalDevice(mDevice?.deviceType) && isBluetoothOpened() &&
                        (mDevice?.onLineState == DeviceStatus.Offline.status))) {
                ConnectDialogHelper.showOrDismissConnectDialog(this)
            } else if (hasShowGroupDeviceOffline) {
                binding.layoutNotBleGpsPermissionTips.rlPermissionTips.visibility = View.GONE
                hasShowGroupDeviceOffline = false
            }
        }
        TKDoubleTapHelper.click(binding.layoutNotBleGpsPermissionTips.tvPermissionTips, 1L) {
            // Opens the group list only while the group-offline tip is shown. The !! assumes
            // mDevice is set in that state.
            if (hasShowGroupDeviceOffline) {
                GroupDeviceListActivity.start(this, mDevice!!)
            }
        }
        binding.baseWebTitleBar.onRightIconClickListener = {
            gotoDetail()
        }
    }

    private fun setClickBleTipsClick(v: View) {
        TKDoubleTapHelper.click(v, 1L) {
            if (!isBluetoothOpened()) {
                checkGpsBlePermission()
            }
        }
    }

    override fun initIntentData() {
        super.initIntentData()
        mDevice = intent.getSerializableExtra("extra_app_ble_device") as AppBleDevice?
        mac = intent.getStringExtra("extra_mac") ?: mDevice?.macAddress ?: ""
        productId = intent.getStringExtra("extra_productId") ?: ""
        ULog.d(TAG, "mDevice:$mDevice")

        val deviceStatusInfo = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)
        if (deviceStatusInfo == null) {
            ULog.d("当前设备状态为空 mac:${mac}}")
        } else
            ULog.d("当前设备状态 mac:${mac}, ${JsonUtils.toJson(deviceStatusInfo)}")
    }

    override fun initData() {
        super.initData()
        registerBluetoothReceiver()
        // Both mDevice and its groupId must be non-null here, or the !! throws. The group list is
        // loaded before any of the branches below read it.
        mGroupDeviceList = AppGroupDeviceManager.getGroupDeviceListByGroupId(mDevice?.groupId!!)

        // 连接这个mac对应的灯、使用这个mac连接
        if (AppBleDevice.isPhysicalDevice(mDevice?.deviceType) && isBluetoothOpened()) {
            if (mDevice == null || mDevice?.onLineState != DeviceStatus.Online.status) {
                ULog.d(
                    TAG,
                    "进入控制面板初始化,设备离线本地onLineState:" + mDevice?.onLineState + "<->蓝牙Status：" + BleManager.getInstance
                        .getConnectStatus(mac)
                )
                // Non-mesh devices are marked offline locally before the reconnect below, so the
                // page does not show a stale online state.
                if (!AppBleDevice.isMeshDevice(mDevice?.deviceType)) {
                    setDeviceConnectOffline()
                }
                // 非Mesh设备弹出连接对话框并重新连接
                if (!AppBleDevice.isMeshDevice(mDevice?.deviceType)) {
                    ConnectDialogHelper.showOrDismissConnectDialog(this)
                    // The stored BluetoothDevice is used when present. Otherwise the connect goes
                    // by mac, which then must be non-null.
                    if (mDevice?.bluetoothDevice != null) {
                        BleManager.getInstance
                            .connectByBluetoothDevice(this, mDevice?.bluetoothDevice!!)
                    } else {
                        BleManager.getInstance
                            .connectBleDevice(this, mDevice?.macAddress!!)
                    }
                }
            }
            // Runs for every physical device while Bluetooth is on, whether it was online or not.
            connectMeshGateway()
        } else {
            if (AppBleDevice.isGroupDevice(mDevice?.deviceType)) {
                lifecycleScope.launch {
                    if (AppBleDevice.isMeshDevice(mGroupDeviceList.firstOrNull()?.deviceType)) {
                        val groupMeshDevices = AppBleDevicesManager.getInstance().getDeviceList().filter { device ->
                            mGroupDeviceList.find { it.macAddress.equals(device.macAddress) } != null
                        }
                        groupMeshDevices.any { !AppBleDevice.isMeshOffLine(it.onLineState, it.isMeshOnLine) }
                    }
                }
            }
        }
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (isBluetoothOpened()) {
            lifecycleScope.launch {
                // Copies the live onLineState onto each group entry with the same mac. Entries
                // with no match in the device list keep their old state. The offline display is
                // only recomputed after this sync.
                mGroupDeviceList.forEach { groupDevice ->
                    val onLineDevice =
                        AppBleDevicesManager.getInstance().getDeviceList().find { (it.macAddress == groupDevice.macAddress) }
                    onLineDevice?.let { onLineStatus ->
                        groupDevice.onLineState = onLineStatus.onLineState
                    }
                }
                setCurrentOfflineDevice()
            }
        } else {
            // With Bluetooth off, group states are not synced and only the permission check runs.
            checkGpsBlePermission()
        }
    }

    fun setMeshDevicePowerState(device: AppBleDevice) {
        lifecycleScope.launch {
            // Only the entry with the same mac is updated, and an unknown mac changes nothing. The
            // offline display is recomputed either way.
            mGroupDeviceList.find { it.macAddress == device.macAddress }?.onLineState = device.onLineState
            setCurrentOfflineDevice()
        }
    }

    override fun prepareJump(): Boolean {
        // Handlers and the current device are set before the base class continues the jump.
        registerHandlers()
        AppBleDevicesManager.getInstance().setCurrentBleItemBean(mDevice)
        return super.prepareJump()
    }
}
