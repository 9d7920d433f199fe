/*
 * Scans for nearby Bluetooth LE devices, shows those whose advertisement yields a product id, and
 * lets the user add them one by one, saving each success into AppBleDevicesManager. initData
 * registers a broadcast receiver and this activity as a BleManager callback, then
 * checkGpsBlePermission decides between the permission dialog and the runtime permission request,
 * and a grant leads through realSearchDevice to startScan. Each scan result goes through
 * onDeviceFoundedToList, which parses the advertisement, derives a pid with getPid, adds a row
 * with setBleDeviceInfo and asks the presenter to look up the product. Tapping a row's add button
 * sets its addState to 1, and the BleManager callbacks onConnect, onDisconnected and
 * onResultDeviceData then move it to 3 or to the failure path. The adapter's data list, matched by
 * device address, is the state that all of these paths share, alongside the mScanning flag and
 * mAddSuccessDevice.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.ParcelUuid
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.BuildConfig
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.ScanRecordUtil
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.constants.UADeviceBroadcastDataKey
import cn.com.cynoro.iot.light.databinding.ActivityFindBleDeviceBinding
import cn.com.cynoro.iot.light.event.CloseFindBleActivityEvent
import cn.com.cynoro.iot.light.event.DeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.event.NotifyH5AddDeviceEvent
import cn.com.cynoro.iot.light.manager.PanelUpdateHelperManager
import cn.com.cynoro.iot.light.pages.home.adapter.FindBleDeviceAdapter
import cn.com.cynoro.iot.light.pages.home.contract.FindBleDeviceContract
import cn.com.cynoro.iot.light.pages.home.dialog.BlePermissionDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.iot.light.pages.home.presenter.FindBleDevicePresenter
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.CollectionUtils
import cn.com.cynoro.iot.light.utils.DialogHelper
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper.Companion.click
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.utils.BleConstants
import cn.com.cynoro.networkconfig.utils.BluetoothLog
import cn.com.cynoro.permission.RxPermissions
import cn.com.cynoro.tool.dialog.RequestPermissionDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.just.agentweb.AgentWebUtils
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the contract View for FindBleDevicePresenter, as the IOTACallback that BleManager
 * calls on connect, disconnect and device data (added in initData, removed in onDestroy), and as a
 * panel update listener whose onUpdateResult is left empty.
 */
@BindEventBus
class FindBleDeviceActivity : BaseMVPActivity<FindBleDeviceContract.View, FindBleDeviceContract.Presenter, ActivityFindBleDeviceBinding>(),
    FindBleDeviceContract.View, PanelUpdateHelperManager.OnRnUpdateListener, IOTACallback {

    /**
     * Besides tagging logs, this string is the key passed to both addIOTACallback and
     * removeIOTACallback, so the two calls must keep using the same value.
     */
    val TAG = javaClass.name
    private var mac = ""
    /**
     * Guards startScan and realSearchDevice against starting a second scan. stopScan clears it,
     * and so do the refresh button and a failed startScan call, so that the next scan can begin.
     */
    private var mScanning = false
    private var isCheckingPermission = false

    /**
     * 加入成功的设备对象的列表
     */
    var mAddSuccessDevice: MutableList<AppBleDevice> = mutableListOf<AppBleDevice>()

    /**添加设备加载附加动画*/
    private var mRefreshRotateAnimation: Animation? = null

    /**
     * Set in initData and dereferenced with !! in every GPS check, so none of those checks may run
     * before initData.
     */
    private var mLocationManager: LocationManager? = null

    /**
     * A fresh scanner is fetched on each startScan. The callback is null between scans because
     * stopScan drops it, and the timeout job is replaced on every successful start.
     */
    private var mScanner: BluetoothLeScannerCompat? = null
    private var mScanCallback: ScanCallback? = null
    private var mScanTimeoutJob: Job? = null

    /**
     * Rows in this adapter are matched by the scanned device's address everywhere in this class.
     * Most handlers copy or walk this data from coroutines on lifecycleScope.
     */
    var mDeviceListAdapter: FindBleDeviceAdapter? = null

    private var mTaskHandler: Handler? = null

    /**
     * Becomes true after the first successful add and is never reset here. While it is true, an
     * empty-list tap on tvFinishedAdd leaves that button visible.
     */
    private var hasAddSearchDevice = false
    /**
     * Holds whether the system enable-Bluetooth screen returned RESULT_OK, as recorded by
     * blePermissionForResult.
     */
    private var hasBlePermission = false
    /**
     * Read from the "jumpPage" intent extra. Any non-zero value is forwarded in a
     * NotifyH5AddDeviceEvent when the user finishes adding.
     */
    private var jumpPage = 0

    var mGpsOpenDialog: CommonCenterDialog? = null
    /**
     * Created on the first call to showPermissionDialog and reused after that, so its GPS and
     * Bluetooth state is updated in place rather than rebuilt.
     */
    var mBlePermissionDialog: BlePermissionDialog? = null
    private var permissionDeniedDialog: Dialog? = null

    override fun initContentView() {
        super.initContentView()
    }

    /**
     * Builds the static UI: it hides the search header and progress view, styles the title bar for
     * day or night, optionally adds the QR entry, and attaches the adapter and every click
     * handler. No scan is started here; initData does that.
     */
    override fun initView() {
        binding.llSearchTitle.visibility = View.GONE
        binding.rpv.visibility = View.GONE
        binding.findDeviceEmptyLayout.ivEmpty.setImageResource(
            R.mipmap.ic_search_device_empty
        )
        binding.notBleGpsPermissionTips.rlPermissionTips.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_26ff918e
            )
        )
        // The back icon, text colour and title bar background are chosen as a set from isNightNow,
        // so a change to one branch should be mirrored in the other.
        if(isNightNow()){
            binding.findDeviceTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.findDeviceTitleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.findDeviceTitleBar.setBackgroundColor(resources.getColor(R.color.black))
        }else{
            binding.findDeviceTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.findDeviceTitleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.findDeviceTitleBar.setBackgroundColor(resources.getColor(R.color.colorDayBg))
        }
        // The QR scan icon is added only when this build flag is set, and its tint follows the
        // same night-mode test as the title bar.
        if (BuildConfig.SHOW_QR_ADD_DEVICE) {
            val drawable = ContextCompat.getDrawable(this, R.mipmap.ic_qr_scan)
            drawable?.setTint(
                if (isNightNow()) {
                    ContextCompat.getColor(this, R.color.white)
                } else {
                    ContextCompat.getColor(this, R.color.black)
                }
            )
            binding.findDeviceTitleBar.setRightDrawable(drawable)
            binding.findDeviceTitleBar.setOnRightIconClickListener {
                ScanActivity.start(this)
            }
        }
        mDeviceListAdapter = FindBleDeviceAdapter()
        (binding.rvFindBleDevice.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations =
            false
        binding.rvFindBleDevice.adapter = mDeviceListAdapter
        // Only these two child views route to the listener below: the add button and the failure
        // hint.
        mDeviceListAdapter!!.addChildClickViewIds(R.id.rl_add, R.id.tv_add_fail)
        mDeviceListAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            if (view.id == R.id.rl_add) {
                // 点击添加按钮
                val time = TPUtils.get(
                    this,
                    "last_show_write_read_sdcard",
                    0L
                )
                // Skips the storage permission request when the stored time lies within the last
                // 48 hours (48*60*60*1000 = 172,800,000 ms) and is non-zero. A stored value of 0
                // always falls through to the request.
                if (System.currentTimeMillis() - time < 48 * 60 * 60 * 1000 && time != 0L) {
                    checkPermissionToAddDevice(i)
                    return@OnItemChildClickListener
                }
                // checkPermissionToAddDevice runs in the subscriber whatever the grant result, so
                // a denied storage request does not block adding.
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { checkPermissionToAddDevice(i) }
            } else if (view.id == R.id.tv_add_fail) {
                QuestionActivity.start(this, 1)
            }
        })
        // Tapping the warning banner re-runs the same Bluetooth and location check used at
        // startup.
        click(binding.notBleGpsPermissionTips.llRight, 1L) {
            checkGpsBlePermission()
        }
        // Refresh clears the rows and the success list and resets mScanning by hand, so the
        // permission chain can reach startScan again. The running scan callback is not stopped
        // first.
        click(binding.tvRefresh, 1L) {
            binding.tvRefresh.visibility = View.GONE
            mDeviceListAdapter!!.data.clear()
            mAddSuccessDevice.clear()
            binding.tvFinishedAdd.visibility = View.GONE
            mDeviceListAdapter!!.notifyDataSetChanged()
            mScanning = false
            binding.findDeviceEmptyLayout.llFindNoDevice.visibility = View.GONE
            checkGpsBlePermission()
        }
        // This button has two roles. With no rows it acts as rescan (stopSearchAnimal labels it
        // so); otherwise it hands the added devices to the editor and closes the page.
        click(binding.tvFinishedAdd, 1L) {
            if (mDeviceListAdapter!=null&&mDeviceListAdapter!!.data.isEmpty()) {
                if (!hasAddSearchDevice) {
                    binding.tvFinishedAdd.visibility = View.GONE
                }
                searchDeviceWithBleCheck()
                return@click
            }
            // The order is: notify for jumpPage, open the editor with the successes, post the
            // change event, disconnect every row not yet added, then finish.
            if (jumpPage != 0) {
                EventBus.getDefault().post(NotifyH5AddDeviceEvent(jumpPage))
            }
            DeviceListEditorActivity.start(this, mAddSuccessDevice, false)
            postDeviceChangeEvent()
            cancelAddDevice()
            finish()
        }
        click(binding.tvDeviceNotFound, 1L) {
            QuestionActivity.start(this, 0)
        }
        binding.findDeviceTitleBar.setOnLeftIconClickListener {
            onBackPressed()
        }
        // Add all passes the whole current row list, including rows not yet added, to the
        // one-click provisioning page and closes this one.
        click(binding.tvAddAll, 1L){
            OneClickProvisioningActivity.start(this, mDeviceListAdapter!!.data)
            finish()
        }
    }

    /**
     * Starts adding the row at position when Bluetooth is on, and otherwise sends the user back
     * through the permission check. Rows already in state 1 or 3 are left alone, so a second tap
     * cannot restart an add that is running or finished.
     */
    fun checkPermissionToAddDevice(position: Int) {
        if (BleManager.getInstance.isBluetoothOpened()) {
            val bean = mDeviceListAdapter!!.getItem(position)
            if (bean.addState == 3 || bean.addState == 1) {
                ULog.d(TAG, "当前item的配网状态addState：" + bean.addState)
                return
            }
            mDeviceListAdapter?.startAnimal(position)
            // addState becomes 1 inside the coroutine, just before startAddDevice. onConnect and
            // onDisconnected act only on rows in that state.
            lifecycleScope.launch {
                bean.addState = 1
                startAddDevice(bean)
            }
        } else {
            ULog.d(TAG, "蓝牙权限未开启...")
            checkGpsBlePermission()
        }
    }
    /**
     * Derives a product id from a scan result. A mesh provisioning payload with the two-byte
     * prefix wins; otherwise the manufacturer data chosen by the standard or non-standard rule
     * goes to getBleDevicePid. Returns null when nothing fits.
     */
    fun getPid(device: ScanResult): String? {
        val scanRecord =
            ScanRecordUtil.parseFromBytes(device.scanRecord?.bytes)
        val data =
            scanRecord?.getManufacturerSpecificData()
        var serviceUUIDs = device.scanRecord?.serviceUuids
        DebugLog.d(TAG,"getPid address:${device.device.address},serviceUUIDs:${serviceUUIDs}")
        // A device counts as non-standard unless FEC1 appears among its service UUIDs, and a
        // missing UUID list counts as standard. For example, [FFB0] reads KEY_0AA5 then KEY_5456,
        // while [FEC1] or null reads KEY_786A.
        var isNoneStandardBle = true
        if(serviceUUIDs!=null){
            for (uuid in serviceUUIDs){
                // The match ignores case because UUID.toString() yields lower-case hex while the
                // literal is upper-case.
                if (uuid.uuid.toString().contains("0000FEC1-0000-1000-8000-00805f9b34fb", true)) {
                    isNoneStandardBle = false;
                    break;
                }
            }
        }else{
            isNoneStandardBle = false
        }
        var bleSprdData: ByteArray? = null
        if(isNoneStandardBle){
            bleSprdData = data?.get(UADeviceBroadcastDataKey.KEY_0AA5.key)
            if(bleSprdData==null){
                bleSprdData = data?.get(UADeviceBroadcastDataKey.KEY_5456.key)
            }
        }else{
            //标准蓝牙
            bleSprdData = data?.get(UADeviceBroadcastDataKey.KEY_786A.key)
        }
        val meshData = scanRecord?.getServiceData(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID))
        var searchProductId : String?

        val targetByteArray = byteArrayOf(0xA5.toByte(), 0x0A.toByte())

        if(device.device.address=="3C:5E:29:45:A5:34"){
            DebugLog.d(TAG,"getPid: ")
        }

        // At least 7 bytes are needed because offsets 3 to 6 are read. Bytes 11 22 33 44 at those
        // offsets are reversed to 44 33 22 11 before hex encoding and lower-casing.
        if (meshData != null &&
            meshData.size >= 7 &&
            meshData.copyOfRange(0, 2).contentEquals(targetByteArray))
        {
            // mesh广播数据以 A5 0A 开头时，pid取第3~6字节倒序
            searchProductId = HexUtils.byte2hex(meshData.copyOfRange(3, 7).reversedArray()).lowercase()
        } else {
            searchProductId = getBleDevicePid(bleSprdData, isNoneStandardBle)
        }
        DebugLog.d(
            TAG,
            "getPid address:${device.device.address},searchProductId:$searchProductId"
        )
        return searchProductId
    }

    /**
     * Has three cases. A 10-byte payload, or any standard-device payload, gives its first 8 hex
     * characters. A non-standard payload of 12 or more bytes whose byte at index 10 equals 2 gives
     * null. Anything else takes characters 4 to 11 of the reversed hex string. A null payload, or
     * a string too short for its case, yields null.
     */
    private fun getBleDevicePid(bleSprdData:ByteArray?,isNoneStandardBle:Boolean):String?{
        var searchProductId : String? = null
        if (bleSprdData != null) {
            val sprdData = HexUtils.byte2hex(bleSprdData)
            if (bleSprdData.size == 10 || !isNoneStandardBle) {
                if (sprdData.length >= 8) {
                    searchProductId = sprdData.substring(0, 8).lowercase(Locale.getDefault())
                }
            } else if (bleSprdData.size >= 12 && bleSprdData.copyOfRange(10, 11).first().toInt() == 2) {
                // 此类广播不解析pid
            } else {
                // 从倒序后的广播数据中截取pid
                val sprdDataR = HexUtils.reverseHex(sprdData)
                // Twelve characters are required because substring(4, 12) reads up to index 11. A
                // non-standard 5-byte payload gives 10 characters, so it gets no pid.
                if (sprdDataR.length >= 12) {
                    searchProductId = sprdDataR.substring(4, 12).lowercase(Locale.getDefault())
                }
            }
        }
        return searchProductId
    }

    /**
     * Sets up everything the scan depends on, in order: the location manager used by the GPS
     * checks, the broadcast receiver, device pairing, and this activity's BleManager callback.
     * Only then does it check permissions and start the scan chain.
     */
    override fun initData() {
        super.initData()
        BluetoothLog.isDebug = false
        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager?
        val intentFilter = IntentFilter()
        intentFilter.addAction(GPS_ACTION) //接收GPS广播
        registerBluetoothReceiver()
        BleManager.getInstance.startDevicePair()
        BleManager.getInstance.addIOTACallback(TAG, this@FindBleDeviceActivity)

        binding.tvScanDeviceCount.setText(R.string.str_scanning_nearby_devices)

        // From Android 12 (S) only coarse location is tested and BLUETOOTH_CONNECT is tested as
        // well. Below S both location permissions are needed and the Bluetooth check is treated as
        // passed.
        val locationPermission = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            AgentWebUtils.hasPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)
        }else{
            AgentWebUtils.hasPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)&&AgentWebUtils.hasPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        val buletoothPermission = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            AgentWebUtils.hasPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
        }else{
            true
        }
        if(!(locationPermission&&buletoothPermission)){
            // When a permission is missing, an explanatory dialog comes first. Declining it leaves
            // the page without a scan until the user taps the banner or refresh.
            RequestPermissionDialog(
                this, getString(R.string.str_app_name)
            ).setPermissionName(getString(R.string.str_request_ble_gps_permission))
                .setPermissionDesc(getString(R.string.str_discover_connect_device))
                .setClickListener { isAgree ->
                    if (isAgree) {
                        checkGpsBlePermission()
                    }
                }.show()
        }else{
            checkGpsBlePermission()
        }

    }

    /**
     * realSearchDevice calls this after startCircleAnimal, so the list ends up hidden behind the
     * progress view. setBleDeviceInfo makes it visible again when the first new row is added.
     */
    private fun showSearchView() {
        binding.tvRefresh.visibility = View.GONE
        binding.llSearchTitle.visibility = View.VISIBLE
        binding.rvFindBleDevice.visibility = View.GONE
        binding.rpv.visibility = View.VISIBLE
        binding.findDeviceEmptyLayout.llFindNoDevice.visibility = View.GONE
    }

    /**
     * Listens for Bluetooth on/off changes, ACL connect and disconnect, and location provider
     * changes. It is unregistered in onDestroy with the same lazily created receiver instance.
     */
    private fun registerBluetoothReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(GPS_ACTION)
        registerReceiver(bluetoothMonitorReceiver, intentFilter)
    }

    /**
     * Does nothing at all while Bluetooth is off. Otherwise it runs the full GPS and permission
     * check, which leads to a scan.
     */
    private fun searchDeviceWithBleCheck() {
        if (BleManager.getInstance.isBluetoothOpened()) {
            checkGpsBlePermission()
        }
    }
    /**搜索设备*/
    private fun startScan() {
        // Starts one low-latency scan filtered by three service UUIDs and schedules a 60-second
        // stop. The flag is set before the Bluetooth check, so a call made with Bluetooth off
        // leaves mScanning true without a scan until stopScan or refresh clears it.
        if (mScanning){
            return
        }
        mScanning = true
        if (BleManager.getInstance.isBluetoothOpened()) {
            DebugLog.d(TAG, "searcherBle 开始扫描连接>>>>>>>>>>>>>>>>>>>> ")
            // With a report delay of 0, each result arrives alone through onScanResult, which is
            // why onBatchScanResults is empty. Hardware filtering is disabled, so the library
            // applies the filters itself.
            val settings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY) // 设置高功耗模式
                .setReportDelay(0) // 立刻有数据
                .setUseHardwareFilteringIfSupported(false)
                .build()

            // Android treats a list of ScanFilters as alternatives, so a result passes if it
            // advertises any one of these three service UUIDs.
            val filters: MutableList<ScanFilter> = mutableListOf()
            val standardBle = ScanFilter.Builder().setServiceUuid(
                ParcelUuid(UUID.fromString("0000FFB0-0000-1000-8000-00805f9b34fb"))
            ).build()
            filters.add(standardBle)

            val fec1Ble = ScanFilter.Builder().setServiceUuid(
                ParcelUuid(UUID.fromString("0000FEC1-0000-1000-8000-00805f9b34fb"))
            ).build()
            filters.add(fec1Ble)
            val meshBle = ScanFilter.Builder().setServiceUuid(
                ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID)
            ).build()
            filters.add(meshBle)
            mScanner = BluetoothLeScannerCompat.getScanner()
            // The callback is reused while it exists. stopScan nulls it, so every scan after a
            // stop gets a new callback object.
            if (mScanCallback == null) {
                mScanCallback = object : ScanCallback() {
                    override fun onScanResult(callbackType: Int, result: ScanResult) {
                        // Only connectable results are kept, and names starting with "UAF" are
                        // dropped. A null name counts as empty and so passes.
                        if (result.isConnectable&&!(result.device.name?:"").startsWith("UAF")){
                            onDeviceFoundedToList(result)
                        }
                    }
                    override fun onScanFailed(errorCode: Int) {
                        ULog.e(TAG, "Scanning failed with code:$errorCode")
                        // On a registration failure the scan is restarted. stopScan clears
                        // mScanning first, so the following startScan is not cut short by its
                        // guard.
                        if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                            stopScan()
                            startScan()
                        }
                    }

                    override fun onBatchScanResults(results: List<ScanResult>) {}
                }
            }
            // If the scanner throws, the flag is cleared and the UI switches to its finished
            // state. No timeout is scheduled in that case.
            try {
                mScanner?.startScan(filters, settings, mScanCallback!!)
            } catch (e: Exception) {
                e.printStackTrace()
                mScanning = false
                stopSearchAnimal()
                return
            }
            // Any earlier timeout is cancelled before a new one is scheduled, so only the latest
            // scan's 60,000 ms stop stays pending. lifecycleScope cancels it when the activity is
            // destroyed.
            mScanTimeoutJob?.cancel()
            mScanTimeoutJob = lifecycleScope.launch {
                delay(60000L)
                DebugLog.e(TAG,"onComplete scan 60s over")
                withContext(Dispatchers.Main) { stopScan() }
            }
        }
    }

    /**
     * 停止扫描
     */
    fun stopScan() {
        // Can be called more than once: after the first call the callback is null and the scanner
        // is not touched again. It is called from onDestroy, from the Bluetooth-off broadcast,
        // from the timeout and from scan failure.
        stopSearchAnimal()
        mScanning = false
        mScanCallback?.run {
            mScanner?.stopScan(this)
            mScanCallback = null
        }
    }

    /**
     * The entry point used once permissions are granted. It starts the spinner and search view and
     * then scans, unless a scan is already running.
     */
    fun realSearchDevice() {
        if (mScanning) {
            return
        }
        startCircleAnimal()
        showSearchView()
        startScan()
    }

    /**
     * Switches the header from scanning to finished and shows the row count (0 when there is no
     * adapter). Does nothing while the activity is finishing, since the views may be going away.
     */
    private fun stopSearchAnimal() {
        if (!isFinishing) {
            mRefreshRotateAnimation?.cancel()
            binding.ivAddProgres.clearAnimation()
            binding.ivAddProgres.setImageResource(R.mipmap.ic_scan_ble_finished)
            binding.tvScanDeviceCount.text  = getString(R.string.str_scan_devices_count_format,mDeviceListAdapter?.data?.size?:0)
            // With no rows, the empty layout shows and tvFinishedAdd is labelled for rescan. It
            // becomes visible only when Bluetooth is on and GPS is on; below Android 11 (R) GPS is
            // treated as on. With rows, only the refresh button appears.
            if (CollectionUtils.isEmpty(mDeviceListAdapter?.data)) {
                binding.tvFinishedAdd.setText(R.string.str_rescan)
                binding.rvFindBleDevice.visibility = View.GONE
                binding.rpv.visibility = View.GONE
                binding.tvRefresh.visibility = View.GONE
                binding.findDeviceEmptyLayout.llFindNoDevice.visibility = View.VISIBLE
                val gpsEnable =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) mLocationManager!!.isProviderEnabled(
                        LocationManager.GPS_PROVIDER
                    ) else true
                if (BleManager.getInstance.isBluetoothOpened() && gpsEnable) {
                    binding.tvFinishedAdd.visibility = View.VISIBLE
                }
            } else {
                binding.tvRefresh.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Cancels any earlier rotation before loading a new one, so only one animation runs on the
     * progress icon at a time.
     */
    private fun startCircleAnimal() {
        mRefreshRotateAnimation?.cancel()
        binding.ivAddProgres.setImageResource(R.mipmap.ic_add_progress)
        binding.tvScanDeviceCount.setText(R.string.str_scanning_nearby_devices)
        mRefreshRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.find_refresh_rotate)
        mRefreshRotateAnimation?.interpolator = LinearInterpolator()
        binding.ivAddProgres.startAnimation(mRefreshRotateAnimation)
        binding.rvFindBleDevice.visibility = View.VISIBLE
        binding.findDeviceEmptyLayout.llFindNoDevice.visibility = View.GONE
    }

    /**
     * Handles one scan result in a coroutine. It drops addresses already listed, works out which
     * advertisement payload to use and whether a stored device should be flagged unbound (isExit),
     * then adds a row and queries the product, but only for a non-empty payload with a pid that
     * passes the filter list.
     */
    private fun onDeviceFoundedToList(scanResult: ScanResult) {
        lifecycleScope.launch {
            // The duplicate check walks a copy of the adapter data rather than the live list.
            val bbeDeviceItemList: MutableList<BleItemBean> = java.util.ArrayList<BleItemBean>()
            mDeviceListAdapter?.data?.let { bbeDeviceItemList.addAll(it) }
            var exist = false
            for (bleItemBean in bbeDeviceItemList) {
                if (bleItemBean.searchResult?.device?.address == scanResult.device.address) {
                    exist = true
                    break
                }
            }
            if (exist) {
                return@launch
            }
            // 是否需要把已保存的同一设备标记为未绑定
            var isExit = false

            var isNoneStandardBle = true
            val serviceUUIDs = scanResult.scanRecord?.serviceUuids
            // When the service UUID list is null, the elvis gives true and the negation gives
            // false. A device with no UUIDs is therefore standard here, matching getPid.
            isNoneStandardBle = !(serviceUUIDs?.any {
                it.uuid.toString().contains("0000FEC1-0000-1000-8000-00805f9b34fb", true)
            } ?: true)

            val bytes = scanResult.scanRecord?.bytes
            val isDebug = BluetoothLog.isDebug
            //广播包相关信息
            val scanRecord =
                ScanRecordUtil.parseFromBytes(bytes)
            val targetByteArray = byteArrayOf(0xA5.toByte(), 0x0A.toByte())
            var advertiseData: ByteArray? = scanRecord?.getServiceData(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID))

            if(scanResult.device.address=="3C:5E:29:45:A5:34"){
                DebugLog.d(TAG,"getPid: ")
            }

            // For non-standard devices, a mesh payload with the prefix sets isExit. Otherwise
            // manufacturer data under KEY_0AA5 is used, falling back to KEY_5456 only when some
            // service UUID string starts with "a50a" (case-insensitive).
            if (isNoneStandardBle) {
                if (advertiseData != null &&
                    advertiseData.size >= 7 &&
                    advertiseData.copyOfRange(0, 2).contentEquals(targetByteArray))
                {
                    // mesh广播数据以 A5 0A 开头
                    isExit = true
                } else {
                    advertiseData = scanRecord?.getManufacturerSpecificData(UADeviceBroadcastDataKey.KEY_0AA5.key)
                    if(advertiseData==null&&scanRecord!=null&&scanRecord.serviceUuids?.any { it.uuid.toString().startsWith("a50a",true) } == true){
                        advertiseData = scanRecord.getManufacturerSpecificData(UADeviceBroadcastDataKey.KEY_5456.key)
                    }
                    isExit = false
                }
            } else {
                //标准蓝牙
                if (bytes != null && bytes.size > 22) {
                    // toInt() sign-extends the byte, so shr(4) equals 1 only for 0x10 to 0x1F. For
                    // example, 0x15 gives 1 and the connect-failure cache decides; 0x05 gives 0
                    // and 0x95 gives -7, and both make isExit true.
                    val byte21 = bytes[21]
                    val isOpenAutoConnect = (byte21.toInt().shr(4) == 1)
                    var isCacheDevice = false
                    //开了自动连接时检测是否连接失败过
                    if (!isOpenAutoConnect) {
                        isCacheDevice = true
                    } else {
                        isCacheDevice = BleManager.getInstance.isConnectDeviceFail(scanResult.device.address)
                    }
                    isExit = isCacheDevice
                } else {
                    isExit = false
                }
                advertiseData = scanRecord?.getManufacturerSpecificData(UADeviceBroadcastDataKey.KEY_786A.key)
            }
            // Flags the stored entry with this MAC as unbound. If no stored entry matches, nothing
            // changes.
            if (isExit) {
                AppBleDevicesManager.getInstance().getDeviceList()
                    .firstOrNull { it.macAddress.equals(scanResult.device.address) }
                    ?.unBindDevice = true
            }
            // A row is created only for a non-empty payload, and only when the manager holds no
            // entry for this address or isExit is set. getPid then re-parses the record by its own
            // rules, so both this payload and a pid must be found.
            if (advertiseData != null && advertiseData.isNotEmpty()) {
                val cacheData =
                    AppBleDevicesManager.getInstance().containsDevice(scanResult.device.address)
                if (!cacheData||isExit) {
                    exist = bbeDeviceItemList.any { it.searchResult?.device?.address == scanResult.device.address }
                    if (!exist) {
                        val searchProductId = getPid(scanResult)
                        if (searchProductId != null) {
                            // 配置了过滤列表时，只处理列表中的产品
                            val filterDeviceList = MyApplication.getInstance().filterDeviceList
                            // An empty filter list lets every pid through. A non-empty one admits
                            // only pids it contains, compared without regard to case.
                            if (filterDeviceList.isNotEmpty() &&
                                MyApplication.getInstance().filterDeviceList.firstOrNull { it.productId.equals(searchProductId, true) } == null
                            ) {
                                return@launch
                            }
                            // The row is added first with no product info. The presenter's lookup
                            // by pid follows, and the product info it returns is applied to the
                            // row by address.
                            setBleDeviceInfo(null, scanResult)
                            mPresenter.bleQueryProductInfo(searchProductId,scanResult,false)
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        DialogHelper.dismissLoadingDialog()
    }

    /**
     * Stops the scan before unregistering the receiver, then detaches from BleManager and cancels
     * pairing. Everything sits in one try block, so an exception logs and skips the remaining
     * steps, but super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            stopScan()
            unregisterReceiver(bluetoothMonitorReceiver)
            BleManager.getInstance.removeIOTACallback(TAG, this@FindBleDeviceActivity)
            BleManager.getInstance.cancelDevicePair()
            DialogHelper.dismissLoadingDialog()
            mTaskHandler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        lifecycleScope.launch {
            // Leaving is blocked while any row is in state 1. The loading dialog is dismissed, and
            // leaving asks for confirmation first (onBackPressedConfirm).
            val firstOrNull = mDeviceListAdapter?.data?.firstOrNull { it.addState == 1 }
            firstOrNull?.let {
                withContext(Dispatchers.Main){
                    DialogHelper.dismissLoadingDialog()
                }
            }
            val findBack = mDeviceListAdapter?.data?.firstOrNull { it.addState == 1 }
            withContext(Dispatchers.Main){
                if (findBack == null) {
                    super.onBackPressed()
                } else {
                    onBackPressedConfirm(findBack)
                }
            }
        }
    }

    /**
     * Cancels the adapter's per-row disposables at once. Then every row not yet added (state other
     * than 3) is disconnected by address, and the !! throws for a row with no search result.
     */
    fun cancelAddDevice() {
        mDeviceListAdapter?.cancelAllDisposableByPosition()
        lifecycleScope.launch {
            mDeviceListAdapter?.data?.forEachIndexed { index, bleItemBean ->
                if (bleItemBean.addState != 3) {
                    BleManager.getInstance.disconnectBleDevice(bleItemBean.searchResult?.device?.address!!)
                }
            }
        }
    }

    override fun createPresenter(): FindBleDevicePresenter {
        return FindBleDevicePresenter()
    }

    /**
     * 把搜索到的设备加入列表或更新列表中的设备信息
     * @param bleDeviceBean 设备的产品信息
     * @param device        搜索到的设备信息
     */
    override fun setBleDeviceInfo(bleDeviceBean: BleDeviceBean?, device: ScanResult) {
        lifecycleScope.launch {
            bindBleDeviceInfo(bleDeviceBean, this@FindBleDeviceActivity, device)
            val bbeDeviceItemList: MutableList<BleItemBean> = java.util.ArrayList<BleItemBean>()
            bbeDeviceItemList.addAll(mDeviceListAdapter?.data ?: java.util.ArrayList())
            var needAdd = true
            for (bleItemBean in bbeDeviceItemList) {
                if (bleItemBean.searchResult?.device?.address == device.device.address) {
                    needAdd = false
                    if (bleItemBean.addState == 3) {
                        //配网成功了，不再更新
                        return@launch
                    }
                    // A scan record already stored on the row is kept; only a missing one is
                    // filled in from this result.
                    if (bleItemBean.scanRecord == null && device.scanRecord != null) {
                        bleItemBean.scanRecord = device.scanRecord
                    }
                    //根据获取到的pid填充bean
                    if (bleDeviceBean != null){
                        bleItemBean.bleDeviceBean = bleDeviceBean
                        bleItemBean.hasAuthentication = bleDeviceBean.authentication
                    }else{
                        // With no product argument, a cached bean is looked up under the address
                        // plus "BleDevice " (trailing space included). Any writer of that cache
                        // must use the exact same key.
                        val bleDeviceBean1 = MyApplication.getInstance().dataStorage[device.device.address + "BleDevice "]
                        bleDeviceBean1?.let {
                            bleItemBean.bleDeviceBean = bleDeviceBean1 as BleDeviceBean
                            bleItemBean.hasAuthentication = bleDeviceBean1.authentication
                        }
                    }
                    // meshName and meshPid come only from the argument, so a call with null sets
                    // both to null even when the cache supplied a bean.
                    bleItemBean.meshName = bleDeviceBean?.name
                    bleItemBean.meshPid = bleDeviceBean?.pid
                    bleItemBean.searchResult = device
                    bleItemBean.searchResultRssi= device.rssi
                    withContext(Dispatchers.Main){
                        refresh(null, bleItemBean, mDeviceListAdapter!!.data.indexOf(bleItemBean))
                    }
                    break
                }
            }
            //第一次扫描到的时候加入设备列表
            if (needAdd) {
                // A new row defaults hasAuthentication to true when no product info is known yet.
                mDeviceListAdapter!!.addData(
                    BleItemBean(
                        searchResult=device,
                        meshName=bleDeviceBean?.name,
                        meshPid=bleDeviceBean?.pid,
                        searchResultRssi=device.rssi,
                        hasAuthentication=bleDeviceBean?.authentication?:true
                    )
                )
                binding.findDeviceEmptyLayout.llFindNoDevice.visibility = View.GONE
                binding.rvFindBleDevice.visibility = View.VISIBLE
            }
            bbeDeviceItemList.clear()
        }
    }

    /**
     * Only the position is used. The authorization data and the row argument are ignored, and the
     * given row is redrawn.
     */
    override fun refresh(data: AuthorizationBean?, pid: BleItemBean, position: Int) {
        mDeviceListAdapter?.let { it.notifyItemChanged(position) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDeviceList(event: CloseFindBleActivityEvent) {
        finish()
    }

    /**
     * 请求定位和蓝牙相关权限
     */
    private fun showGpsBlePermission(isShow: Boolean){
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        RxPermissions(this)
            .request(*permissions)
            .subscribe { granted ->
                if (granted) {
                    realSearchDevice()
                } else {
                    showPermissionDialog(isShow)
                }
            }
    }

    /**
     * 弹出授权弹窗
     */
    fun showPermissionDialog(gpsOpen: Boolean) {
        when {
            mBlePermissionDialog == null -> {
                mBlePermissionDialog = BlePermissionDialog(this)
            }

            else -> {
                mBlePermissionDialog!!.setGpsPermission(gpsOpen)
            }
        }
        if (mBlePermissionDialog?.isShowing == true) {
            return
        }
        mBlePermissionDialog!!.setGpsPermission(gpsOpen)
        mBlePermissionDialog!!.setGpsClick(
            gpsOpen,
            object : BlePermissionDialog.OpenGpsBlePermissionListener {
                override fun onClick() {
                    AppUtils.gotoGpsSetting(this@FindBleDeviceActivity)
                }
            }
        )
        mBlePermissionDialog!!.setBlePermission(
            BleManager.getInstance.isBluetoothOpened()
        )
        mBlePermissionDialog!!.setBleClick(
            BleManager.getInstance.isBluetoothOpened(),
            object : BlePermissionDialog.OpenGpsBlePermissionListener {
                override fun onClick() {
                    // From Android 12 (S), turning Bluetooth on needs BLUETOOTH_CONNECT first, so
                    // the connect permission is requested when missing and the enable request
                    // follows from its result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (com.just.agentweb.AgentWebUtils.hasPermission(this@FindBleDeviceActivity,
                                Manifest.permission.BLUETOOTH_CONNECT
                            )) {
                            blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                        } else {
                            requestBluetoothConnect.launch(
                                Manifest.permission.BLUETOOTH_CONNECT
                            )
                        }
                    } else {
                        blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                    }
                }
            }
        )
        mBlePermissionDialog!!.show()
    }

    /**
     * Activity result launchers must be registered before the activity is started, which is why
     * both are created as property initializers instead of inside click handlers.
     */
    private val requestBluetoothConnect =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isSuccess ->
            if (isSuccess) {
                blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            } else {
                //如果没获取此权限，则无法打开蓝牙
                DebugLog.e(TAG, "Android12中未获取此权限，则无法打开蓝牙。")
            }
        }

    /**
     * After the system enable-Bluetooth screen closes, RESULT_OK re-runs the runtime permission
     * request (which starts the scan on grant). Any other result reopens the dialog. checkShowTips
     * first refreshes the banner.
     */
    private val blePermissionForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            hasBlePermission = result.resultCode == RESULT_OK
            val gpsOpen = checkShowTips()
            if(hasBlePermission){
                showGpsBlePermission(gpsOpen)
            }else{
                showPermissionDialog(gpsOpen)
            }
        }

    /**
     * This is the platform's location-providers-changed broadcast action, delivered when location
     * is switched on or off.
     */
    private val GPS_ACTION = "android.location.PROVIDERS_CHANGED" //gps改变发出的广播

    //蓝牙和定位的广播监听
    private val bluetoothMonitorReceiver by lazy {
        BluetoothMonitorReceiver()
    }

    inner class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            when (intent?.action?:return) {
                // 监听蓝牙开启状态
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // The default of 0 matches none of the four state branches, so an intent
                    // without the extra is ignored.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        BluetoothAdapter.STATE_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备已关闭")
                            // Bluetooth turning off stops the scan, then runs the check again,
                            // which shows the dialog because Bluetooth is now off.
                            stopScan()
                            checkGpsBlePermission()
                        }

                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备正在关闭")
                        }

                        BluetoothAdapter.STATE_ON -> {
                            DebugLog.d(TAG, "蓝牙设备已打开")
                            // This check skips the GPS test from Android 10 (Q), while the other
                            // GPS checks in this class skip it only below Android 11 (R).
                            val gpsEnable =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) true else mLocationManager!!.isProviderEnabled(
                                    LocationManager.GPS_PROVIDER
                                )
                            // Once Bluetooth and location are both on, the dialog is closed and
                            // the scan restarts directly. The runtime permission request is not
                            // repeated.
                            if (BleManager.getInstance.isBluetoothOpened() && gpsEnable) {
                                mBlePermissionDialog?.dismiss()
                                checkShowTips()
                                //蓝牙重新打开，开始搜索
                                startScan()
                            } else {
                                if (!BleManager.getInstance.isBluetoothOpened()) {
                                    checkGpsBlePermission()
                                } else {
                                    mBlePermissionDialog?.setBlePermission(BleManager.getInstance.isBluetoothOpened())
                                }
                            }
                        }

                        BluetoothAdapter.STATE_TURNING_ON -> {
                            DebugLog.d(TAG, "蓝牙设备正在打开")
                        }
                    }
                }

                // 监听设备连接状态
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已连接")
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已断开")
                }

                GPS_ACTION -> {
                    // 延迟检查定位开关状态
                    MyApplication.getInstance().mainHandler.postDelayed({
                        val gpsEnabled =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) mLocationManager!!.isProviderEnabled(
                                LocationManager.GPS_PROVIDER
                            ) else true
                        DebugLog.d(TAG, "设备定位gps enabled ?$gpsEnabled")
                        // Both on: refresh the banner and close the dialog. GPS off: show or
                        // update the dialog. Bluetooth off with GPS on: just close the dialog. No
                        // branch starts a scan.
                        if (BleManager.getInstance.isBluetoothOpened() && gpsEnabled) {
                            checkShowTips()
                            mBlePermissionDialog?.dismiss()
                        } else if (!gpsEnabled) {
                            showPermissionDialog(gpsEnabled)
                        } else {
                            mBlePermissionDialog?.dismiss()
                        }
                    }, 200)
                }

                else -> {

                }
            }
        }
    }

    /**
     * The gate used at startup, after a refresh and from the banner. Bluetooth off or GPS off
     * leads to the dialog; otherwise the runtime permissions are requested, and the scan follows a
     * grant.
     */
    private fun checkGpsBlePermission() {
        val gpsOpen = checkShowTips()
        if (!BleManager.getInstance.isBluetoothOpened() || !gpsOpen) {
            showPermissionDialog(gpsOpen)
        } else {
            showGpsBlePermission(gpsOpen)
        }
    }

    /**
     * Updates the warning banner and returns the GPS state. Bluetooth off takes priority over GPS
     * off in the banner text. Below Android 11 (R) GPS always counts as on, so on Android 10 with
     * GPS off the method returns true.
     */
    private fun checkShowTips(): Boolean {
        val gpsOpen =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) mLocationManager!!.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            ) else true
        if (!BleManager.getInstance.isBluetoothOpened()) {
            binding.notBleGpsPermissionTips.tvPermissionTips.setText(R.string.str_bluetooth_is_not_turned_on)
            binding.notBleGpsPermissionTips.rlPermissionTips.visibility = View.VISIBLE
        } else if (!gpsOpen) {
            binding.notBleGpsPermissionTips.tvPermissionTips.setText(R.string.str_location_permission_not_enable_tips)
            binding.notBleGpsPermissionTips.rlPermissionTips.visibility = View.VISIBLE
        } else {
            binding.notBleGpsPermissionTips.rlPermissionTips.visibility = View.GONE
        }
        return gpsOpen
    }

    /**
     * 设备连接成功的回调
     */
    override fun onConnect(mac: String) {
        ULog.d(TAG,"onConnect mac:"+mac)
        lifecycleScope.launch {
            if (!mDeviceListAdapter?.data.isNullOrEmpty()) {
                for ((position, bleItemBean) in mDeviceListAdapter?.data!!.withIndex()) {
                    if (mac == bleItemBean.searchResult?.device?.address && bleItemBean.addState == 1) {
                        onItemConnectBleSuccess(bleItemBean, position)
                        break
                    }
                }
            }
        }
    }

    /**
     * addState is set to 3 before the suspending save, so a repeated connect callback for the same
     * row returns at the guard above. The row then gets its stored device, the presenter is asked
     * to activate it, and the finish button is shown.
     */
    private suspend fun onItemConnectBleSuccess(bleItemBean: BleItemBean, position: Int) {
        if (bleItemBean.addState == 3) return // 已经添加过了
        DebugLog.d(TAG, "设备连接成功onItemConnectBleSuccess")
        bleItemBean.addState = 3
        hasAddSearchDevice = true
        //缓存到本地
        val appBleDevice = saveDevice(bleItemBean)
        val searchProductId = getPid(bleItemBean.searchResult!!)
        mPresenter.activeDevice(bleItemBean,searchProductId,position)
        bleItemBean.appbleDvice = appBleDevice
        mAddSuccessDevice.add(appBleDevice)
        ULog.d(TAG, "发现设备手动添加成功 data:${GsonUtils.formatString(appBleDevice)},addState:${bleItemBean.addState}")
        withContext(Dispatchers.Main){
            mDeviceListAdapter?.notifyItemChanged(position)
        }
        withContext(Dispatchers.Main){
            binding.tvFinishedAdd.visibility = View.VISIBLE
        }
    }

    /**
     * Only a row in state 1 with this address takes the failure path. Disconnects of idle or
     * already added rows are ignored.
     */
    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        lifecycleScope.launch{
            if (!mDeviceListAdapter?.data.isNullOrEmpty()) {
                for ((position, bleItemBean) in mDeviceListAdapter!!.data.withIndex()) {
                    if (mac == bleItemBean.searchResult?.device?.address && bleItemBean.addState == 1) {
                        withContext(Dispatchers.Main){
                            onDisconnectedAddFailed(position, bleItemBean, mac)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Unlike onConnect, this does not require state 1. Any listed row with this address that is
     * not yet added is authenticated, with the bean's id as product id or an empty string when
     * there is no bean.
     */
    override fun onResultDeviceData(
        mac: String,
        deviceId: String,
        password: String,
        sessionKey: Int
    ) {
        lifecycleScope.launch{
            val itemData = mDeviceListAdapter?.data?.firstOrNull { it.searchResult?.device?.address == mac }
            if(itemData != null && itemData.addState == 3){
                ULog.e(TAG, "已经绑定设备，无需再次绑定>>>>>>>>>>>>>>>>>>$mac")
            }else if (itemData != null){
                val productId = itemData.bleDeviceBean?.id ?: ""
                withContext(Dispatchers.Main){
                    authDevice(deviceId,productId,password,mac,sessionKey)
                }
            }
        }
    }

    override fun onBindDeviceResult(mac: String, isSuccess: Boolean) {
    }

    /**
     * A null result is ignored. Otherwise the first row with this address takes the product's key
     * as its label and the bean itself, then is redrawn.
     */
    override fun setProductInfo(data: BleDeviceBean?, address: String) {
        data?.let {_data->
            lifecycleScope.launch{
                val bbeDeviceItemList: MutableList<BleItemBean> = java.util.ArrayList()
                bbeDeviceItemList.addAll(mDeviceListAdapter?.data ?: java.util.ArrayList())
                for ((index, bleItemBean) in bbeDeviceItemList.withIndex()) {
                    if (address == bleItemBean.searchResult?.device?.address) {
                        bleItemBean.label = _data.key
                        bleItemBean.bleDeviceBean = _data
                        withContext(Dispatchers.Main){
                            mDeviceListAdapter?.notifyItemChanged(index)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * 保存初始化好的设备
     */
    private suspend fun saveDevice(bleItemBean: BleItemBean): AppBleDevice {
        ULog.d(TAG, "本地保存新设备: ${bleItemBean.searchResult?.device?.address},addState:${bleItemBean.addState}")
        // The name is the product name, else the advertised name, else empty, followed by an
        // underscore and the last four hex digits of the MAC without colons. For example,
        // 00:11:22:33:44:55 with product Light gives Light_4455.
        var name = bleItemBean.bleDeviceBean?.let {_bleDeviceBean->
            _bleDeviceBean.name
        } ?: bleItemBean.searchResult?.scanRecord?.deviceName ?: ""
        var macStr = bleItemBean.searchResult?.device?.address?.replace(":","")!!
        macStr = macStr.substring(macStr.length - 4,macStr.length)
        name = "${name}_$macStr"
        var appBleDevice = AppBleDevicesManager.getInstance().getDevice(bleItemBean.searchResult?.device?.address!!)
        // An existing entry is reused only when BleManager reports a standard device and the
        // manager already holds it. Any other case builds a new entry, where deviceBleType!!
        // throws if the row has no type.
        if (BleManager.getInstance.isStandardBleDevice(bleItemBean.searchResult?.device?.address!!) && appBleDevice != null) {
            //已经添加，只需要更新列表里的数据
            appBleDevice.deviceName = name
            appBleDevice.onLineState = DeviceStatus.Online.status
            appBleDevice.productId = getPid(bleItemBean.searchResult!!)
            appBleDevice.proDuctName =
                bleItemBean.bleDeviceBean?.let { _bleDeviceBean->
                    _bleDeviceBean.name
                }
            appBleDevice.photoUrl = bleItemBean.photoUrl
            appBleDevice.label = bleItemBean.label
            appBleDevice.hasAuthentication = bleItemBean.hasAuthentication
            appBleDevice.deviceBleType = bleItemBean.deviceBleType
        } else {
            appBleDevice =
                AppBleDevice(
                    System.currentTimeMillis().toString(), "", name, DeviceStatus.Online.status,
                    bleItemBean.searchResult?.device?.address, getPid(bleItemBean.searchResult!!),
                    bleItemBean.bleDeviceBean?.name?: "",bleItemBean.photoUrl, bleItemBean.label,
                    hasAuthentication = bleItemBean.hasAuthentication,
                    deviceBleType = bleItemBean.deviceBleType!!)
            appBleDevice.productDeviceType = bleItemBean.bleDeviceBean?.deviceType
            appBleDevice.category = bleItemBean.bleDeviceBean?.uniqueId
        }
        // deviceId is reset to the current time on both paths, so re-adding a device gives it a
        // new id.
        appBleDevice.deviceId = System.currentTimeMillis().toString()
        appBleDevice.label = bleItemBean.label
        bleItemBean.bleDeviceBean?.let { _bleDeviceBean->
            appBleDevice.linkageState = _bleDeviceBean.linkageState
        }
        appBleDevice.bluetoothDevice = bleItemBean.extBluetoothDevice
        bleItemBean.bleDeviceBean?.metadata?.let {
            appBleDevice.metadata = it
        }
        bleItemBean.bleDeviceBean?.let {
            appBleDevice.checkMetadata = it.checkMetadata
        }
        bleItemBean.bleDeviceBean?.networkType?.let {
            appBleDevice.networkType = it
        }
        // Mesh rules apply only when the advertised UUIDs include mesh provisioning and the
        // product's network type is a mesh type. If another online mesh device with a different
        // MAC already exists, this node is disconnected unless it is a gateway and goes offline
        // (gateways stay at 1); otherwise it is marked online and animated.
        var hasConnectMesh = false
        bleItemBean.searchResult?.let {
            it.scanRecord?.serviceUuids?.let {
                if (it.contains(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID))) {
                    if (BleConstants.isMeshDeviceType(bleItemBean.bleDeviceBean?.networkType)) {
                        appBleDevice.deviceType = 3
                        appBleDevice.enableIdentify = bleItemBean.bleDeviceBean?.enableIdentify
                        //配网成功后立即获取这个从节点的地址
                        val unicastAddress = bleItemBean.extBluetoothDevice?.unicastAddress
                        ULog.d(TAG, "配网成功获取mesh node unicastAddress:$unicastAddress,macAddress:${appBleDevice.macAddress}")
                        appBleDevice.unicastAddress = unicastAddress
                        val meshConnectDevice = AppBleDevicesManager.getInstance().getDeviceList().firstOrNull {
                            AppBleDevice.isMeshDevice(it.deviceType) && AppBleDevice.isDeviceOnLine(it.onLineState)
                        }
                        if (meshConnectDevice != null && !appBleDevice.macAddress.equals(meshConnectDevice.macAddress)) {
                            if (!AppBleDevice.isMeshGateWay(appBleDevice.deviceType, appBleDevice.productDeviceType)) {
                                BleManager.getInstance.disconnectBleDevice(appBleDevice.macAddress!!)
                            }
                            appBleDevice.onLineState =
                                if (AppBleDevice.isMeshGateWay(appBleDevice.deviceType, appBleDevice.productDeviceType)) 1 else 0
                            DebugLog.d(TAG, "saveDevice disconnectBleDevice: " + appBleDevice.macAddress)
                            appBleDevice.isMeshOnLine = false
                        } else {
                            appBleDevice.onLineState = 1
                            appBleDevice.isPlayAnimation = true
                            appBleDevice.isMeshOnLine = true
                            hasConnectMesh = true
                        }
                        appBleDevice.switchOn = null
                    }
                }
            }
        }
        // Updates when an entry with this MAC exists and adds otherwise, so saving the same device
        // twice does not create a second entry.
        if (AppBleDevicesManager.getInstance().getDevice(appBleDevice.macAddress!!) != null) {
            AppBleDevicesManager.getInstance().updateDevice(appBleDevice)
        } else {
            AppBleDevicesManager.getInstance().addDevice(appBleDevice)
        }
        DebugLog.e(TAG, "saveDevice appBleDevice:$appBleDevice")
        if (AppBleDevice.isMeshDevice(appBleDevice.deviceType) && !hasConnectMesh) {
            //mesh没有连接上没必要刷新界面展示出来
        } else {
            withContext(Dispatchers.Main){
                EventBus.getDefault().post(appBleDevice)
            }
        }
        // endPoint is assigned after the store and the event post, so it is not on the device at
        // the moment those two calls run.
        bleItemBean.bleDeviceBean?.endPoint?.let {
            appBleDevice.endPoint = it
        }
        return appBleDevice
    }

    /**
     * Replaces the row with the same address, or passes the item to showScannedItem when none
     * matches. When the adapter is missing the index falls back to -1, which takes the same second
     * path.
     */
    fun updateDeviceItem(itemBean: BleItemBean) {
        val index = mDeviceListAdapter?.data?.indexOfFirst {
            it.searchResult?.device?.address == itemBean.searchResult?.device?.address
        } ?: -1
        if (index >= 0) {
            mDeviceListAdapter?.setData(index, itemBean)
        } else {
            showScannedItem(itemBean)
        }
    }

    /**
     * Calls the base back handling directly, bypassing the in-progress check in onBackPressed
     * above.
     */
    fun accessOnBackPressed() {
        super.onBackPressed()
    }

    override fun initIntentData() {
        super.initIntentData()
        // A missing extra gives 0, which means no NotifyH5AddDeviceEvent is posted when finishing.
        jumpPage = intent.getIntExtra("jumpPage", 0)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_find_ble_device
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceAttrInfoChangedEvent(event: DeviceAttrInfoChangedEvent) {

    }

    override fun onUpdateResult(status: Int, hasManualCancelDialog: Boolean?, device: AppBleDevice) {

    }

}
