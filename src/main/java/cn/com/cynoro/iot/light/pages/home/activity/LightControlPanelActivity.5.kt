package cn.com.cynoro.iot.light.pages.home.activity

import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.BleDataUtils
import cn.com.cynoro.iot.light.ble.BleLightModelAttr
import cn.com.cynoro.iot.light.ble.BleMsgPackage
import cn.com.cynoro.iot.light.ble.BleOperationType
import cn.com.cynoro.iot.light.ble.LinkageGroupManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.JsonUtils
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import com.github.lzyzsd.jsbridge.CallBackFunction
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {
    private val TAG = this::class.java.name

    //灯光mac地址
    private lateinit var mac: String

    private var productId: String? = ""


    private var mDevice: AppBleDevice? = null

    var mGroupDeviceList = listOf<AppBleDevice>()


    /**
     * //获取可联动设备列表
     */
    private fun collectLinkageDevices(function: CallBackFunction) {
        val deviceList = AppBleDevicesManager.getInstance().getRealDeviceList()
        //排除自己,不设联动
        val linkageList: List<AppBleDevice> =
            deviceList.filterNot { it.macAddress.equals(mac, false) }

        val list = mutableListOf<Map<String, Any>>()
        if (linkageList.isNotEmpty()) {
            linkageList.forEach {
                // Only devices with linkageState 1 are offered for linkage.
                if (it.linkageState == 1) {
                    val map = mutableMapOf<String, Any>()
                    map["macAddress"] = it.macAddress ?: ""
                    map["photoUrl"] = it.photoUrl ?: ""
                    map["label"] = it.label ?: ""
                    map["showName"] = it.deviceName ?: ""
                    // Gateway and group fields are added only when a linkage gateway is set and
                    // its group data is found. The gateway name is added only if that gateway is a
                    // known device.
                    if (!it.linkageMac.isNullOrEmpty()) {
                        val groupData = LinkageGroupManager.getGroupData(
                            it.linkageGroupId, it.linkageMac ?: ""
                        )
                        if (groupData != null) {
                            map["gatewayMacAddress"] = it.linkageMac ?: ""
                            val device =
                                AppBleDevicesManager.getInstance().getDevice(it.linkageMac ?: "")
                            if (device != null) {
                                map["gatewayShowName"] = device.deviceName ?: ""
                            }
                            map["groupName"] = groupData.groupName ?: ""
                            map["groupId"] = groupData.groupId ?: ""
                        }
                    }
                    list.add(map)
                }
            }
        }
        // An empty list is still serialized and returned, so the page always gets a reply.
        val deviceStr = GsonUtils.formatString(list)
        function.onCallBack(deviceStr)
    }

    fun sendBleDataByDeviceType(strHex: String) {
        // Raw BLE writes only go out when neither this device nor the first group member is a mesh
        // device. Mesh devices get nothing from this method.
        if (!AppBleDevice.isMeshDevice(mDevice?.deviceType) &&
            !AppBleDevice.isMeshDevice(mGroupDeviceList.firstOrNull()?.deviceType)
        ) {
            // A group (deviceType 2) sends the same bytes to every online member from a coroutine.
            // Offline members are skipped silently.
            if (isGroupDevice()) {
                lifecycleScope.launch {
                    mGroupDeviceList.forEach {
                        if (it.onLineState == DeviceStatus.Online.status) {
                            BleManager.getInstance
                                .writeNoResp(it.macAddress!!, HexUtils.hex2Bytes(strHex))
                        }
                    }
                }
            } else {
                BleManager.getInstance.writeNoResp(mac, HexUtils.hex2Bytes(strHex))
            }
        }
    }

    private fun isGroupDevice(): Boolean {
        // A deviceType of 2 is treated as a group throughout this screen.
        return mDevice != null && mDevice!!.deviceType == 2
    }

    private fun gotoDetail() {
        // This is the same group test as isGroupDevice(): groups open the member list, and others
        // open device settings.
        if (mDevice != null && mDevice!!.deviceType == 2) {
            GroupDeviceListActivity.start(this@LightControlPanelActivity, mDevice!!)
        } else {
            DeviceSettingActivity.start(
                this, mac, productId, mDevice, this@LightControlPanelActivity.canShare
            )
        }
    }

    /**
     * 删除设备
     */
    private fun doDeletDevice(data: String, attr: BleLightModelAttr, function: CallBackFunction?) {
        val currentDevice =
            AppBleDevicesManager.getInstance().currentDevice
        // An offline device returns early without calling back, so the page gets no result.
        if (mDevice != null) {
            if (mDevice!!.onLineState == DeviceStatus.Offline.status) {
                ULog.d("mac: $currentDevice, 尚未连接，准备连接11111111")
                return
            }
        }
        // Only the DeleteCustomer attribute is handled here; anything else is ignored.
        if (BleLightModelAttr.DeleteCustomer != attr) return
        if (isGroupDevice()) {
            lifecycleScope.launch {
                mGroupDeviceList.forEach {
                    if (it.onLineState == DeviceStatus.Online.status) {
                        // For a group, the callback can fire once for each online member, not once
                        // in total.
                        doDeleteDeviceByMac(it.macAddress!!, attr, function)
                    }
                }
            }
        } else {
            doDeleteDeviceByMac(mac, attr, function)
        }
    }

    private fun doDeleteDeviceByMac(
        macAddress: String,
        attr: BleLightModelAttr,
        function: CallBackFunction?
    ) {
        // Mesh devices return here without invoking the callback.
        if (AppBleDevice.isMeshDevice(mDevice?.deviceType) ||
            AppBleDevice.isMeshDevice(mGroupDeviceList.firstOrNull()?.deviceType)
        ) {
            return
        }
        //删除自定义
        val msgpackage: BleMsgPackage =
            BleDataUtils.getMsgPackage(attr, BleOperationType.Write, null, true)
        BleManager.getInstance
            .writeNoResp(macAddress, HexUtils.hex2Bytes(msgpackage.hexStr), object :
                BleManager.WriteBleCallback {
                override fun onWriteResult(code: Int) {
                    ULog.d(TAG, "删除自定义 = $code------------")
                    // The cache is cleared whatever the write code was. The page gets result 1
                    // only when code is 1, and 0 otherwise.
                    deleteCache()
                    val jsonObject = JSONObject()
                    jsonObject.put("result", if (code == 1) 1 else 0)
                    if (function != null) {
                        function!!.onCallBack(jsonObject.toString())
                    }
                }
            })
    }

    private fun deleteCache() {
        // Saving null under the device mac drops that device's cached object.
        SPUtils.saveObject(mac, null)

    }

    /**
     * 自定义数据返回
     */
    private fun doDevice(data: String, attr: BleLightModelAttr, function: CallBackFunction?) {
        DebugLog.d("leee", "doDevice() returned: " + "-----" + data + "----" + attr.attrName)
        val currentDevice = AppBleDevicesManager.getInstance().getCurrentDevice()

        // Offline devices or any attribute other than CustomerData return early with no callback.
        if ((mDevice != null && mDevice!!.onLineState == DeviceStatus.Offline.status) ||
            BleLightModelAttr.CustomerData != attr
        ) {
            ULog.d("mac: $currentDevice, 尚未连接，准备连接2222222")
            return
        }

        // Without a customScene payload, the page just gets the current status. statusInfo!!
        // throws if no status is stored for this mac.
        if (!data.contains("customScene")) {
            val statusInfo = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)


            val callBackData = JsonUtils.toJson(statusInfo!!)
            if (function != null) {
                function!!.onCallBack(callBackData)
            }
            DebugLog.d("leee", "doDevice() returned: $callBackData----------")


            return
        }

        val msgpackage: ByteArray? = setCustomer(data)


        BleDataUtils.getMsgPackage(attr, BleOperationType.Write, msgpackage, true)

        val statusInfo = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)

        try {
            val dataJson = JSONObject()


            val customSceneJson = JSONObject()
            val attrsJson = JSONObject()
            val size = statusInfo?.customScene?.colors?.size

            // customScene is included only when the stored status has a colors list; otherwise
            // attrs carries just the scalar fields.
            if (size != null) {
                val colorsJson = JSONArray()
                val module: Int? = statusInfo?.customScene?.module
                customSceneJson.put("module", module)

                DebugLog.d("leee", "onWriteResult() returned: " + statusInfo?.customScene?.colors)

                for (i in 0 until size) {
                    colorsJson.put(statusInfo!!.customScene?.colors!![i])
                }

                customSceneJson.put("colors", colorsJson)
                attrsJson.put("customScene", customSceneJson)
            }



            attrsJson.put("power", statusInfo?.power)
            attrsJson.put("brightness", statusInfo?.brightness)
            // The scene is reported as -1 for a custom scene.
            attrsJson.put("scene", -1)
            attrsJson.put("color", statusInfo?.color)
            attrsJson.put("speed", statusInfo?.speed)


            dataJson.put("mac", mac)
            dataJson.put("attrs", attrsJson)

            DebugLog.d("leeee", "onWriteResult() returned: $dataJson-------------$statusInfo")
            if (function != null) {
                function.onCallBack(dataJson.toString())
            }
        } catch (e: Exception) {

        }


    }


}
