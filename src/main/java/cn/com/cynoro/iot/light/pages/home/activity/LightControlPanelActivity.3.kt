package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.BleLightModelAttr
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.ble.h5.CustomSceneInfo
import cn.com.cynoro.iot.light.ble.h5.H5RoomItem
import cn.com.cynoro.iot.light.ble.h5.H5RoomList
import cn.com.cynoro.iot.light.ble.h5.H5SceneItem
import cn.com.cynoro.iot.light.ble.h5.H5SceneList
import cn.com.cynoro.iot.light.constants.H5JumpPageType
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.JsonUtils
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import com.github.lzyzsd.jsbridge.CallBackFunction
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {

    private var mDevice: AppBleDevice? = null
    private lateinit var mac: String
    private var productId: String? = null
    val TAG: String = this.javaClass.name


    private fun registerHandlers() {

        ULog.d(TAG, "registerHandlers>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
        setGetConfig(mDevice)
        setSetConfig(mDevice)
        bridgeWebView?.setDefaultHandler { data, function ->
            ULog.d("DefaultHandler  $data")
            function.onCallBack("安卓返回给 JS 的消息内容")
        }

        bridgeWebView?.registerHandler("uagw_sendDeviceParameters") { data, function ->
            ULog.d(TAG, "uagw_sendDeviceParameters data:$data")
            // Empty or null input gets no reply to the page.
            if (data.isNullOrEmpty()) return@registerHandler
            val jsonData = JSONObject(data)
            // A jumpPage key takes precedence over executeSceneKeyId. An unknown jumpPage value is
            // consumed with no navigation and no callback.
            if (jsonData.has("jumpPage")) {
                val jumpPage = jsonData.getInt("jumpPage")
                val bundleData: String? = if (jsonData.has("bundleData")) jsonData.getString("bundleData") else null
                if (jumpPage == H5JumpPageType.TYPE_1.type) {
                    val intent = Intent(this, FindBleDeviceActivity::class.java)
                    intent.putExtra("jumpPage", jumpPage)
                    bundleData?.let {
                        intent.putExtra("bundleData", bundleData)
                    }
                    this.startActivity(intent)
                } else if (jumpPage == H5JumpPageType.TYPE_2.type) {
                    // This is cancelled with the activity's lifecycle, so the jump may not
                    // complete if the page is closed first.
                    lifecycleScope.launch {
                        jumpPageTwo(bundleData, this@LightControlPanelActivity, jumpPage)
                    }
                } else if (jumpPage == H5JumpPageType.TYPE_3.type) {
                    val intent = Intent(this, DeviceManagerActivity::class.java)
                    intent.putExtra("jumpPage", jumpPage)
                    bundleData?.let {
                        intent.putExtra("bundleData", bundleData)
                    }
                    this.startActivity(intent)
                }
                return@registerHandler
            }
            if (jsonData.has("executeSceneKeyId")) {
                val executeSceneKeyId = jsonData.getInt("executeSceneKeyId")
                // When executeSceneKeyId is present, type and sceneNumber are required; getInt
                // throws if either is missing.
                val type = jsonData.getInt("type")
                val sceneNumber = jsonData.getInt("sceneNumber")
                lifecycleScope.launch {
                    executeScene(type, this@LightControlPanelActivity, jsonData, function, executeSceneKeyId, sceneNumber)
                }
                return@registerHandler
            }

            // Any payload without jumpPage or executeSceneKeyId is treated as a device control
            // command.
            this.controlDevice(data)
        }

        bridgeWebView?.registerHandler("uagw_getDeviceStatus") { data, function ->
            ULog.d(TAG, "uagw_getDeviceStatus : $data")
            lifecycleScope.launch {
                deviceStatus(this@LightControlPanelActivity, function, data)

            }
        }

        bridgeWebView?.registerHandler("uagw_getDeviceList") { data, function ->
            ULog.d(TAG, "uagw_getDeviceList : $data")
            // Without a callback there is nobody to answer, so the list is not built.
            if (null == function) return@registerHandler
            lifecycleScope.launch {
                deviceList(this@LightControlPanelActivity, function)
            }
        }

        bridgeWebView?.registerHandler("uagw_getRoomList") { data, function ->
            ULog.d(TAG, "uagw_getRoomList : $data")
            if (null == function) return@registerHandler
            val roomList: MutableList<H5RoomItem> = RoomManager.getRoomList().map { roomBean ->
                H5RoomItem(roomBean.roomName, roomBean.roomUnicastAddress)
            }.toMutableList()

            // The language tag is only ever "zh" or "en".
            val h5RoomList = H5RoomList(roomList, if (PhoneUtils.isChineseLang()) "zh" else "en")
            val jsonRoomList = JsonUtils.toJson(h5RoomList)
            ULog.d("cur room List: $jsonRoomList")
            function.onCallBack(jsonRoomList)
        }

        bridgeWebView?.registerHandler("uagw_getSceneList") { data, function ->
            ULog.d(TAG, "uagw_getSceneList : $data")
            if (null == function) return@registerHandler
            val sceneList: MutableList<H5SceneItem> = DeviceSceneManager.getSceneList().map { scene ->
                H5SceneItem(scene.sceneNumber, scene.sceneName, scene.isAllOffline, scene.isDefaultScene,scene.sceneDevice.size)
            }.toMutableList()

            val h5SceneList = H5SceneList(sceneList, if (PhoneUtils.isChineseLang()) "zh" else "en")
            val jsonRoomList = JsonUtils.toJson(h5SceneList)
            ULog.d("cur scene List: $jsonRoomList")
            function.onCallBack(jsonRoomList)
        }

        bridgeWebView?.registerHandler("uagw_sendData") { data, function ->
            ULog.d(TAG, "uagw_sendData : $data")
            if (null == function) return@registerHandler
            // With no current device the data is dropped and the page gets no reply. The hex text
            // is written to characteristic FFB1 of service FFB0.
            val mac = mDevice?.macAddress ?: return@registerHandler
            BleManager.getInstance.writeCharacteristic(mac, HexUtils.hex2Bytes(data), writeBleCallback(), UUID.fromString("0000FFB0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000FFB1-0000-1000-8000-00805f9b34fb"))
        }


        bridgeWebView?.registerHandler("uagw_openReactDeviceSettings") { data, function ->
            ULog.d("openDeviceSettings : $data")
            gotoDetail()
        }

        bridgeWebView?.registerHandler("uagw_popViewController") { data, function ->
            ULog.d(TAG, "uagw_popViewController : $data")
            finish()
        }

        bridgeWebView?.registerHandler("uagw_createTimer") { data, function ->
            ULog.d(TAG, "uagw_createTimer : $data")
            // A null mDevice or productId throws here, outside any try.
            val strHex = LuaManager.getInstance().controlDevice(LuaConstant.getCreateTimer(), data, mDevice?.productId!!)
            ULog.d("createTimer hex: $strHex")
            this.sendBleDataByDeviceType(strHex)
        }

        bridgeWebView?.registerHandler("uagw_deleteTimer") { data, function ->
            ULog.d(TAG, "uagw_deleteTimer : $data")
            try {
                val jsonData = JSONObject(data)
                if (jsonData.has("timerId")) {
                    // A null productId throws inside the try and is only printed.
                    val strHex = LuaManager.getInstance().controlInt(LuaConstant.getRemoveTimer(), jsonData.getInt("timerId"), productId!!)
                    ULog.d("delete hex: $strHex")
                    this.sendBleDataByDeviceType(strHex)
                } else {
                    DebugLog.d(TAG, "uagw_deleteTimer 数据格式异常:$data")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        bridgeWebView?.registerHandler("uagw_getDeviceCustomScene") { data, function ->
            ULog.d(TAG, "uagw_getDeviceCustomScene data:$data")
            // mac must be assigned before this handler fires; reading a lateinit property earlier
            // throws.
            val j1 = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)
            // The JSON is taken before customScene and scene are changed below, so those changes
            // are not in jsonData.
            val jsonData = JsonUtils.toJson(j1!!)
            val jsonCSceneInfo = SPUtils.readObject(mac, CustomSceneInfo::class.java)
            ULog.d(TAG, "getDeviceCustomScene  $jsonData ---mac:::$data-------------$jsonCSceneInfo")
            if (null != jsonCSceneInfo) {
                j1.customScene = jsonCSceneInfo
                j1.scene = -1
            } else {
                j1.customScene = null
            }
            this.doDevice(jsonData, BleLightModelAttr.CustomerData, function)

        }

        bridgeWebView?.registerHandler("uagw_deleteDeviceCustomScene") { data, function ->
            ULog.d(TAG, "deleteDeviceCustomScene  $data")                                                        ///删除自定义场景
            this.doDeletDevice(data, BleLightModelAttr.DeleteCustomer, function)
        }

        initTvLight()

    }

    private fun setSceneBindKey(jsonData: JSONObject, function: CallBackFunction?, executeSceneKeyId: Int, sceneNumber: Int) {
        lifecycleScope.launch {
            val device = AppBleDevicesManager.getInstance().getProxyMeshDevice()
            if (null != device) {
                showLoadingDialog()
                val proxyMac = device.macAddress!!
                var sendCount = 0
                var answered = false

                val callback = object : IOTACallback {
                    override fun onResult(data: ByteArray, address: Int, meshAddress: Int, isNotify: Boolean) {
                        ULog.d("setSceneBindKey IOTACallback  data:${data.contentToString()},address:$address,sent:$sendCount")
                        // only the first answer settles the request; data[3] holds its status
                        if (answered || data.size < 4) return
                        answered = true
                        // The dialog is closed by posting to the UI thread; the timeout path below
                        // already runs in lifecycleScope on the main dispatcher.
                        runOnUiThread { closeLoadingDialog() }
                        jsonData.put("msg", if (data[3].toInt() == 0x00) "succ" else "fail")
                        function?.onCallBack(jsonData.toString())
                    }
                }
                // The callback is registered under the target's unicast address before the command
                // is sent, so an early reply is not missed.
                BleManager.getInstance.addIOTACallback(mDevice?.unicastAddress!!.toString(), callback)
                // Sent through the proxy device's MAC but addressed to the target's unicast
                // address. Only the low 8 bits of executeSceneKeyId and sceneNumber go out; for
                // example, 300 is sent as 44.
                BleManager.getInstance.setMeshCommonCmd(proxyMac, 209, byteArrayOf(0x34, 0xf0.toByte(), executeSceneKeyId.toByte(), sceneNumber.toByte()), 1, mDevice?.unicastAddress!!) {
                    // This counts send completions and is used only in the log line of the
                    // callback.
                    sendCount++
                }
                // This is a 1500 ms timeout that answers "fail" if no reply arrived. The answered
                // flag means the page gets exactly one callback, whichever path is first.
                lifecycleScope.launch {
                    delay(1500)
                    if (answered) return@launch
                    answered = true
                    ULog.d("setSceneBindKey no answer  executeSceneKeyId:$executeSceneKeyId  sceneNumber:$sceneNumber")
                    closeLoadingDialog()
                    jsonData.put("msg", "fail")
                    function?.onCallBack(jsonData.toString())
                }
            }
        }
    }
}
