package cn.com.cynoro.iot.light.pages.home.activity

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
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.constants.PanelConfig
import cn.com.cynoro.iot.light.event.DeviceConnectStatusChangedEvent
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.event.NotifyH5AddDeviceEvent
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.ConnectDialogHelper
import cn.com.cynoro.iot.light.pages.home.dialog.BlePermissionDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.networkconfig.callbacks.IOTACallback

import com.github.lzyzsd.jsbridge.CallBackFunction

import io.reactivex.rxjava3.core.Observable

import java.io.Serializable
import java.util.UUID

import kotlinx.coroutines.launch
import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {

    private val TAG = javaClass.name

    private lateinit var mac: String//一般SIGMESh生产时烧录的mac为传输过程中动态mac,直连设备为通讯mac
    private var productId: String? = null

    private var mDevice : AppBleDevice? = null

    private var mLocationManager: LocationManager?=null

    private var isChecked=false//静音

    private var mBlePermissionDialog : BlePermissionDialog?=null

    override fun bindLayout(): Int {
        return R.layout.activity_control_panel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent != null) {
            // mac is assigned only when "extra_mac" is present; start() puts that extra in both of
            // its branches.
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

    private fun getDevice() {
        // An empty string is passed when no address is known, so the lookup never receives null.
        mDevice = AppBleDevicesManager.instance.getDevice(mac ?: "")
        //注册监听蓝牙的广播(辅助定位)
        registerBluetoothAdapterMonitor()//注册蓝牙相关状态广播
        initBlePermission()
    }

    private fun initBlePermission(){
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        checkShowTips()
    }

    /**
     * Returns true when a permission dialog was shown. Only mesh and Bluetooth-WiFi devices are
     * checked. Bluetooth is checked before location, so the location dialog can appear only while
     * Bluetooth is on.
     */
    private fun checkShowTips() : Boolean{
        if (mDevice?.deviceType == AppBleDevice.TYPE_BLUETOOTH_MESH ||
            mDevice?.deviceType == AppBleDevice.TYPE_BLUETOOTH_WIFI){
            if (!isBluetoothOpened()){
                showPermissionDialog(false)
                return true
            }else{
                // On Android Q and above the GPS provider is not queried and counts as enabled.
                var gpsSettingOpen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    true
                }else{
                    mLocationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
                }
                // gpsSettingOpen is null only if mLocationManager is null; initBlePermission sets
                // the manager before calling this.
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

    fun isBluetoothOpened(): Boolean {
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    private fun registerBluetoothAdapterMonitor() {
        // Registers at most once. unRegisterBluetoothAdapterMonitor clears the field, so a later
        // call can register again.
        if (bluetoothMonitor == null) {
            bluetoothMonitor = BluetoothMonitorReceiver()
            val intentFilter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(Intent.ACTION_LOCALE_CHANGED)
                addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
                addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            }
            // The receiver is unregistered in onDestroy.
            registerReceiver(bluetoothMonitor, intentFilter)
        }
    }

    inner class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已连接")
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // The default 0 matches none of the STATE_ constants, so a missing extra falls
                    // through with no action.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备已关闭")
                            // The device is marked offline before the permission check runs.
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
                            if (isBluetoothOpened()) {
                                // Any open dialog is dismissed first. checkShowTips then re-checks
                                // location and can show a dialog again.
                                mBlePermissionDialog?.dismiss()
                                checkShowTips()
                            }else{
                                if (!isBluetoothOpened()){
                                    checkGpsBlePermission()
                                }else{
                                    mBlePermissionDialog?.setBlePermission(isBluetoothOpened())
                                }
                            }
                            // For type 0 the connect dialog is shown only if the device is still
                            // marked offline. The receiver then returns.
                            if (mDevice?.deviceType == 0) {
                                if (mDevice?.onLineState == DeviceStatus.Offline.status) {
                                    ConnectDialogHelper.showOrDismissConnectDialog(this@LightControlPanelActivity)
                                    return
                                }
                            }
                            if (mDevice?.deviceType == 2) {
                                // Launched in lifecycleScope, so the work is cancelled when the
                                // activity is destroyed.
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
                    // EXTRA_DEVICE is force-unwrapped and cast to BluetoothDevice. The address is
                    // compared case-sensitively with mac.
                    val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE)!! as BluetoothDevice
                    if (device.address.equals(mac)) {
                        mDevice?.deviceType
                    }
                }
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    // The GPS state is read 200 ms after the broadcast, not when it arrives.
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
        bluetoothMonitor?.run {
            // Unregisters and clears the field, so a second call does nothing.
            unregisterReceiver(this)
            bluetoothMonitor = null
        }
    }

    private suspend fun bluetoothMonitorOnReceive(){
    }

    private fun realRequest(observable: Observable<ResponseBody>, function: CallBackFunction) {
        // switchSchedulers is applied before subscribe. The result reaches the JS callback through
        // RealRequestObserver.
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
        // Only notifications from this panel's address and from a mesh gateway are forwarded. The
        // value is hex-encoded and passed to the "uagw_notify" handler.
        if (mac == this.mac && AppBleDevice.isMeshGateWay(mDevice?.deviceType,mDevice?.productDeviceType)) {
            ULog.d("onNotify:" + HexUtils.byte2hex(value))
            getBridgeWebView()?.callHandler("uagw_notify",HexUtils.byte2hex(value)) { bytes ->
                ULog.d( "data:$bytes")
            }
        }
    }

    @Subscribe
    fun onRoomUpdateEvent(event : RoomUpdateEvent){
        // The room id is copied only when the addresses match and the event carries a room.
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
        if (event.device.deviceId.equals(mDevice?.deviceId)){
            // onLineState 0 means offline here and 1 means online. meshOnLine changes only for
            // devices that have a unicast address.
            mDevice?.onLineState = 0
            mDevice?.unicastAddress?.let {
                mDevice?.meshOnLine = false
            }
        }
    }

    @Subscribe
    fun onMeshDeviceOnLineEvent(event : DeviceOnLineEvent){
        if (event.device.deviceId.equals(mDevice?.deviceId)){
            mDevice?.onLineState = 1
            mDevice?.unicastAddress?.let {
                mDevice?.meshOnLine = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDeviceList(event: DeviceConnectStatusChangedEvent) {
    }

    override fun onDestroy() {
        // The receiver is unregistered before the base class is torn down.
        unRegisterBluetoothAdapterMonitor()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, device: AppBleDevice, isSwitchChecked: Boolean = false, isVirtualPavilion: Boolean? = false, virtualPavilionUrl: String = "") {
            val intent = Intent(context, LightControlPanelActivity::class.java)
            // Both branches put the address. For type 0 the switch flag is left out, so initViews
            // reads its default of false.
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
                // A null productId is passed as an empty string.
                intent.putExtra("extra_web_url", PanelConfig.getH5Url(device.productId ?: ""))
            }
            intent.putExtra("extra_web_title", "")
            intent.putExtra("extra_app_ble_device", device as Serializable)
            context.startActivity(intent)
        }
    }

}
