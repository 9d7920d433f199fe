package cn.com.cynoro.iot.light.pages.home.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.DeviceAttrStatusInfo
import cn.com.cynoro.iot.light.ble.h5.CustomSceneInfo
import cn.com.cynoro.iot.light.ble.h5.H5DeviceNameInfo
import cn.com.cynoro.iot.light.ble.h5.H5DeviceStatus
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.manager.SwitchHelper
import cn.com.cynoro.iot.light.pages.home.ConnectDialogHelper
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.JsonUtils
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {
    private val TAG = javaClass.name
    var mDevice : AppBleDevice? = null

    // 分组时子设备的列表
    private var mGroupDeviceList : List<AppBleDevice> = emptyList()

    lateinit var mac: String

    /**
     * Builds the custom-scene payload: byte 0 is module, byte 1 is the colour count, then 3 bytes
     * per colour. With module 2 and colours "#FF0000" and "#00FF00", the result is 8 bytes: 02 02
     * FF 00 00 00 FF 00.
     */
    private fun setCustomer(data: String): ByteArray {
        val deviceAttrStatusInfo: DeviceAttrStatusInfo? = JsonUtils.toObject(data, DeviceAttrStatusInfo::class.java)
        val stringBuilder = StringBuilder()
        val customScene: CustomSceneInfo? = deviceAttrStatusInfo?.customScene
        // Throws if the JSON has no customScene or no colours, so callers must always send both.
        val colors = customScene?.colors!!
        val customData = ByteArray(2 + colors.size * 3)
        // Module and count are parsed from their decimal text into a signed byte, so values above
        // 127 throw NumberFormatException.
        customData[0] = customScene?.module?.toString()?.toByte()!!
        customData[1] = customScene?.colors?.size?.toString()?.toByte()!!
        customScene?.colors?.let {
            for (color in it) {
                stringBuilder.append(color)
            }
        }
        // Each colour must be exactly six hex digits once '#' is stripped, so the joined hex gives
        // exactly 3 bytes per colour for the copy length.
        System.arraycopy(HexUtils.hex2Bytes(stringBuilder.toString().replace("#", "")), 0, customData, 2, colors.size * 3)
        return customData
    }

    private fun controlDevice(data: String) {
        lifecycleScope.launch {

            if(!AppBleDevice.isGroupDevice(mDevice?.deviceType)) {
                // The timeout runs in its own coroutine so it does not hold up the control send
                // below.
                setMeshDeviceCtrlTimeout(data)

                withContext(Dispatchers.Main) {
                    controlDeviceOnMain(context@ this@LightControlPanelActivity, data)
                }
            }
            else {
                // A group is sent one command addressed by groupId, and mDevice must be set here.
                SwitchHelper.controlDevice(this@LightControlPanelActivity, data, mDevice!!, mDevice?.groupId)

                // Per-member sends happen only when the first member is not a mesh device, so mesh
                // groups get the single group command.
                if(!AppBleDevice.isMeshDevice(mGroupDeviceList.firstOrNull()?.deviceType)) {
                    for (i in mGroupDeviceList) {
                        withContext(Dispatchers.Main) {
                            controlGroupDevice(this@LightControlPanelActivity, data, i)
                        }
                    }
                }
            }

            if (mDevice?.deviceType == 0 && mDevice?.onLineState == DeviceStatus.Offline.status)
               ULog.d("mac: $mac, 尚未连接，准备连接444444")
        }
    }

    private fun setMeshDeviceCtrlTimeout(data: String) {
        lifecycleScope.launch {
            meshDeviceCtrlTimeout(data, this@LightControlPanelActivity)
        }
    }

    // 直接向Mesh网关发起连接
    private fun connectMeshGateway() {
        // Mesh网关 并且是未连接状态
        if(AppBleDevice.isMeshGateWay(mDevice?.deviceType, mDevice?.productDeviceType) && mDevice?.macAddress != null && !BleManager.getGetInstance().isConnected(mDevice?.macAddress!!)) {
            lifecycleScope.launch {
                val curDevice = AppBleDevicesManager.instance.getDevice(mac )
                ULog.d(TAG, "connectMeshGateway bluetoothDevice：" + curDevice?.bluetoothDevice)
                val bleDevice = curDevice?.bluetoothDevice
                if(curDevice != null && bleDevice != null) {
                    // Drops any existing link first, then registers the callback before connecting
                    // so the connect result for this mac reaches it.
                    BleManager.getGetInstance().disconnectBleDevice(curDevice.macAddress!!)
                    val connectMeshGatewayCallback = ConnectMeshGatewayCallback(curDevice, this@LightControlPanelActivity)
                    BleManager.getGetInstance().addIOTACallback(curDevice.macAddress!!, connectMeshGatewayCallback)
                    BleManager.getGetInstance().connectByBluetoothDevice(mContext, bleDevice, true)
                    ULog.d(TAG, "connectMeshGateway connecting macAddress：" + curDevice.macAddress)
                }
            }
        }
    }

    // 保存当前控制设备的情景数据
    private fun saveScene(transferData: H5DeviceStatus) {
        var deviceAttrStatusInfo = AppBleDevicesManager.instance.getDeviceStatusInfo(mac)
        // Only the scene field is replaced, and nothing is stored when the update carries no
        // scene.
        if (deviceAttrStatusInfo == null) deviceAttrStatusInfo = DeviceAttrStatusInfo()

            if(transferData.attrs?.scene != null) {
                deviceAttrStatusInfo.scene = transferData.attrs!!.scene
                AppBleDevicesManager.instance.updateDeviceStatusInfo(mac, deviceAttrStatusInfo)
            }
    }

    // 通知h5设备状态改变
    fun notifyDeviceStatusChanged(data: String) {
        DebugLog.d(TAG, "notifyDeviceStatusChanged data: $data")
        bridgeWebView?.callHandler("uagw_deviceStatusChanged", data
        ) { data -> ULog.d(TAG, "uagw_deviceStatusChanged data:$data") }
    }

    // 通知h5设备名改变
    private fun notifyDeviceNameChanged(h5DeviceNameInfo: H5DeviceNameInfo) {
        // Name changes for any device other than the manager's current one are dropped, not
        // forwarded to the page.
        if (h5DeviceNameInfo.mac != AppBleDevicesManager.instance.currentDevice) {
            ULog.e("当前mac不匹配，忽略通知h5, mac: ${h5DeviceNameInfo.mac}, curMac: ${AppBleDevicesManager.instance.currentDevice}")
            return
        }
        if(h5DeviceNameInfo.mac.equals(mDevice?.macAddress)) setTitleBarName(h5DeviceNameInfo.name ?: "")
        val data = JsonUtils.toJson(h5DeviceNameInfo)
        ULog.d("notifyDeviceNameChanged: $data")
        bridgeWebView?.callHandler("deviceNameChanged", data
        ) { data -> ULog.d(TAG, "deviceStatusChanged data:$data") }
    }

    // 蓝牙连接
    override fun onConnect(mac: String) {
        DebugLog.d(TAG, "onConnect mac: $mac")
        if(this.mac == mac) {
            ConnectDialogHelper.dismissConnectDialog()
            binding.layoutNotBleGpsPermissionTips.rlPermissionTips.visibility = View.GONE
            mDevice?.onLineState = DeviceStatus.Online.status
            // Asks the newly connected device for its initial state, and productId must be
            // non-null.
            sendBleDataByDeviceType(LuaManager.getInstance().sendNoParams(LuaConstant.getInitStatus, mDevice?.productId!!))
        } else if(mDevice?.deviceType == 2) {
            lifecycleScope.launch {
                for(device in mGroupDeviceList) {
                    if (device.macAddress.equals(mac)) {
                        device.onLineState = DeviceStatus.Online.status
                        setCurrentOfflineDevice()
                    }
                }
            }
        }
    }
}
