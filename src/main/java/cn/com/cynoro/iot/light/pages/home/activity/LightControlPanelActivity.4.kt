package cn.com.cynoro.iot.light.pages.home.activity

import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.DiyDataManager
import cn.com.cynoro.iot.light.ble.LinkageGroupManager
import cn.com.cynoro.iot.light.ble.StandardBleDiyDataManager
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.constants.NativePageType
import cn.com.cynoro.iot.light.event.SubDeviceOpenPanelEvent
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.DataTypeAdapter
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.LinkageDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.LinkageGroupBean
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.iot.light.utils.getDeleteAdvertiserData
import cn.com.cynoro.iot.light.utils.getJsonString
import cn.com.cynoro.iot.light.utils.getRemoveGroup
import cn.com.cynoro.iot.light.utils.getSendAdvertiserData
import cn.com.cynoro.iot.light.utils.openEmail
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.tool.utils.Tools
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {
    //蓝牙的device
    var mDevice: AppBleDevice? = null
    //设备的mac
    lateinit var mac: String
    //设备的产品ID
    private var productId: String? = null
    val TAG = this::class.java.name

    // Registers the JS bridge handlers called by the panel web page
    private fun initTvLight() {
        getBridgeWebView()?.registerHandler("uagw_getPhoneInfo") { data, function ->
            DebugLog.d(TAG, "uagw_getPhoneInfo---${data}")
            val fixedLanguage = PhoneUtils.getWebFixedLanguage()
            function.onCallBack(getJsonString("language", fixedLanguage))
        }

        //获取diy数据
        getBridgeWebView()?.registerHandler("uagw_getDiyData") { data, function ->
            ULog.d(TAG, "uagw_getDiyData data:$data")
            //获取Diy数据的回调
            var keyDataJson = ""
            //是否是标准蓝牙设备（未接协议通讯标准的设备）
            if (isStandardBleDevice()) {
                //根据不同设备的Mac获取数据
                if (!data.isNullOrEmpty()) {
                    val info =
                        StandardBleDiyDataManager.getDiyDataByMac(mDevice?.macAddress!!, data)
                    if (info != null) {
                        val jsonObject = JSONObject()
                        info.forEach { (k, v) ->
                            if (v is Map<*, *>) {
                                for (entry in v.iterator()) {
                                    jsonObject.put(k, entry.value)
                                }
                            } else {
                                jsonObject.put(k, v)
                            }

                        }
                        keyDataJson = jsonObject.toString()
                    }
                } else {
                    val info = StandardBleDiyDataManager.getDiyData(mDevice?.macAddress ?: "")
                    val jsonObject = JSONObject()
                    info?.let {
                        if (it.isNotEmpty()) {
                            it.forEach { (k, v) ->
                                if (v is Map<*, *>) {
                                    for (entry in v.iterator()) {
                                        jsonObject.put(k, entry.value)
                                    }
                                } else {
                                    jsonObject.put(k, v)
                                }

                            }
                            keyDataJson = jsonObject.toString()
                        }
                    }
                }
                function.onCallBack(keyDataJson)
            } else {
                val diyData = DiyDataManager.getDiyData(mac)
                val array = JSONArray()
                if (diyData != null && diyData.isNotEmpty()) {
                    lifecycleScope.launch {
                        diyData.forEach { array.put(JSONObject(GsonUtils.formatString(it))) }
                        function.onCallBack(array.toString())
                    }
                } else {
                    function.onCallBack(array.toString())
                }
            }
        }

        //保存diy数据
        getBridgeWebView()?.registerHandler("uagw_saveDiyData") { data, function ->
            ULog.d(TAG, "uagw_saveDiyData data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                //是否是标准蓝牙设备（未接协议通讯标准的设备）
                if (isStandardBleDevice()) {
                    //根据不同设备的Mac进行数据的保存
                    val map = mutableMapOf<String, Any>()
                    for (key in jsonObject.keys()) {
                        val value = jsonObject.get(key)
                        map[key] = value
                    }
                    StandardBleDiyDataManager.saveDiy(mDevice?.macAddress!!, map)
                } else {
                    if (jsonObject.has("sceneId")) {
                        val sceneId = jsonObject.getString("sceneId")
                        DiyDataManager.saveDiy(mac, jsonObject.toString())
                    }
                }
                function.onCallBack("")
            }
        }

        //删除diy数据
        getBridgeWebView()?.registerHandler("uagw_removeDiyData") { data, function ->
            ULog.d(TAG, "uagw_removeDiyData data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has("sceneId")) {
                    val sceneId = jsonObject.getString("sceneId")
                    DiyDataManager.removeDiyById(mac, sceneId)
                    function.onCallBack("")
                }
            }
        }

        //获取联动组数据
        getBridgeWebView()?.registerHandler("uagw_getGroupInfo") { data, function ->
            ULog.d(TAG, "uagw_getGroupInfo data:$data")
            function.onCallBack(GsonUtils.formatString(LinkageGroupManager.getGroupDataList(mac)))
        }

        //保存分组数据
        getBridgeWebView()?.registerHandler("uagw_saveGroup") { data, function ->
            ULog.d(TAG, "uagw_saveGroup data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has("groupId")) {
                    val index = jsonObject.getLong("groupId")
                    var groupData: LinkageGroupBean?
                    if (LinkageGroupManager.notExistGroup(index, mac)) {
                        LinkageGroupManager.saveGroup(
                            LinkageGroupBean(
                                jsonObject.getString("groupName"), index, 1, mac
                            )
                        )
                    } else {
                        groupData = LinkageGroupManager.getGroupData(index, mac)
                        if (jsonObject.has("groupName")) {
                            groupData?.groupName = jsonObject.getString("groupName")
                        } else if (jsonObject.has("groupStatus")) {
                            groupData?.groupStatus = jsonObject.getInt("groupStatus")
                        }
                        LinkageGroupManager.updateGroup(groupData!!)
                        //发送命令
                        val json = JSONObject()
                        json.put("macAddress", mac.replace(":", ""))
                        json.put("groupId", index)
                        var data: String
                        if (groupData.groupStatus == 0) {
                            data =
                                LuaManager.getInstance()
                                    .controlDevice(
                                        LuaConstant.canelBindGroup,
                                        json.toString(),
                                        productId ?: ""
                                    )
                        } else {
                            data =
                                LuaManager.getInstance()
                                    .controlDevice(
                                        LuaConstant.setBindGroup,
                                        json.toString(),
                                        productId ?: ""
                                    )
                        }
                        sendBeaconData(data)
                    }
                    function.onCallBack("")
                } else if (jsonObject.has("groupStatus")) {
                    val intValue = jsonObject.getInt("groupStatus")
                    LinkageGroupManager.updateGroupStatus(intValue)
                    function.onCallBack("")
                    //发送命令
                    val json = JSONObject()
                    json.put("macAddress", mac.replace(":", ""))
                    json.put("groupId", 0)
                    var data: String
                    if (intValue == 0) {
                        data =
                            LuaManager.getInstance()
                                .controlDevice(
                                    LuaConstant.canelBindGroup,
                                    json.toString(),
                                    productId ?: ""
                                )
                    } else {
                        data =
                            LuaManager.getInstance()
                                .controlDevice(
                                    LuaConstant.setBindGroup,
                                    json.toString(),
                                    productId ?: ""
                                )
                    }
                    sendBeaconData(data)
                }
            }
        }

        //删除分组
        getBridgeWebView()?.registerHandler("uagw_removeGroup") { data, function ->
            ULog.d(TAG, "uagw_removeGroup data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has("groupId")) {
                    val index = jsonObject.getLong("groupId")
                    LinkageGroupManager.removeGroupById(index, mac)
                    //获取该联动组下的设备
                    val devices = AppBleDevicesManager.instance.getDeviceByLinkageGroupId(index)
                    if (devices != null) {
                        lifecycleScope.launch {
                            devices.forEach {
                                it.linkageGroupId = 0
                                it.linkageMac = ""
                                AppBleDevicesManager.instance.updateDevice(it)
                            }
                        }
                    }
                    function.onCallBack("")
                    sendBeaconData(getRemoveGroup(mac, productId ?: "", index))
                }
            }

        }

        //添加子设备到组中
        getBridgeWebView()?.registerHandler("uagw_addSubDeviceToGroup") { data, function ->
            ULog.d(TAG, "uagw_addSubDeviceToGroup data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has("groupId")) {
                    val groupId = jsonObject.getLong("groupId")
                    val subMacAddress = jsonObject.getString("subMacAddress")
                    //添加设备
                    val photoUrl = jsonObject.getString("photoUrl")
                    val showName = jsonObject.getString("showName")
                    val device =
                        AppBleDevicesManager.instance.realDeviceList.first { it.macAddress.equals(subMacAddress) }
                    device.linkageGroupId = groupId
                    device.linkageMac = mDevice?.macAddress!!
                    AppBleDevicesManager.instance.updateDevice(device)
                    LinkageGroupManager.addSubDeviceToGroup(
                        groupId,
                        LinkageDeviceBean(subMacAddress, photoUrl, "", showName),
                        mDevice?.macAddress!!
                    )
                    //发送蓝牙广播
                    sendBeaconData(
                        getSendAdvertiserData(
                            productId!!,
                            mDevice?.macAddress!!,
                            subMacAddress,
                            groupId
                        )
                    )
                    function.onCallBack("")
                }
            }
        }

        //删除子设备到组中
        getBridgeWebView()?.registerHandler("uagw_removeSubDeviceToGroup") { data, function ->
            ULog.d(TAG, "uagw_removeSubDeviceToGroup data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has("groupId")) {
                    val groupId = jsonObject.getLong("groupId")
                    val subMacAddress = jsonObject.getString("subMacAddress")
                    LinkageGroupManager.removeSubDeviceToGroup(groupId, subMacAddress, mac)
                    function.onCallBack("")
                    //重置子设备的联动信息
                    val device = AppBleDevicesManager.instance.getDevice(subMacAddress)
                    if (device != null) {
                        device.linkageGroupId = 0
                        device.linkageMac = ""
                        AppBleDevicesManager.instance.updateDevice(device)
                    }
                    //发送命令
                    sendBeaconData(
                        getDeleteAdvertiserData(
                            mac,
                            subMacAddress,
                            groupId,
                            productId ?: ""
                        )
                    )
                }
            }
        }

        getBridgeWebView()?.registerHandler("uagw_getDevices") { data, function ->
            ULog.d(TAG, "uagw_getDevices data:$data")
            BaseApplication.getInstance().mainHandler.post {
                sendDevicesToCallback(function, this)
            }
        }

        //分享场景
        getBridgeWebView()?.registerHandler("uagw_openShareView") { data, function ->
            ULog.d(TAG, "uagw_openShareView data:$data")
            if (!data.isNullOrEmpty()) {
                val gson = GsonBuilder().registerTypeAdapter(
                    object : TypeToken<Map<String, Any>>() {}.type, DataTypeAdapter()
                ).create()
                val maps: Map<String, Any> = gson.fromJson(
                    data,
                    object : TypeToken<Map<String, Any>>() {}.type
                )
                if (maps.containsKey("sceneInfo")) {
                    val sceneInfo = maps["sceneInfo"]
                    val objectMap = LinkedHashMap<String, Any>()
                    if (productId != null) {
                        objectMap["productId"] = productId as String
                    } else {
                        objectMap["productId"] = ""
                    }
                    objectMap["mac"] = mac.replace(":", "").lowercase(Locale.ROOT)
                    objectMap["data"] = sceneInfo!!
                    CynoroNetClient.createApi("", ConfigUtil.getBaseIot(), ApiService::class.java)
                        .businessShare(objectMap).compose(RxTransformer.switchSchedulers())
                        .subscribe(object : Observer<Any> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: Any) {
                                ULog.d(TAG, "businessShare result: $t")
                            }

                            override fun onError(e: Throwable) {
                                ULog.d(TAG, "businessShare error: ${e.message}")
                            }

                            override fun onComplete() {
                            }
                        })
                }
            }
        }

        getBridgeWebView()?.registerHandler(
            "uagw_openNativeViewController"
        ) { data, _ ->
            ULog.d(TAG, "uagw_openNativeViewController data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has("pageType")) {
                    if (jsonObject.getInt("pageType") == NativePageType.PAGE_TYPE_1.type) {
                        //添加子设备
                        AddLinkageSubDeviceActivity.start(
                            mContext, mDevice, jsonObject.getInt("groupId")
                        )
                    }
                }
            }
        }

        getBridgeWebView()?.registerHandler(
            "uagw_openWebViewController"
        ) { data, _ ->
            ULog.d(TAG, "uagw_openWebViewController data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                if (jsonObject.has("url")) {
                    val url = jsonObject.getString("url")
                    val device = AppBleDevice()
                    device.macAddress = System.currentTimeMillis().toString()
                    device.deviceType = 1
                    device.productId = ""
                    BaseWebViewActivity.start(this, url, "", true)
                } else if (jsonObject.has("macAddress")) {
                    val device = AppBleDevicesManager.instance.getDevice(
                        jsonObject.getString("macAddress")
                    )
                    if (device != null) {
                        EventBus.getDefault()
                            .post(SubDeviceOpenPanelEvent(device))
                    }
                }

            }
        }

        getBridgeWebView()?.registerHandler(
            "uagw_apiGeneralRequest"
        ) { data, function ->
            ULog.d(TAG, "uagw_apiGeneralRequest $data")
            val jsonObject = JSONObject(data)
            val requestType = jsonObject.getInt("requestType")
            val path = jsonObject.getString("path")
            val param = jsonObject.getJSONObject("param")
            var observable: Observable<ResponseBody>? = null
            val service = getApiService()
            if (requestType == 0) {
                observable = service.getToNativeCommonApi(
                    ConfigUtil.getBaseIot() + path, GsonUtils.objKeyMaps(param.toString())
                )
            } else {
                val postData = param.toString().toRequestBody(
                    "application/json;charset=utf-8".toMediaType()
                )
                observable = if (!path.contains("mobile")) {
                    service.postToNativeCommonApi(
                        ConfigUtil.getBaseIot() + "/mobile$path", postData
                    )
                } else {
                    service.postToNativeCommonApi(
                        ConfigUtil.getBaseIot() + path, postData
                    )
                }
            }
            realRequest(observable, function)
        }

        //获取设备信息
        getBridgeWebView()?.registerHandler(
            "uagw_getDeviceIdInfo"
        ) { _, function ->
            val deviceIdInfo = GsonUtils.formatString(mDevice)
            ULog.d(TAG, "uagw_getDeviceIdInfo $deviceIdInfo")
            function.onCallBack(deviceIdInfo)
        }
        //打开邮件
        getBridgeWebView()?.registerHandler(
            "uagw_openMailbox"
        ) { data, function ->
            ULog.d(TAG, "uagw_openMailbox data: $data")
            if (data.isNullOrEmpty()) {
                return@registerHandler
            }
            val jsonObject = JSONObject(data)
            if (jsonObject.has("mail")) {
                val jsonArray = jsonObject.getJSONArray("mail")
                openEmail(this, (Tools.toStringArrayList(jsonArray)).toTypedArray())
            }
        }
    }
}
