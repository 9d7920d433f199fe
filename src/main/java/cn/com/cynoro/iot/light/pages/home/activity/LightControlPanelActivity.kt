/*
 * Hosts the web control panel for one Bluetooth light, light group or mesh gateway, and connects
 * the page to native work. start() packs the device, mac, product id and page URL into the intent.
 * initIntentData reads them back, initView wires the status banner, and initData registers a
 * Bluetooth receiver, loads the group's sub-devices and starts a connection when needed.
 * prepareJump registers the uagw_* JS handlers, which turn page requests into BLE writes, mesh
 * commands, beacon advertising, local store updates, REST calls or navigation. BleManager
 * callbacks and EventBus events update mDevice, mGroupDeviceList and the banner, and push changes
 * back to the page through callHandler; onDestroy unregisters the receivers and callback and stops
 * advertising.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.bluetooth.ble.beacon.Advertiser
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.ble.BleDataUtils
import cn.com.cynoro.iot.light.ble.BleLightModelAttr
import cn.com.cynoro.iot.light.ble.BleMsgPackage
import cn.com.cynoro.iot.light.ble.BleOperationType
import cn.com.cynoro.iot.light.ble.DeviceAttrStatusInfo
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.ble.DiyDataManager
import cn.com.cynoro.iot.light.ble.LinkageGroupManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.ble.StandardBleDiyDataManager
import cn.com.cynoro.iot.light.ble.h5.CustomSceneInfo
import cn.com.cynoro.iot.light.ble.h5.H5DeviceNameInfo
import cn.com.cynoro.iot.light.ble.h5.H5DeviceStatus
import cn.com.cynoro.iot.light.ble.h5.H5RoomItem
import cn.com.cynoro.iot.light.ble.h5.H5RoomList
import cn.com.cynoro.iot.light.ble.h5.H5SceneItem
import cn.com.cynoro.iot.light.ble.h5.H5SceneList
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.constants.H5JumpPageType
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.constants.NativePageType
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.event.DeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.event.DeviceConnectStatusChangedEvent
import cn.com.cynoro.iot.light.event.DeviceGroupChangeEvent
import cn.com.cynoro.iot.light.event.DeviceGroupStatusChangeEvent
import cn.com.cynoro.iot.light.event.DeviceNameChangedEvent
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.event.DeviceRemovedEvent
import cn.com.cynoro.iot.light.event.MeshDeviceDataChangeEvent
import cn.com.cynoro.iot.light.event.NotifyH5AddDeviceEvent
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.event.SubDeviceOpenPanelEvent
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.manager.SwitchHelper
import cn.com.cynoro.iot.light.pages.home.activity.setMeshDeviceCtrlTimeout as meshDeviceCtrlTimeout
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.DataTypeAdapter
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.ConnectDialogHelper
import cn.com.cynoro.iot.light.pages.home.dialog.BlePermissionDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.LinkageDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.LinkageGroupBean
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.JsonUtils
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.endImage
import cn.com.cynoro.iot.light.utils.getDeleteAdvertiserData
import cn.com.cynoro.iot.light.manager.getJsonString
import cn.com.cynoro.iot.light.utils.getRemoveGroup
import cn.com.cynoro.iot.light.utils.getSendAdvertiserData
import cn.com.cynoro.iot.light.utils.openEmail
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.iot.light.widget.dialog.ControllerDeviceFailDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.permission.RxPermissions
import cn.com.cynoro.tool.utils.DensityUtils
import cn.com.cynoro.tool.utils.Tools
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.just.agentweb.AgentWebUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.Serializable
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {
    /**
     * Used as a log tag and as the key for addIOTACallback/removeIOTACallback, so both calls must
     * use this same value or the callback is never removed.
     */
    val TAG = this::class.java.name

    //蓝牙的device
    var mDevice: AppBleDevice? = null
    //设备的mac
    //灯光mac地址
    lateinit var mac: String//一般SIGMESh生产时烧录的mac为传输过程中动态mac,直连设备为通讯mac
    //设备的产品ID
    private var productId: String? = null
    /**
     * Must be set before checkShowTips runs on API 30 and later, because it is dereferenced with
     * !! there; initData assigns it before its own permission check.
     */
    private var mLocationManager: LocationManager? = null

    // 分组时子设备的列表
    var mGroupDeviceList: List<AppBleDevice> = emptyList()
    /**
     * True while the orange "offline sub-devices" banner is shown. The banner click handlers use
     * it to decide whether to dismiss the banner or open the group device list, and checkShowTips
     * uses it to redraw that banner instead of hiding it.
     */
    private var hasShowGroupDeviceOffline = false
    /**
     * Pending 6-second runnable posted on the application main handler by setMeshTimeoutTask; it
     * is cancelled when mesh data arrives and in onDestroy so it cannot fire on a finished
     * activity.
     */
    var meshCtrlTipsTask: Runnable? = null

    private var isChecked=false//静音

    /**
     * Created lazily by showPermissionDialog and reused, so repeated checks update one dialog
     * instead of stacking new ones.
     */
    var mBlePermissionDialog: BlePermissionDialog? = null
    private var hasBlePermission: Boolean = false

    /**
     * ActivityResult launchers are registered as property initializers because they must be
     * registered before the activity is started. When BLUETOOTH_CONNECT is granted, it goes on to
     * ask the system to enable Bluetooth through blePermissionForResult; when it is denied, it
     * only logs.
     */
    private val requestBluetoothConnect =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                blePermissionForResult.launch(enableBtIntent)
            } else {
                // 蓝牙操作失败的逻辑。
                DebugLog.e(TAG, "Android12中未获取此权限，则无法打开蓝牙。")
            }
        }

    /**
     * Receives the answer to the enable-Bluetooth request. RESULT_OK is stored in
     * hasBlePermission, checkShowTips redraws the banner and returns the location state, and that
     * state goes to the runtime permission request when Bluetooth was enabled or back to the
     * dialog when it was refused.
     */
    private val blePermissionForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            hasBlePermission = result.resultCode == Activity.RESULT_OK
            // 检测蓝牙权限是否开启。
            val showTips = checkShowTips()

            when (hasBlePermission) {
                true -> showGpsBlePermission(showTips)
                false -> showPermissionDialog(showTips)
            }
        }

    override fun initView() {
        super.initView()
        // Registers this activity for BleManager connection, disconnection and notify callbacks;
        // onConnect, onDisconnected and onNotify below filter by mac.
        BleManager.getInstance.addIOTACallback(TAG, this)
        // The native title bar is hidden because the web page draws its own header; the title is
        // still set so onDeviceNameChangedEvent can keep it current.
        binding.baseWebTitleBar.visibility = View.GONE
        binding.baseWebTitleBar.setTitle(mDevice?.deviceName ?: "")
        binding.baseWebTitleBar.setPrimaryColor(ContextCompat.getColor(this, R.color.white))
        agentWeb?.webCreator?.webView?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorPageBgDark
            )
        )

        // The right-hand action of the shared banner does different jobs depending on what the
        // banner shows. With Bluetooth off it starts the permission flow; with a physical device
        // offline it opens the connect dialog; with the group-offline banner it closes the banner.
        TKDoubleTapHelper.click(binding.layoutNotBleGpsPermissionTips.llRight, 1L) {
            DebugLog.d(TAG, "click ll_right: ${mDevice?.onLineState}")
            if (!isBluetoothOpened()) {
                checkGpsBlePermission()
            }

            if ((AppBleDevice.isPhysicalDevice(mDevice?.deviceType) && isBluetoothOpened() &&
                        (mDevice?.onLineState == DeviceStatus.Offline.status))) {
                ConnectDialogHelper.showOrDismissConnectDialog(this)
            } else if (hasShowGroupDeviceOffline) {
                binding.layoutNotBleGpsPermissionTips.rlPermissionTips.visibility = View.GONE
                hasShowGroupDeviceOffline = false
            }
        }
        // Tapping the text of the group-offline banner opens the list of sub-devices; for the
        // Bluetooth banners the flag is false and the tap does nothing. Requires mDevice to be
        // set, since it is passed with !!.
        TKDoubleTapHelper.click(binding.layoutNotBleGpsPermissionTips.tvPermissionTips, 1L) {
            if (hasShowGroupDeviceOffline) {
                GroupDeviceListActivity.start(this, mDevice!!)
            }
        }
        // The title bar is hidden, so this listener is reached only if something shows the bar;
        // the page asks for the same action through uagw_openReactDeviceSettings.
        binding.baseWebTitleBar.setOnRightIconClickListener {
            gotoDetail()
        }
    }

    /**
     * Applies the same debounced "turn on Bluetooth" action used by the banner to any view passed
     * in.
     */
    private fun setClickBleTipsClick(v: View) {
        TKDoubleTapHelper.click(v, 1L) {
            if (!isBluetoothOpened()) {
                checkGpsBlePermission()
            }
        }
    }

    override fun initIntentData() {
        super.initIntentData()
        // Read back as the Serializable that start() put under the same key; the cast yields null
        // when the extra is missing.
        mDevice = intent.getSerializableExtra("extra_app_ble_device") as AppBleDevice?
        mac = intent.getStringExtra("extra_mac") ?: mDevice?.macAddress ?: ""
        // The empty-string fallback means productId is non-null after this point, which the later
        // productId!! uses rely on.
        productId = intent.getStringExtra("extra_productId") ?: ""
        ULog.d(TAG, "mDevice:$mDevice")

        // Only logs whether a cached status record exists for this mac; nothing else depends on
        // the lookup.
        val deviceStatusInfo = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)
        if (deviceStatusInfo == null) {
            ULog.d("当前设备状态为空 mac:${mac}}")
        } else
            ULog.d("当前设备状态 mac:${mac}, ${JsonUtils.toJson(deviceStatusInfo)}")
    }

    override fun initData() {
        super.initData()
        // Registered on every initData call; onDestroy unregisters it if it was created.
        registerBluetoothReceiver()
        // Requires mDevice with a non-null groupId; the !! throws otherwise. For a plain device
        // this still runs, and setCurrentOfflineDevice later ignores the list unless the device is
        // a group.
        mGroupDeviceList = AppGroupDeviceManager.getGroupDeviceListByGroupId(mDevice?.groupId!!)

        // 连接这个mac对应的灯、使用这个mac连接
        if (AppBleDevice.isPhysicalDevice(mDevice?.deviceType) && isBluetoothOpened()) {
            // Offline physical devices that are not mesh get the red "disconnected" banner, the
            // connect dialog and a direct connection attempt; mesh devices skip all three and rely
            // on connectMeshGateway and mesh events.
            if (mDevice == null || mDevice?.onLineState != DeviceStatus.Online.status) {
                ULog.d(
                    TAG,
                    "进入控制面板初始化,设备离线本地onLineState:" + mDevice?.onLineState + "<->蓝牙Status：" + BleManager.getInstance
                        .getConnectStatus(mac)
                )
                if (!AppBleDevice.isMeshDevice(mDevice?.deviceType)) {
                    setDeviceConnectOffline()
                }
                // 非Mesh设备弹出连接对话框并重新连接
                if (!AppBleDevice.isMeshDevice(mDevice?.deviceType)) {
                    ConnectDialogHelper.showOrDismissConnectDialog(this)
                    // A cached BluetoothDevice is preferred over a mac-based connect because it
                    // needs no lookup by address; the mac path needs mDevice.macAddress, which is
                    // asserted non-null.
                    if (mDevice?.bluetoothDevice != null) {
                        BleManager.getInstance
                            .connectByBluetoothDevice(this, mDevice?.bluetoothDevice!!)
                    } else {
                        BleManager.getInstance
                            .connectBleDevice(this, mDevice?.macAddress!!)
                    }
                }
            }
            // Called for every physical device with Bluetooth on, whether it was online or not;
            // connectMeshGateway itself returns early unless the device is a mesh gateway that is
            // not yet connected.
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
        // Assigned before the branch below because checkGpsBlePermission reaches checkShowTips,
        // which dereferences this manager on API 30 and later.
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (isBluetoothOpened()) {
            lifecycleScope.launch {
                // mGroupDeviceList comes from the group manager and may hold stale states, so each
                // sub-device takes the onLineState of the matching entry in the live device list
                // before the offline banner is computed.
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
            // With Bluetooth off the panel starts the permission/enable flow instead of refreshing
            // sub-device states.
            checkGpsBlePermission()
        }
    }

    /**
     * Entry point for other code to report a sub-device's new online state: the matching member of
     * mGroupDeviceList (matched by mac) is updated and the group-offline banner is recomputed.
     */
    fun setMeshDevicePowerState(device: AppBleDevice) {
        lifecycleScope.launch {
            mGroupDeviceList.find { it.macAddress == device.macAddress }?.onLineState = device.onLineState
            setCurrentOfflineDevice()
        }
    }

    /**
     * The JS handlers are registered before delegating to the base class, and the shared manager's
     * current item is set to this device so other components see which device the panel controls.
     */
    override fun prepareJump(): Boolean {
        registerHandlers()
        AppBleDevicesManager.getInstance().currentBleItemBean = mDevice
        return super.prepareJump()
    }

    private fun registerHandlers() {

        ULog.d(TAG, "registerHandlers>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
        setGetConfig(mDevice)
        setSetConfig(mDevice)
        // Any JS call without a registered handler is answered with a fixed text string.
        bridgeWebView?.setDefaultHandler { data, function ->
            ULog.d("DefaultHandler  $data")
            function.onCallBack("安卓返回给 JS 的消息内容")
        }

        // Routes one JS message three ways: a jumpPage key opens a native page, an
        // executeSceneKeyId key starts a scene key binding, and anything else is treated as a
        // device control command. Empty data is dropped without calling back.
        bridgeWebView?.registerHandler("uagw_sendDeviceParameters") { data, function ->
            ULog.d(TAG, "uagw_sendDeviceParameters data:$data")
            if (data.isNullOrEmpty()) return@registerHandler
            val jsonData = JSONObject(data)
            if (jsonData.has("jumpPage")) {
                val jumpPage = jsonData.getInt("jumpPage")
                val bundleData: String? = if (jsonData.has("bundleData")) jsonData.getString("bundleData") else null
                // Page type 1 opens device discovery, 2 opens scene creation in a coroutine, 3
                // opens the device manager; bundleData is forwarded only when the page supplied
                // it, and other values open nothing.
                if (jumpPage == H5JumpPageType.TYPE_1.type) {
                    val intent = Intent(this, FindBleDeviceActivity::class.java)
                    intent.putExtra("jumpPage", jumpPage)
                    bundleData?.let {
                        intent.putExtra("bundleData", bundleData)
                    }
                    this.startActivity(intent)
                } else if (jumpPage == H5JumpPageType.TYPE_2.type) {
                    lifecycleScope.launch {
                        openCreateScene(bundleData, jumpPage)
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
            // type, sceneNumber and executeSceneKeyId are all read with getInt, so a message
            // missing any of them throws JSONException before anything is sent.
            if (jsonData.has("executeSceneKeyId")) {
                val executeSceneKeyId = jsonData.getInt("executeSceneKeyId")
                val type = jsonData.getInt("type")
                val sceneNumber = jsonData.getInt("sceneNumber")
                lifecycleScope.launch {
                    SceneBindAction(type, this@LightControlPanelActivity, jsonData, function, executeSceneKeyId, sceneNumber).run()
                }
                return@registerHandler
            }

            this.controlDevice(data)
        }

        bridgeWebView?.registerHandler("uagw_getDeviceStatus") { data, function ->
            ULog.d(TAG, "uagw_getDeviceStatus : $data")
            lifecycleScope.launch {
                // The status lookup and reply are done by LightControlPanelGetDeviceStatusHandler
                // inside lifecycleScope, so the work stops if the activity is destroyed.
                LightControlPanelGetDeviceStatusHandler(this@LightControlPanelActivity, function, data).run()

            }
        }

        bridgeWebView?.registerHandler("uagw_getDeviceList") { data, function ->
            ULog.d(TAG, "uagw_getDeviceList : $data")
            if (null == function) return@registerHandler
            lifecycleScope.launch {
                sendDeviceList(function)
            }
        }

        bridgeWebView?.registerHandler("uagw_getRoomList") { data, function ->
            ULog.d(TAG, "uagw_getRoomList : $data")
            if (null == function) return@registerHandler
            // Each room is reduced to its name and unicast address, and the list is tagged "zh" or
            // "en" from the phone language so the page can choose labels.
            val roomList: MutableList<H5RoomItem> = RoomManager.getRoomList().map { roomBean ->
                H5RoomItem(roomBean.roomName, roomBean.roomUnicastAddress)
            }.toMutableList()

            val h5RoomList = H5RoomList(roomList, if (PhoneUtils.isChineseLang()) "zh" else "en")
            val jsonRoomList = JsonUtils.toJson(h5RoomList)
            ULog.d("cur room List: $jsonRoomList")
            function.onCallBack(jsonRoomList)
        }

        bridgeWebView?.registerHandler("uagw_getSceneList") { data, function ->
            ULog.d(TAG, "uagw_getSceneList : $data")
            if (null == function) return@registerHandler
            // Each scene carries its number, name, all-offline flag, default flag and the count of
            // devices in it, taken from the size of sceneDevice.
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
            // Uses the device's own mac rather than the mac field and returns silently when it is
            // null; the hex string is written with a response to the FFB0 service's FFB1
            // characteristic, with the result only logged by WriteResultLogger.
            val mac = mDevice?.macAddress ?: return@registerHandler
            BleManager.getInstance.writeCharacteristic(mac, HexUtils.hex2Bytes(data), WriteResultLogger(this), UUID.fromString("0000FFB0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000FFB1-0000-1000-8000-00805f9b34fb"))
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
            // The page's timer JSON is turned into a hex command by the Lua layer using mDevice's
            // product id; sendBleDataByDeviceType sends it only for non-mesh devices and groups.
            val strHex = LuaManager.getInstance().controlDevice(LuaConstant.CreateTimer, data, mDevice?.productId!!)
            ULog.d("createTimer hex: $strHex")
            this.sendBleDataByDeviceType(strHex)
        }

        bridgeWebView?.registerHandler("uagw_deleteTimer") { data, function ->
            ULog.d(TAG, "uagw_deleteTimer : $data")
            try {
                val jsonData = JSONObject(data)
                if (jsonData.has("timerId")) {
                    // Only timerId is passed to the Lua layer; a payload without it is logged and
                    // ignored, and parse errors are caught and printed.
                    val strHex = LuaManager.getInstance().controlInt(LuaConstant.RemoveTimer, jsonData.getInt("timerId"), productId!!)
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
            // Requires a cached status record for mac (j1!!). jsonData is serialized before
            // customScene and scene are reassigned, so the string passed to doDevice carries the
            // values held before these assignments.
            val j1 = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)
            val jsonData = JsonUtils.toJson(j1!!)
            // The custom scene is stored in SPUtils under the mac as key; deleteCache clears the
            // same key after a delete command. When one exists, scene is set to -1, the value
            // doDevice also reports for a custom scene.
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
            // Passes DeleteCustomer; doDeletDevice ignores any other attribute and does nothing
            // for an offline device.
            this.doDeletDevice(data, BleLightModelAttr.DeleteCustomer, function)
        }

        initTvLight()

    }

    /**
     * Binds a scene to a key through the mesh proxy. Nothing is sent, the loading dialog is not
     * shown and function is not called when no proxy mesh device is known.
     */
    fun setSceneBindKey(jsonData: JSONObject, function: CallBackFunction?, executeSceneKeyId: Int, sceneNumber: Int) {
        lifecycleScope.launch {
            val device = AppBleDevicesManager.getInstance().getProxyMeshDevice()
            if (null != device) {
                showLoadingDialog()
                // Commands go out through the proxy's connection, but are addressed to mDevice's
                // unicast address.
                val proxyMac = device.macAddress!!
                // The reply (SceneBindKeyCallback) must carry the tid the command went out with.
                val sendTid = Ref.IntRef()
                // Shared by reference between SceneBindKeyCallback, which sets it on a matching
                // reply, and awaitSceneBindResult, which reads it after the wait.
                val hasSetSuccess = Ref.BooleanRef()

                val callback = SceneBindKeyCallback(this@LightControlPanelActivity, sendTid, hasSetSuccess, jsonData, function!!)
                // Registered under the target's unicast address as a string, before the command is
                // sent, so a reply that arrives at once still finds the callback.
                BleManager.getInstance.addIOTACallback(mDevice?.unicastAddress!!.toString(), callback)
                // The last two payload bytes are the key id and scene number cut to one byte each
                // by toByte(); a key id of 300, for example, is sent as 44.
                BleManager.getInstance.setMeshCommonCmd(proxyMac, 209, byteArrayOf(0x34, 0xf0.toByte(), executeSceneKeyId.toByte(), sceneNumber.toByte()), 1, mDevice?.unicastAddress!!, SceneTidUpdater(sendTid))
                // Answers code 0 after 5 s without a matching reply, and offers to retry.
                awaitSceneBindResult(hasSetSuccess, sceneNumber, this@LightControlPanelActivity, jsonData, function, callback, executeSceneKeyId)
            }
        }
    }

    // Registers the JS bridge handlers called by the panel web page
    private fun initTvLight() {
        getBridgeWebView()?.registerHandler("uagw_getPhoneInfo") { data, function ->
            DebugLog.d(TAG, "uagw_getPhoneInfo---${data}")
            val fixedLanguage = PhoneUtils.getWebFixedLanguage()
            // Answers a JSON string with the key "language" and the language chosen by
            // PhoneUtils.getWebFixedLanguage.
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
                    // With a non-empty request key, only the data stored under that key for this
                    // device is returned; a null result leaves the answer as an empty string.
                    val info =
                        StandardBleDiyDataManager.getDiyDataByMac(mDevice?.macAddress!!, data)
                    if (info != null) {
                        val jsonObject = JSONObject()
                        // A nested map is flattened by writing each inner value under the outer
                        // key, so only the last inner entry survives: {"a": {"x": 1, "y": 2}}
                        // becomes {"a": 2} when x iterates first.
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
                        // An empty store leaves keyDataJson as "", not "{}", so the page receives
                        // an empty string.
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
                // Stored records are parsed back into JSON objects inside a coroutine before the
                // array is returned; with no records the page gets "[]" at once.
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
            // An empty payload returns without calling back, so the page gets no answer in that
            // case.
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                //是否是标准蓝牙设备（未接协议通讯标准的设备）
                if (isStandardBleDevice()) {
                    //根据不同设备的Mac进行数据的保存
                    val map = mutableMapOf<String, Any>()
                    // For standard devices every top-level key of the page's JSON is copied into
                    // the map that StandardBleDiyDataManager saves for the device mac.
                    for (key in jsonObject.keys()) {
                        val value = jsonObject.get(key)
                        map[key] = value
                    }
                    StandardBleDiyDataManager.saveDiy(mDevice?.macAddress!!, map)
                } else {
                    // Other devices store the whole JSON string, but only when it names a sceneId;
                    // the callback with "" is sent either way.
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
                // Deletion is keyed by sceneId; without it nothing is removed and the page gets no
                // callback.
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
            // The linkage groups stored for this mac are returned as one JSON string.
            function.onCallBack(GsonUtils.formatString(LinkageGroupManager.getGroupDataList(mac)))
        }

        //保存分组数据
        getBridgeWebView()?.registerHandler("uagw_saveGroup") { data, function ->
            ULog.d(TAG, "uagw_saveGroup data:$data")
            if (data.isNotEmpty()) {
                val jsonObject = JSONObject(data)
                // With groupId the message creates or edits one group; without it, a
                // groupStatus-only message updates the status through updateGroupStatus and
                // broadcasts a command for group 0.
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
                        // groupName takes priority: a message carrying both changes only the name,
                        // and the command below is chosen from the stored status.
                        if (jsonObject.has("groupName")) {
                            groupData?.groupName = jsonObject.getString("groupName")
                        } else if (jsonObject.has("groupStatus")) {
                            groupData?.groupStatus = jsonObject.getInt("groupStatus")
                        }
                        LinkageGroupManager.updateGroup(groupData!!)
                        //发送命令
                        val json = JSONObject()
                        // The mac is sent without colons, for example "AA:BB:CC:DD:EE:FF" becomes
                        // "AABBCCDDEEFF"; status 0 selects the cancel-binding script and any other
                        // status selects set-binding.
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
                        // Group commands go out as BLE advertising rather than a connection write,
                        // so they reach devices without a link; the empty-string check in
                        // sendBeaconData drops an empty script result.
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
                    // The group is removed first; devices that pointed to it have linkageGroupId
                    // reset to 0 and linkageMac cleared in a coroutine, then the page is answered
                    // and the removal is broadcast.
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
                    // first{} throws NoSuchElementException when subMacAddress is not in
                    // realDeviceList, so the page must only send known devices.
                    val device =
                        AppBleDevicesManager.instance.realDeviceList.first { it.macAddress.equals(subMacAddress) }
                    device.linkageGroupId = groupId
                    // The sub-device records this panel's mac as its linkage gateway;
                    // getSendAdvertiserData builds the broadcast from product id, gateway mac,
                    // sub-device mac and group id.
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
                    // The group list is updated and the page answered before the sub-device record
                    // is reset and the delete command is broadcast.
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
            // Posted to the application main handler, so collectLinkageDevices builds the list on
            // the main thread.
            BaseApplication.getInstance().mainHandler.post {
                collectLinkageDevices(function)
            }
        }

        //分享场景
        getBridgeWebView()?.registerHandler("uagw_openShareView") { data, function ->
            ULog.d(TAG, "uagw_openShareView data:$data")
            if (!data.isNullOrEmpty()) {
                // DataTypeAdapter is registered for Map<String, Any> so the payload is parsed
                // through it rather than Gson's default map handling.
                val gson = GsonBuilder().registerTypeAdapter(
                    object : TypeToken<Map<String, Any>>() {}.type, DataTypeAdapter()
                ).create()
                val maps: Map<String, Any> = gson.fromJson(
                    data,
                    object : TypeToken<Map<String, Any>>() {}.type
                )
                // Only a sceneInfo entry is shared; the request carries the product id ("" when
                // null), the mac in lowercase without colons and the scene data.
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
                    // Only page type 1 is handled: it opens the screen for adding a linkage
                    // sub-device to the given groupId.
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
                // A url key takes precedence: the url opens in a plain web view. Otherwise a
                // macAddress key posts SubDeviceOpenPanelEvent for that device; the panel is not
                // opened here.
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
            // Any missing requestType, path or param throws JSONException, and then realRequest is
            // never reached.
            val requestType = jsonObject.getInt("requestType")
            val path = jsonObject.getString("path")
            val param = jsonObject.getJSONObject("param")
            var observable: Observable<ResponseBody>? = null
            val service = getApiService()
            // requestType 0 sends a GET with param's keys as query values; any other value POSTs
            // param as a JSON body.
            if (requestType == 0) {
                observable = service.getToNativeCommonApi(
                    ConfigUtil.getBaseIot() + path, GsonUtils.objKeyMaps(param.toString())
                )
            } else {
                val postData = param.toString().toRequestBody(
                    "application/json;charset=utf-8".toMediaType()
                )
                // Paths that contain "mobile" anywhere are used as given; others get a "/mobile"
                // prefix, so "/device/list" becomes base + "/mobile/device/list".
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
            // The "mail" array is converted to a string array and passed to openEmail; without
            // that key nothing happens and the page is not called back.
            if (jsonObject.has("mail")) {
                val jsonArray = jsonObject.getJSONArray("mail")
                openEmail(this, (Tools.toStringArrayList(jsonArray)).toTypedArray())
            }
        }
    }

    /**
     * //获取可联动设备列表
     */
    private fun collectLinkageDevices(function: CallBackFunction) {
        val deviceList = AppBleDevicesManager.getInstance().realDeviceList
        //排除自己,不设联动
        val linkageList: List<AppBleDevice> =
            deviceList.filterNot { it.macAddress.equals(mac, false) }

        val list = mutableListOf<Map<String, Any>>()
        if (linkageList.isNotEmpty()) {
            linkageList.forEach {
                // Only devices with linkageState 1 are offered; each carries mac, photo, label and
                // name, with null fields sent as "".
                if (it.linkageState == 1) {
                    val map = mutableMapOf<String, Any>()
                    map["macAddress"] = it.macAddress ?: ""
                    map["photoUrl"] = it.photoUrl ?: ""
                    map["label"] = it.label ?: ""
                    map["showName"] = it.deviceName ?: ""
                    // Gateway and group fields are added only when the device names a linkage
                    // gateway and that group still exists; a device whose group was deleted
                    // appears without them.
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
        val deviceStr = GsonUtils.formatString(list)
        function.onCallBack(deviceStr)
    }

    /**
     * Plain BLE writes without response are used only when neither this device nor the first group
     * member is a mesh device; for mesh devices the call sends nothing.
     */
    fun sendBleDataByDeviceType(strHex: String) {
        if (!AppBleDevice.isMeshDevice(mDevice?.deviceType) &&
            !AppBleDevice.isMeshDevice(mGroupDeviceList.firstOrNull()?.deviceType)
        ) {
            // For a group the command is written to each sub-device marked online; offline members
            // are skipped without retry.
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

    /**
     * deviceType 2 is the value this class treats as a group everywhere it tests the type
     * directly.
     */
    private fun isGroupDevice(): Boolean {
        return mDevice != null && mDevice!!.deviceType == 2
    }

    /**
     * Groups open the sub-device list; every other device opens its settings page with mac,
     * productId and the share flag from the base class.
     */
    private fun gotoDetail() {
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
        if (mDevice != null) {
            if (mDevice!!.onLineState == DeviceStatus.Offline.status) {
                ULog.d("mac: $currentDevice, 尚未连接，准备连接11111111")
                return
            }
        }
        if (BleLightModelAttr.DeleteCustomer != attr) return
        if (isGroupDevice()) {
            lifecycleScope.launch {
                mGroupDeviceList.forEach {
                    if (it.onLineState == DeviceStatus.Online.status) {
                        doDeleteDeviceByMac(it.macAddress!!, attr, function)
                    }
                }
            }
        } else {
            doDeleteDeviceByMac(mac, attr, function)
        }
    }

    /**
     * Sends the delete-custom-scene packet to one mac and reports success to the page.
     */
    private fun doDeleteDeviceByMac(
        macAddress: String,
        attr: BleLightModelAttr,
        function: CallBackFunction?
    ) {
        // The mesh test looks at mDevice and the first group member, not at macAddress, so a mesh
        // group skips every member.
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
                    deleteCache()
                    val jsonObject = JSONObject()
                    // The page receives {"result":1} only when the write code is 1; any other code
                    // gives {"result":0}. The cache is cleared whatever the code.
                    jsonObject.put("result", if (code == 1) 1 else 0)
                    if (function != null) {
                        function!!.onCallBack(jsonObject.toString())
                    }
                }
            })
    }

    /**
     * Removes the custom scene that uagw_getDeviceCustomScene reads from SPUtils under the same
     * mac key.
     */
    private fun deleteCache() {
        SPUtils.saveObject(mac, null)

    }

    /**
     * 自定义数据返回
     */
    private fun doDevice(data: String, attr: BleLightModelAttr, function: CallBackFunction?) {
        DebugLog.d("leee", "doDevice() returned: " + "-----" + data + "----" + attr.attrName)
        val currentDevice = AppBleDevicesManager.getInstance().getCurrentDevice()

        if ((mDevice != null && mDevice!!.onLineState == DeviceStatus.Offline.status) ||
            BleLightModelAttr.CustomerData != attr
        ) {
            ULog.d("mac: $currentDevice, 尚未连接，准备连接2222222")
            return
        }

        // The test is a substring match on the raw JSON text; without customScene the stored
        // status record is returned as is, and a missing record makes statusInfo!! throw.
        if (!data.contains("customScene")) {
            val statusInfo = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)


            val callBackData = JsonUtils.toJson(statusInfo!!)
            if (function != null) {
                function!!.onCallBack(callBackData)
            }
            DebugLog.d("leee", "doDevice() returned: $callBackData----------")


            return
        }

        // Throws when data has no custom scene with colors, since setCustomer asserts them
        // non-null.
        val msgpackage: ByteArray? = setCustomer(data)


        BleDataUtils.getMsgPackage(attr, BleOperationType.Write, msgpackage, true)

        val statusInfo = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)

        try {
            val dataJson = JSONObject()


            val customSceneJson = JSONObject()
            val attrsJson = JSONObject()
            // When the stored record has no custom colors, the customScene block is left out of
            // attrs.
            val size = statusInfo?.customScene?.colors?.size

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
            // scene -1 marks that a custom scene is active, matching what
            // uagw_getDeviceCustomScene sets when a saved custom scene exists.
            attrsJson.put("scene", -1)
            attrsJson.put("color", statusInfo?.color)
            attrsJson.put("speed", statusInfo?.speed)


            // The answer has the shape {"mac": mac, "attrs": {customScene, power, brightness,
            // scene, color, speed}}; a JSON error is caught and the page then gets no callback.
            dataJson.put("mac", mac)
            dataJson.put("attrs", attrsJson)

            DebugLog.d("leeee", "onWriteResult() returned: $dataJson-------------$statusInfo")
            if (function != null) {
                function.onCallBack(dataJson.toString())
            }
        } catch (e: Exception) {

        }


    }

    /**
     * Packs a custom scene into bytes: mode, color count, then three bytes per color. Two colors
     * "#FF0000" and "#00FF00" become "FF000000FF00" and the 8-byte array [module, 2, FF, 00, 00,
     * 00, FF, 00].
     */
    private fun setCustomer(data: String): ByteArray {
        val deviceAttrStatusInfo: DeviceAttrStatusInfo? = JsonUtils.toObject(data, DeviceAttrStatusInfo::class.java)
        val stringBuilder = StringBuilder()
        val customScene: CustomSceneInfo? = deviceAttrStatusInfo?.customScene
        val colors = customScene?.colors!!
        val customData = ByteArray(2 + colors.size * 3)
        // The mode is converted through its decimal text, so values outside -128..127 throw
        // NumberFormatException; the count byte is built the same way.
        customData[0] = customScene?.module?.toString()?.toByte()!!
        customData[1] = customScene?.colors?.size?.toString()?.toByte()!!
        customScene?.colors?.let {
            for (color in it) {
                stringBuilder.append(color)
            }
        }
        // Exactly colors.size * 3 bytes are copied, so each color must give three bytes once '#'
        // is removed.
        System.arraycopy(HexUtils.hex2Bytes(stringBuilder.toString().replace("#", "")), 0, customData, 2, colors.size * 3)
        return customData
    }

    /**
     * Single devices start the mesh reply timeout and then run ControlDeviceEventAction on the
     * main thread. Groups go through SwitchHelper, and non-mesh groups also run
     * ControlDeviceGroupAction for each member in list order.
     */
    private fun controlDevice(data: String) {
        lifecycleScope.launch {

            if(!AppBleDevice.isGroupDevice(mDevice?.deviceType)) {
                // Started before the command so the timer is already armed when a fast reply
                // arrives.
                setMeshDeviceCtrlTimeout(data)

                withContext(Dispatchers.Main) {
                    ControlDeviceEventAction(this@LightControlPanelActivity, data).execute()
                }
            }
            else {
                SwitchHelper.controlDevice(this@LightControlPanelActivity, data, mDevice!!, mDevice?.groupId)

                if(!AppBleDevice.isMeshDevice(mGroupDeviceList.firstOrNull()?.deviceType)) {
                    for (i in mGroupDeviceList) {
                        withContext(Dispatchers.Main) {
                            ControlDeviceGroupAction(this@LightControlPanelActivity, data, i).execute()
                        }
                    }
                }
            }

            if (mDevice?.deviceType == 0 && mDevice?.onLineState == DeviceStatus.Offline.status)
               ULog.d("mac: $mac, 尚未连接，准备连接444444")
        }
    }

    /**
     * The imported function is aliased because a call by its own name here would resolve to this
     * member, which has the same signature.
     */
    private fun setMeshDeviceCtrlTimeout(data: String) {
        lifecycleScope.launch {
            meshDeviceCtrlTimeout(data)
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
                // The device is taken from the shared manager because its cached BluetoothDevice
                // is needed; without one nothing is done.
                if(curDevice != null && bleDevice != null) {
                    // Any half-open link is dropped first, and the gateway callback is registered
                    // under the mac before connecting so the connect result reaches it.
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
        // Ignores names for any mac other than the manager's current device; the title is changed
        // only when the name belongs to mDevice itself.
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
        // When the panel's own device connects, the connect dialog and banner are removed, the
        // device is marked online and an initial status query from the Lua layer is sent. Requires
        // mDevice.productId (asserted with !!).
        if(this.mac == mac) {
            ConnectDialogHelper.dismissConnectDialog()
            binding.layoutNotBleGpsPermissionTips.rlPermissionTips.visibility = View.GONE
            mDevice?.onLineState = DeviceStatus.Online.status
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

    /**
     * Created on the first beacon send and released in onDestroy.
     */
    private var advertiser: Advertiser? = null
    /**
     * Last status string pushed to the page per mac, used to skip repeated identical updates.
     */
    var mCurrentDeviceStateData: MutableMap<String, String> = mutableMapOf()
    /**
     * Last mesh payload handled, so the same data arriving twice is processed once.
     */
    private var oldMeshData: String? = null

    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        // Mesh devices ignore link drops here, and manual disconnects are never shown as failures.
        if (AppBleDevice.isMeshDevice(mDevice?.deviceType)) {
            return
        }
        if (isManualDisconnect) {
            return
        }
        DebugLog.d(TAG, "onDisconnected mac: $mac")
        // A drop for another mac only matters for groups, where the matching member is marked
        // offline and the banner recomputed.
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
            // For the panel's own physical device, a drop marks it offline, shows the red
            // "disconnected" banner and opens the connect dialog.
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
        // Empty data is logged and dropped so an empty command is never advertised.
        if (data.isEmpty()) {
            ULog.e(TAG, "sendBeaconData is Empty")
            return
        }
        if (advertiser == null) {
            // The second argument is passed to Advertiser as given.
            advertiser = Advertiser(applicationContext, 1000)
        }
        // Advertising is started on the main handler; each send replaces the advertised data with
        // the new string.
        BaseApplication.getInstance().mainHandler.post {
            advertiser?.setAdvertiseData(data, false)
            advertiser?.startAdvertising()
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver registered by registerBluetoothAdapterMonitor; the one from
        // registerBluetoothReceiver is unregistered further down.
        unRegisterBluetoothAdapterMonitor()
        super.onDestroy()
        val device = mDevice
        // A mesh node that is not a gateway, not the proxy and still linked directly is
        // disconnected on exit, so only the proxy link stays open.
        if (device != null
            && AppBleDevice.isMeshDevice(device.deviceType)
            && !AppBleDevice.isMeshGateWay(device.deviceType, device.productDeviceType)
            && AppBleDevicesManager.instance.getProxyMeshDevice() != null
            && AppBleDevicesManager.instance.getProxyMeshDevice()?.macAddress != device.macAddress
            && BleManager.getInstance.isConnected(device.macAddress!!)
        ) {
            BleManager.getInstance.disconnectBleDevice(device.macAddress!!)
        }
        // Stops a pending mesh timeout so the failure dialog cannot appear after the activity is
        // gone.
        meshCtrlTipsTask?.let {
            MyApplication.getInstance().getMainHandler().removeCallbacks(it)
        }
        BleManager.getInstance.removeIOTACallback(TAG, this)
        ConnectDialogHelper.dismissConnectDialog()
        bluetoothMonitorReceiver?.let {
            unregisterReceiver(it)
        }
        advertiser?.stopAdvertising()
        advertiser?.destoryAdvertising()
        advertiser = null
        mCurrentDeviceStateData.clear()
    }

    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null

    private fun registerBluetoothReceiver() {
        // The receiver object is created once, but registerReceiver runs on every call.
        if (bluetoothMonitorReceiver == null) {
            bluetoothMonitorReceiver = BluetoothMonitorReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        registerReceiver(bluetoothMonitorReceiver, intentFilter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceGroupChangeEvent(event: DeviceAttrInfoChangedEvent) {
        // Posted to the main handler so it runs on a later pass of the main loop. Only updates for
        // this mac reach the page, and an update equal to the last one pushed is dropped.
        BaseApplication.getInstance().mainHandler.post {
            if (mac != event.mac) {
                return@post
            }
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
        // Empty payloads and payloads for other devices are ignored before any state changes.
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
        oldMeshData = event.data

        // The payload is handled in a coroutine after the duplicate check, so oldMeshData is
        // already updated when that work starts.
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
        // mDevice's name and the title are updated for any event; notifyDeviceNameChanged then
        // decides whether the page is told.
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
        // Tells the page the app is active again, with an empty payload; the reply is only logged.
        bridgeWebView?.callHandler("uagw_ApplicationDidBecomeActive", "") { data: String? ->
            ULog.d("data:$data")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceGroupChangeEvent(event: DeviceGroupChangeEvent) {
        BaseApplication.getInstance().mainHandler.post {
            // On a group change other than deletion, the group's new name becomes the device name
            // and title.
            if (!event.isDeleteGroup) {
                mDevice?.deviceName = event.deviceGroup.deviceName
                binding.baseWebTitleBar.setTitle(mDevice?.deviceName ?: "")
            }
        }
    }


    /**
     * Runtime permissions are requested only when Bluetooth is on and location is enabled; any
     * other state opens the permission dialog that lets the user fix both.
     */
    private fun checkGpsBlePermission() {
        val fenceDisplay = checkShowTips()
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
        // On API 31 and later, the Bluetooth connect and advertise permissions and coarse location
        // are requested, and fine location is not; older versions ask for both location
        // permissions.
        if (Build.VERSION.SDK_INT >= 31) {
            array = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
            )
        }
        // The grant result is handled by GpsBlePermissionConsumer with the location state.
        RxPermissions(this).request(*array).subscribe(GpsBlePermissionConsumer(fenceDisplay, this))
    }

    fun showPermissionDialog(isLocationOpen: Boolean) {
        if (mBlePermissionDialog == null) {
            mBlePermissionDialog = BlePermissionDialog(this)
        }
        // A dialog already on screen is left alone, so repeated checks do not stack.
        if (mBlePermissionDialog?.isShowing == true) {
            return
        }
        mBlePermissionDialog?.apply {
            // Each row shows its current state; the GPS row opens the location settings.
            setGpsPermission(isLocationOpen)
            setGpsClick(isLocationOpen, object : BlePermissionDialog.OpenGpsBlePermissionListener {
                override fun onClick() {
                    AppUtils.gotoGpsSetting(this@LightControlPanelActivity)
                }
            })
            setBlePermission(isBluetoothOpened())
            setBleClick(isBluetoothOpened(),
                object : BlePermissionDialog.OpenGpsBlePermissionListener {
                    override fun onClick() {
                        // On Android 12 and later the enable request needs BLUETOOTH_CONNECT, so
                        // it is asked for first when missing; requestBluetoothConnect then
                        // launches the enable request itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (AgentWebUtils.hasPermission(
                                    this@LightControlPanelActivity,
                                    Manifest.permission.BLUETOOTH_CONNECT
                                )
                            ) {
                                blePermissionForResult.launch(
                                    Intent(
                                        BluetoothAdapter.ACTION_REQUEST_ENABLE
                                    )
                                )
                            } else {
                                requestBluetoothConnect.launch(Manifest.permission.BLUETOOTH_CONNECT)
                            }
                        } else {
                            blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                        }
                    }
                })
            show()
        }
    }

    var mGpsOpenDialog: CommonCenterDialog? = null

    /**
     * Returns whether GPS is enabled, checked only on API 30 and later; older versions return
     * true. It also redraws the banner: red "Bluetooth off" when Bluetooth is off, the
     * group-offline banner when one was shown, otherwise hidden.
     */
    private fun checkShowTips(): Boolean {
        //检查gps定位权限
        var isLocationOpen = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isLocationOpen = mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
        if (!isBluetoothOpened()) {
            binding?.layoutNotBleGpsPermissionTips?.rlPermissionTips?.visibility = View.VISIBLE
            binding?.layoutNotBleGpsPermissionTips?.rlPermissionTips?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.color_26ff918e)
            )
            val tintColor = ContextCompat.getColor(this, R.color.color_ff4444)
            val drawableHint = ContextCompat.getDrawable(this, R.mipmap.ic_tips_logo)
            drawableHint?.setTint(tintColor)
            binding?.layoutNotBleGpsPermissionTips?.ivBleHint?.setImageDrawable(drawableHint)
            binding?.layoutNotBleGpsPermissionTips?.tvRight?.visibility = View.VISIBLE
            binding?.layoutNotBleGpsPermissionTips?.tvRight?.setText(R.string.str_open)
            binding?.layoutNotBleGpsPermissionTips?.tvRight?.setTextColor(tintColor)

            binding?.layoutNotBleGpsPermissionTips?.tvPermissionTips?.setText(R.string.str_bluetooth_is_not_turned_on)
            binding?.layoutNotBleGpsPermissionTips?.tvPermissionTips?.setTextColor(tintColor)

            val arrowDrawable = ContextCompat.getDrawable(this, R.mipmap.ic_hint_right_arrow)
            arrowDrawable?.setTint(tintColor)
            binding?.layoutNotBleGpsPermissionTips?.ivRight?.setImageDrawable(arrowDrawable)
            binding?.layoutNotBleGpsPermissionTips?.ivRight?.layoutParams?.apply {
                width = DensityUtils.dp2px(11f)
                height = DensityUtils.dp2px(10f)
            }

            // Copied to a local so the nullable property can be smart-cast; the bar behind the
            // banner is coloured only when the base class supplies a navigation colour.
            val navigationColor = navigationColor
            if (navigationColor != null) {
                binding?.layoutNotBleGpsPermissionTips?.flBlePermissionTips?.setBackgroundColor(
                    navigationColor
                )
                binding?.layoutNotBleGpsPermissionTips?.flBlePermissionTips?.visibility =
                    View.VISIBLE
            }
        } else if (hasShowGroupDeviceOffline) {
            setCurrentOfflineDevice()
        } else {
            binding?.layoutNotBleGpsPermissionTips?.rlPermissionTips?.visibility = View.GONE
        }
        return isLocationOpen
    }

    fun isBluetoothOpened(): Boolean {
        return BleManager.getInstance.isBluetoothOpened()
    }

    /**
     * Shows an orange banner with the count of offline sub-devices for non-mesh groups and hides
     * it when none are offline. For example, 2 of 5 members offline gives
     * str_setting_offline_device_count filled with 2.
     */
    private fun setCurrentOfflineDevice() {
        lifecycleScope.launch {
            if (!AppBleDevice.isGroupDevice(mDevice?.deviceType)) return@launch
            // The mesh test re-reads the group from the manager; the offline count uses the
            // in-memory mGroupDeviceList, which the connect and disconnect callbacks keep up to
            // date.
            val subDevice = AppGroupDeviceManager.getGroupDeviceListByGroupId(mDevice?.groupId!!).firstOrNull()
            if (AppBleDevice.isMeshDevice(subDevice?.deviceType)) {
                return@launch
            }
            var offlineDeviceCount = 0
            for (device in mGroupDeviceList) {
                if (device.onLineState == DeviceStatus.Offline.getStatus()) {
                    offlineDeviceCount++
                }
            }
            // The flag is set only here, and the banner click is what clears it.
            if (offlineDeviceCount > 0) {
                hasShowGroupDeviceOffline = true
                binding?.layoutNotBleGpsPermissionTips?.rlPermissionTips?.visibility = View.VISIBLE
                binding?.layoutNotBleGpsPermissionTips?.rlPermissionTips?.setBackgroundColor(
                    ContextCompat.getColor(this@LightControlPanelActivity, R.color.color_26ff8504)
                )
                val tintColor = ContextCompat.getColor(this@LightControlPanelActivity, R.color.color_ff8504)
                binding?.layoutNotBleGpsPermissionTips?.tvPermissionTips?.setTextColor(tintColor)
                val drawableHint = ContextCompat.getDrawable(this@LightControlPanelActivity, R.mipmap.ic_tips_logo)
                drawableHint?.setTint(tintColor)
                binding?.layoutNotBleGpsPermissionTips?.ivBleHint?.setImageDrawable(drawableHint)
                binding?.layoutNotBleGpsPermissionTips?.tvRight?.visibility = View.GONE
                val rightDrawable = ContextCompat.getDrawable(this@LightControlPanelActivity, R.mipmap.ic_close)
                rightDrawable?.setTint(tintColor)
                binding?.layoutNotBleGpsPermissionTips?.ivRight?.setImageDrawable(rightDrawable)
                binding?.layoutNotBleGpsPermissionTips?.ivRight?.layoutParams?.apply {
                    width = DensityUtils.dp2px(14f)
                    height = DensityUtils.dp2px(14f)
                }
                // Passes the formatted count text, the right-arrow icon, a 7 dp size and the
                // orange color to endImage for the banner text.
                endImage(this@LightControlPanelActivity,
                    binding.layoutNotBleGpsPermissionTips.tvPermissionTips,
                    getString(R.string.str_setting_offline_device_count, offlineDeviceCount),
                    R.mipmap.ic_hint_right_arrow,
                    DensityUtils.dp2px(7f),
                    R.color.color_ff8504
                )
            } else {
                binding?.layoutNotBleGpsPermissionTips?.rlPermissionTips?.visibility = View.GONE
            }
        }
    }

    /**
     * Red banner for a lost connection, with a "connect" action whose tap opens the connect dialog
     * in initView's handler.
     */
    private fun setDeviceConnectOffline() {
        binding?.layoutNotBleGpsPermissionTips?.rlPermissionTips?.visibility = View.VISIBLE
        binding?.layoutNotBleGpsPermissionTips?.rlPermissionTips?.setBackgroundColor(
            ContextCompat.getColor(this@LightControlPanelActivity, R.color.color_26ff918e)
        )
        val tintColor = ContextCompat.getColor(this@LightControlPanelActivity, R.color.color_ff4444)
        binding?.layoutNotBleGpsPermissionTips?.tvPermissionTips?.setTextColor(tintColor)
        binding?.layoutNotBleGpsPermissionTips?.tvPermissionTips?.setText(R.string.str_bluetooth_disconnected)

        val drawableHint = ContextCompat.getDrawable(this@LightControlPanelActivity, R.mipmap.ic_tips_logo)
        drawableHint?.setTint(tintColor)
        binding?.layoutNotBleGpsPermissionTips?.tvRight?.visibility = View.VISIBLE
        binding?.layoutNotBleGpsPermissionTips?.tvRight?.setText(R.string.str_connect)
        binding?.layoutNotBleGpsPermissionTips?.tvRight?.setTextColor(tintColor)

        val arrowDrawable = ContextCompat.getDrawable(this@LightControlPanelActivity, R.mipmap.ic_hint_right_arrow)
        arrowDrawable?.setTint(tintColor)
        binding?.layoutNotBleGpsPermissionTips?.ivRight?.setImageDrawable(arrowDrawable)
        val navigationColor = navigationColor
        if (navigationColor != null) {
            binding?.layoutNotBleGpsPermissionTips?.flBlePermissionTips?.setBackgroundColor(
                navigationColor
            )
            binding?.layoutNotBleGpsPermissionTips?.flBlePermissionTips?.visibility = View.VISIBLE
        }
    }

    /**
     * deviceBleType 1 selects the per-key DIY store used by the DIY handlers; a null device counts
     * as not standard.
     */
    fun isStandardBleDevice(): Boolean {
        return if (mDevice == null) false else mDevice?.deviceBleType == 1
    }

    //检测当前是否有设备发送失败
    suspend fun setMeshTimeoutTask() {
        meshCtrlTipsTask?.let {
            MyApplication.getInstance().mainHandler.removeCallbacks(it)
            meshCtrlTipsTask = null
            mDevice!!.ctrlDeviceFlag = 0
        }
        if (mDevice != null) {
            if (mDevice!!.ctrlDeviceFlag != 2) {
                mDevice!!.ctrlDeviceFlag = 0
                meshCtrlTipsTask = Runnable {
                    // The tip appears only if the flag is still 0 after 6000 ms, so any change to
                    // the flag within that time suppresses it.
                    if (mDevice!!.ctrlDeviceFlag == 0) {
                        mDevice!!.ctrlDeviceFlag = 2
                        lifecycleScope.launch {
                            showMeshCtrlTips(this@LightControlPanelActivity, mDevice!!)
                        }
                    }
                }
                MyApplication.getInstance().mainHandler.postDelayed(meshCtrlTipsTask!!, 6000)
            }
        }
    }

    /**
     * Marks the tip as shown, opens the failure dialog and posts DeviceOffLineEvent, which this
     * activity also receives in onMeshDeviceOffLineEvent to mark its own device offline.
     */
    fun showMeshCtrlTips(context: Context, mDevice: AppBleDevice) {
        ULog.d(TAG, "showMeshCtrlTips ctrlDeviceFlag:${mDevice.ctrlDeviceFlag}")
        mDevice.ctrlDeviceFlag = 2
        ControllerDeviceFailDialog(context).show()
        EventBus.getDefault().post(DeviceOffLineEvent(mDevice))
    }

    // A hook of another base class. This base inflates getLayoutResId() (activity_base_webview, whose binding
    // the screen uses), so nothing calls it.
    fun bindLayout(): Int {
        return R.layout.activity_control_panel
    }

    // A hook of another base class. initIntentData, initView and initData do its work here, so nothing calls it
    // (calling it too would register a second receiver and replace the device taken from the intent).
    fun initViews(savedInstanceState: Bundle?) {
        if (intent != null) {
            intent.getStringExtra("extra_mac")?.let { mac = it }
            isChecked = intent.getBooleanExtra("extra_isswitchchecked", false)
            productId = intent.getStringExtra("extra_productId")
        }
        getBridgeWebView()?.setAutoLoading(false)
        getImageDevice()
        getDevice()
    }

    private fun getImageDevice() {
        if (mac != null) {
            if (productId != null) {
                val device = AppBleDevicesManager.instance.getDeviceByProductId(mac!!, productId!!)
            }
        }
    }

    private var bluetoothMonitor: BluetoothMonitorReceiver? = null

    /**
     * Looks the device up by mac in the shared manager, then registers the Bluetooth monitor and
     * runs the permission check.
     */
    private fun getDevice() {
        mDevice = AppBleDevicesManager.instance.getDevice(mac ?: "")
        //注册监听蓝牙的广播(辅助定位)
        registerBluetoothAdapterMonitor()//注册蓝牙相关状态广播
        initBlePermission()
    }

    private fun initBlePermission(){
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        checkShowPermissionDialog()
    }

    /**
     * For mesh and Bluetooth-WiFi devices it opens the permission dialog and returns true when
     * Bluetooth is off or, below Android 10, GPS is off; other device types return false without a
     * dialog.
     */
    private fun checkShowPermissionDialog() : Boolean{
        if (mDevice?.deviceType == AppBleDevice.TYPE_BLUETOOTH_MESH ||
            mDevice?.deviceType == AppBleDevice.TYPE_BLUETOOTH_WIFI){
            if (!isBluetoothOpened()){
                showPermissionDialog(false)
                return true
            }else{
                var gpsSettingOpen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    true
                }else{
                    mLocationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
                }
                if (!gpsSettingOpen!!){
                    showPermissionDialog(true)
                    return true
                }
            }
        }else if (mDevice?.deviceType == AppBleDevice.TYPE_WIFI){
            //如果是wifi产品,不拉取
            return false
        }
        return false
    }

    private fun registerBluetoothAdapterMonitor() {
        // Registration sits inside the null guard, so this receiver is registered at most once
        // until unRegisterBluetoothAdapterMonitor clears it.
        if (bluetoothMonitor == null) {
            bluetoothMonitor = BluetoothMonitorReceiver()
            val intentFilter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(Intent.ACTION_LOCALE_CHANGED)
                addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
                addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            }
            registerReceiver(bluetoothMonitor, intentFilter)
        }
    }

    /**
     * Reacts to adapter state, link and location changes by updating mDevice's state, the banner
     * and the permission dialog.
     */
    inner class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已连接")
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // The default 0 matches none of the adapter states, which the platform defines
                    // as 10 to 13, so a missing extra does nothing.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备已关闭")
                            // Turning Bluetooth off marks the device offline and re-runs the
                            // permission check, which turns the banner red.
                            mDevice?.onLineState = DeviceStatus.Offline.status
                            checkGpsBlePermission()
                            if (mDevice?.deviceType == 0) {
                                return
                            }
                            mDevice?.deviceType
                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备正在关闭")
                        }
                        BluetoothAdapter.STATE_ON -> {
                            DebugLog.d(TAG, "蓝牙设备已打开")
                            // When the adapter is on again the dialog is closed and the banner
                            // redrawn.
                            if (isBluetoothOpened()) {
                                mBlePermissionDialog?.dismiss()
                                checkShowTips()
                            }else{
                                if (!isBluetoothOpened()){
                                    checkGpsBlePermission()
                                }else{
                                    mBlePermissionDialog?.setBlePermission(isBluetoothOpened())
                                }
                            }
                            // deviceType 0 that is still offline opens the connect dialog and
                            // stops here.
                            if (mDevice?.deviceType == 0) {
                                if (mDevice?.onLineState == DeviceStatus.Offline.status) {
                                    ConnectDialogHelper.showOrDismissConnectDialog(this@LightControlPanelActivity)
                                    return
                                }
                            }
                            if (mDevice?.deviceType == 2) {
                                lifecycleScope?.launch {
                                    bluetoothMonitorOnReceive()
                                }
                            }
                        }
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            DebugLog.d(TAG, "蓝牙设备正在打开")
                        }
                    }
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已断开")
                    // The device extra is asserted non-null, so an ACL broadcast without
                    // EXTRA_DEVICE throws.
                    val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE)!! as BluetoothDevice
                    if (device.address.equals(mac)) {
                        mDevice?.deviceType
                    }
                }
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    // The check waits 200 ms before reading the provider state. From Android 10
                    // location always counts as open here, so the dialog is only dismissed.
                    BaseApplication.instance.mainHandler.postDelayed({
                        val isOpen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            true
                        }else{
                            mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        }
                        DebugLog.d(TAG,"设备定位gps enabled ?" + isOpen)
                        if (!isOpen){
                            showPermissionDialog(isOpen)
                        }else{
                            mBlePermissionDialog?.dismiss()
                        }
                    },200)
                }
            }
        }
    }

    private fun unRegisterBluetoothAdapterMonitor() {
        // Clears the field after unregistering, so a second call does nothing.
        bluetoothMonitor?.run {
            unregisterReceiver(this)
            bluetoothMonitor = null
        }
    }

    private suspend fun bluetoothMonitorOnReceive(){
    }

    /**
     * Switches schedulers through RxTransformer and hands the response to RealRequestObserver,
     * which answers the page through function.
     */
    private fun realRequest(observable: Observable<ResponseBody>, function: CallBackFunction) {
        observable.compose(RxTransformer.switchSchedulers())
            .subscribe(
                RealRequestObserver(function, this)
            )
    }

    private fun getApiService(): ApiService {
        return CynoroNetClient.createApi("", ConfigUtil.getBaseIot(),ApiService::class.java)
    }

    override fun onNotify(mac: String, service: UUID, character: UUID, value: ByteArray) {
        super.onNotify(mac, service, character, value)
        // Raw notifications from a mesh gateway are forwarded to the page as hex under
        // uagw_notify; other devices and other macs are ignored.
        if (mac == this.mac && AppBleDevice.isMeshGateWay(mDevice?.deviceType,mDevice?.productDeviceType)) {
            ULog.d("onNotify:" + HexUtils.byte2hex(value))
            getBridgeWebView()?.callHandler("uagw_notify",HexUtils.byte2hex(value)) { bytes ->
                ULog.d( "data:$bytes")
            }
        }
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread; the room id is updated only
     * for this device.
     */
    @Subscribe
    fun onRoomUpdateEvent(event : RoomUpdateEvent){
        if (mDevice?.macAddress.equals(event.appBleDevice?.macAddress) && event?.roomBean != null){
            mDevice?.roomId = event.roomBean!!.id
        }
    }

    @Subscribe
    @Throws(JSONException::class)
    fun onNotifyH5AddDeviceEvent(event: NotifyH5AddDeviceEvent){
        val obj = JSONObject()
        obj.put("jumpPage",event.jumpPage)
        notifyDeviceStatusChanged(obj.toString())
    }

    @Subscribe
    fun onMeshDeviceOffLineEvent(event : DeviceOffLineEvent){
        // Matched by deviceId. The mesh flag changes only for devices that have a unicast address.
        if (event.device.deviceId.equals(mDevice?.deviceId)){
            mDevice?.onLineState = 0
            mDevice?.unicastAddress?.let {
                mDevice?.isMeshOnLine = false
            }
        }
    }

    @Subscribe
    fun onMeshDeviceOnLineEvent(event : DeviceOnLineEvent){
        if (event.device.deviceId.equals(mDevice?.deviceId)){
            mDevice?.onLineState = 1
            mDevice?.unicastAddress?.let {
                mDevice?.isMeshOnLine = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDeviceList(event: DeviceConnectStatusChangedEvent) {
    }

    // A hook of another base class that asked whether to register with EventBus. Here @BindEventBus does that, so
    // nothing calls it.
    fun setEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * Builds the panel intent. extra_isswitchchecked is added only when deviceType is not 0;
         * the mac, product id, page URL, an empty title and the device itself are always added.
         */
        fun start(context: Context, device: AppBleDevice, isSwitchChecked: Boolean = false, isVirtualPavilion: Boolean? = false, virtualPavilionUrl: String = "") {
            val intent = Intent(context, LightControlPanelActivity::class.java)
            if (device.deviceType != 0) {
                intent.putExtra("extra_mac", device.macAddress)
                intent.putExtra("extra_isswitchchecked", isSwitchChecked)
            } else {
                intent.putExtra("extra_mac", device.macAddress)
            }
            intent.putExtra("extra_productId", device.productId)
            if (BaseApplication.instance.flavorType == 2) {
                // Local pages bundled in the assets are used for this flavor
                val localDevice : AppBleDevice? = AppBleDevicesManager.instance.getDevice(device.macAddress ?: "")
                val url = StringBuffer("file:///android_asset/")
                if (localDevice?.label.equals("light")) {
                    url.append("light")
                } else if (localDevice?.label.equals("bulb")) {
                    url.append("bulb")
                } else if (localDevice?.label.equals("OnoffDevice")) {
                    url.append("OnoffDevice")
                }
                intent.putExtra("extra_web_url", url.append("/index.html").toString())
            } else if (isVirtualPavilion == true) {
                intent.putExtra("extra_web_url", virtualPavilionUrl)
            } else {
                // Otherwise the page URL comes from PanelConfig for the product id, or from
                // virtualPavilionUrl when isVirtualPavilion is true.
                intent.putExtra("extra_web_url", PanelConfig.getH5Url(device.productId ?: ""))
            }
            intent.putExtra("extra_web_title", "")
            intent.putExtra("extra_app_ble_device", device as Serializable)
            context.startActivity(intent)
        }
    }

}
