package cn.com.cynoro.iot.light.pages.home.activity

import android.Manifest
import android.os.Build
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.bluetooth.ble.beacon.Advertiser
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.event.DeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.event.DeviceGroupChangeEvent
import cn.com.cynoro.iot.light.event.DeviceGroupStatusChangeEvent
import cn.com.cynoro.iot.light.event.DeviceNameChangedEvent
import cn.com.cynoro.iot.light.event.DeviceRemovedEvent
import cn.com.cynoro.iot.light.event.MeshDeviceDataChangeEvent
import cn.com.cynoro.iot.light.pages.home.ConnectDialogHelper
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.permission.RxPermissions
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(),
    IOTACallback {
    var mDevice: AppBleDevice? = null
    var meshCtrlTipsTask: Runnable? = null
    var mGroupDeviceList: List<AppBleDevice> = emptyList()
    lateinit var mac: String
    val TAG: String = javaClass.name

    private var advertiser: Advertiser? = null
    var mCurrentDeviceStateData: MutableMap<String, String> = mutableMapOf()
    private var oldMeshData: String? = null

    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        // Mesh devices are never handled here, whatever mac dropped, so their offline state is not
        // set from this callback.
        if (AppBleDevice.isMeshDevice(mDevice?.deviceType)) {
            return
        }
        // A disconnect the app asked for is not treated as the device going offline, so no offline
        // state and no connect dialog.
        if (isManualDisconnect) {
            return
        }
        DebugLog.d(TAG, "onDisconnected mac: $mac")
        // A mac other than this page's device only matters when the page shows a group (deviceType
        // 2). Then the matching member is marked offline and the group view refreshed. Any other
        // mac is ignored.
        if (this.mac != mac) {
            if (mDevice?.deviceType == 2) {
                lifecycleScope.launch {
                    for (device in mGroupDeviceList) {
                        if (device.macAddress == mac) {
                            device.onLineState = DeviceStatus.Offline.status
                            setCurrentOfflineDevice()
                        }
                    }
                }
            }
            return
        }
        if (mac == this.mac) {
            if (AppBleDevice.isPhysicalDevice(mDevice?.deviceType)) {
                ULog.d(
                    TAG,
                    "onDisconnected\u65b9\u6cd5,\u8bbe\u5907\u79bb\u7ebf\u672c\u5730onLineState:${mDevice?.onLineState}<->\u84dd\u7259Status\uff1a${
                        BleManager.getInstance.getConnectStatus(mac)
                    }"
                )
                mDevice?.onLineState = DeviceStatus.Offline.status
                setDeviceConnectOffline()
                if (!AppBleDevice.isMeshDevice(mDevice?.deviceType)) {
                    ConnectDialogHelper.showOrDismissConnectDialog(this)
                }
            }
        }
    }


    override fun onResponseBlePointData(mac: String, data: MutableMap<Int, Any>) {

    }

    /**
     * 通过蓝牙广播发送信标数据
     *
     * @param data 广播数据
     */
    private fun sendBeaconData(data: String) {
        if (data.isEmpty()) {
            ULog.e(TAG, "sendBeaconData is Empty")
            return
        }
        // The advertiser is created once and reused for later sends until onDestroy releases it.
        if (advertiser == null) {
            advertiser = Advertiser(applicationContext, 1000)
        }
        // Setting data and starting advertising are posted to the main handler, so both run in
        // that order on the main thread.
        BaseApplication.getInstance().mainHandler.post {
            advertiser?.setAdvertiseData(data, false)
            advertiser?.startAdvertising()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val device = mDevice
        // Only a mesh non-gateway device is disconnected on leaving, and only when it is connected
        // and is not the current mesh proxy. Dropping the proxy would cut mesh access for the
        // other devices.
        if (device != null
            && AppBleDevice.isMeshDevice(device.deviceType)
            && !AppBleDevice.isMeshGateWay(device.deviceType, device.productDeviceType)
            && getMeshProxyDevice() != null
            && getMeshProxyDevice()?.macAddress != device.macAddress
            && BleManager.getInstance.isConnected(device.macAddress!!)
        ) {
            BleManager.getInstance.disconnectBleDevice(device.macAddress!!)
        }
        // A pending control-tips task is removed so it cannot run after the page is gone.
        meshCtrlTipsTask?.let {
            MyApplication.getInstance().getMainHandler().removeCallbacks(it)
        }
        BleManager.getInstance.removeIOTACallback(TAG, this)
        ConnectDialogHelper.dismissConnectDialog()
        bluetoothMonitorReceiver?.let {
            unregisterReceiver(it)
        }
        advertiser?.stopAdvertising()
        // Advertising is stopped before the advertiser is destroyed and cleared, so a later send
        // would build a new one.
        advertiser?.destoryAdvertising()
        advertiser = null
        mCurrentDeviceStateData.clear()
    }

    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceGroupChangeEvent(event: DeviceAttrInfoChangedEvent) {
        BaseApplication.getInstance().mainHandler.post {
            if (mac != event.mac) {
                return@post
            }
            // Attribute data is cached per mac, so repeated identical data is not pushed to the
            // web page again.
            if (mCurrentDeviceStateData[mac] == event.data) {
                return@post
            }
            notifyDeviceStatusChanged(event.data)
            mCurrentDeviceStateData[mac] = event.data
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeshDeviceDataChangeEvent(event: MeshDeviceDataChangeEvent) {
        ULog.d(
            TAG,
            "onMeshDeviceDataChangeEvent mDevice macAddress\uff1a${mDevice?.macAddress},event device macAddress\uff1a${event.device.macAddress},data:${event.data}"
        )
        // Empty data is dropped before the tips task is touched, so it cannot cancel the pending
        // tip.
        if (event.data.isNullOrEmpty()) {
            return
        }
        if (event.device.macAddress != mDevice?.macAddress) {
            ULog.d(
                TAG,
                "onMeshDeviceDataChangeEvent not deal data mDevice macAddress\uff1a${mDevice?.macAddress},event device macAddress\uff1a${event.device.macAddress},data:${event.data}"
            )

            return
        }
        //有数据返回时，取消提示任务
        meshCtrlTipsTask?.let {
            MyApplication.getInstance().mainHandler.removeCallbacks(it)
            meshCtrlTipsTask = null
        }
        if (oldMeshData == event.data) {
            ULog.d(
                TAG,
                "onMeshDeviceDataChangeEvent same data:${event.data},oldMeshData:$oldMeshData"
            )
            return
        }
        // The last data is recorded before the async handling starts, so a duplicate arriving
        // meanwhile is still skipped.
        oldMeshData = event.data

        lifecycleScope.launch {
            handleMeshDeviceDataChange(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceRemovedEvent(event: DeviceRemovedEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceNameChangedEvent(event: DeviceNameChangedEvent) {
        mDevice?.deviceName = event.info.name
        binding.baseWebTitleBar.setTitle(event.info.name)
        notifyDeviceNameChanged(event.info)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceGroupStatusChangeEvent(event: DeviceGroupStatusChangeEvent) {
        setCurrentOfflineDevice()
    }

    override fun onResume() {
        super.onResume()
        DebugLog.d(TAG, "onResume: >>>>>>>>>>>>>>>>")
        bridgeWebView?.callHandler("uagw_ApplicationDidBecomeActive", "") { data: String? ->
            ULog.d("data:$data")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceGroupChangeEvent(event: DeviceGroupChangeEvent) {
        BaseApplication.getInstance().mainHandler.post {
            if (!event.isDeleteGroup) {
                mDevice?.deviceName = event.deviceGroup.deviceName
                binding.baseWebTitleBar.setTitle(mDevice?.deviceName ?: "")
            }
        }
    }


    private fun checkGpsBlePermission() {
        val fenceDisplay = checkShowTips()
        // The permission request only runs when Bluetooth is already on and checkShowTips returned
        // true. Otherwise the permission dialog is shown.
        if (isBluetoothOpened() && fenceDisplay) {
            showGpsBlePermission(fenceDisplay)
            return
        }
        showPermissionDialog(fenceDisplay)
    }

    private fun showGpsBlePermission(fenceDisplay: Boolean) {
        var array = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // From API 31 the runtime Bluetooth connect and advertise permissions are needed. This
        // list replaces the fine location one.
        if (Build.VERSION.SDK_INT >= 31) {
            array = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
            )
        }
        RxPermissions(this).request(*array).subscribe(gpsBlePermissionConsumer(fenceDisplay))
    }

}
