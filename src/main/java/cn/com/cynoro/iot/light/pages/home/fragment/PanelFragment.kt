/*
 * Runs the home panel: it builds room tabs over a pager, shows a weather card, walks the user
 * through Bluetooth and location permissions, and keeps stored BLE lights connected. initData
 * registers this fragment as an IOTA callback with BleManager and as a broadcast receiver. It then
 * checks permissions, queries product info and builds the tabs; onStart then starts a filtered
 * low-latency scan. A scan result becomes a connect request only while no stored device is marked
 * isPlayAnimation. The pending queue BleConnectManager.tempNextBleConnectList is drained by
 * onConnect and onDisconnected through doConnectNext. mScanning and mAutoConnectDevice are shared
 * by the scan and connection code and are reset by stopScan and onDestroyView.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.ParcelUuid
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.bingoogolapple.transformerstip.TransformersTip
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.imageloader.loadImage
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.activity.MapChannelUtil
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.mvp.BaseMVPFragment
import cn.com.cynoro.iot.light.bean.AutoConnectHelperBean
import cn.com.cynoro.iot.light.bean.LocationBean
import cn.com.cynoro.iot.light.bean.MapSelectResult
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.databinding.FragmentHomeBinding
import cn.com.cynoro.iot.light.event.ChangeThemEvent
import cn.com.cynoro.iot.light.event.CheckGpsBlePermissionEvent
import cn.com.cynoro.iot.light.event.CheckLocalCacheEmpty
import cn.com.cynoro.iot.light.event.CloseBleEvent
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.NewAddDeviceListEvent
import cn.com.cynoro.iot.light.event.NotSearcherBlePermissionEvent
import cn.com.cynoro.iot.light.event.NotifyDeviceConnectEvent
import cn.com.cynoro.iot.light.event.ResponseBlePointDataEvent
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.event.ScanDeviceEvent
import cn.com.cynoro.iot.light.event.SetNoBlePermissionEvent
import cn.com.cynoro.iot.light.event.UpdateDeviceListEvent
import cn.com.cynoro.iot.light.event.UpdateMeshMessageEvent
import cn.com.cynoro.iot.light.manager.BleConnectManager
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.manager.WeatherCacheManager
import cn.com.cynoro.iot.light.pages.home.activity.FindBleDeviceActivity
import cn.com.cynoro.iot.light.pages.home.contract.PanelContract
import cn.com.cynoro.iot.light.pages.home.dialog.AddDeviceGuideDialog
import cn.com.cynoro.iot.light.pages.home.dialog.BlePermissionDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice.Companion.isDeviceOnLine
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice.Companion.isMeshDevice
import cn.com.cynoro.iot.light.pages.home.presenter.PanelPresenter
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.DialogHelper
import cn.com.cynoro.iot.light.utils.NetworkUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.hasPermission
import cn.com.cynoro.iot.light.utils.isNightSkinNow
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.utils.BleConstants
import cn.com.cynoro.networkconfig.utils.BluetoothLog
import cn.com.cynoro.permission.RxPermissions
import cn.com.cynoro.tool.dialog.RequestPermissionDialog
import cn.com.cynoro.tool.utils.DensityUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.just.agentweb.AgentWebUtils
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves as the MVP view for PanelPresenter and as the IOTACallback that initData registers under
 * TAG. BleManager's connect, disconnect, scan, data and mesh callbacks therefore land here, and
 * most of them are re-posted on EventBus as events.
 */
@BindEventBus
class PanelFragment :
    BaseMVPFragment<PanelContract.View, PanelContract.Presenter, FragmentHomeBinding>(),
    PanelContract.View, IOTACallback {

    /**
     * Holds the class's full name and is also the key for adding and removing this fragment's IOTA
     * callback in BleManager, so both calls must use this same value.
     */
    internal val TAG = javaClass.name

    /**
     * Created on first use in registerBluetoothReceiver and kept, so that onDetach unregisters the
     * same instance.
     */
    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null

    /**
     * MAC addresses this fragment asked to connect from a scan result. Entries leave on connect or
     * disconnect, and stopScan clears the whole list. A copy-on-write list lets coroutines and
     * callbacks read and remove entries while another one iterates.
     */
    val mAutoConnectDevice = CopyOnWriteArrayList<String>()
    /**
     * Tab entries in pager order. Index 0 is always the built "all devices" room with id 0,
     * followed by RoomManager's rooms. The tab mediator and onRoomUpdateEvent look entries up by
     * position.
     */
    val mTitleList = ArrayList<RoomBean>()

    /**
     * Assigned in initPopMunu, which runs from initView, so showPopupMenu needs initView to have
     * run first.
     */
    private lateinit var mTransformersTip: TransformersTip

    /**
     * 页面的更换监听器
     */
    private val mPageChangeCallback by lazy { PageChangeCallback(this) }

    /**
     * pager adapter
     */
    private lateinit var mFragmentPager: FragmentStateAdapter

    /**
     * 权限弹框 ble
     */
    var mBlePermissionDialog: BlePermissionDialog? = null

    /**
     * 打开GPS弹框
     */
    var mGpsOpenDialog: CommonCenterDialog? = null

    /**
     * 位置管理对象
     */
    private var mLocationManager: LocationManager? = null

    /**
     * Set to the result of the enable-Bluetooth prompt, and by showGpsBlePermission: always true
     * below Android 12, otherwise whether BLUETOOTH_CONNECT is granted.
     */
    private var hasBlePermission = false

    /**
     * 扫描 回调
     */
    private var mScanCallback: ScanCallback? = null

    /**
     * 蓝牙扫描器
     */
    private var mScanner: BluetoothLeScannerCompat? = null

    // 是否扫描中
    var mScanning = false

    /**
     * 天气定位信息
     */
    private var mLocationBean: LocationBean? = null

    /**
     * 请求蓝牙权限
     */
    private val requestBluetoothConnect =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // With the permission granted, the system enable-Bluetooth prompt can be launched;
                // its result comes back through blePermissionForResult.
                blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            } else {
                DebugLog.e(TAG, "Android12中未获取此权限，则无法打开蓝牙。")
            }
        }

    /**
     * 请求天气位置
     */
    private val addressForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The picked place comes back as a serializable MapSelectResult under
                // "extra_select_address". A missing extra or another type casts to null, and
                // nothing changes.
                result.data?.let {
                    val mapSelectResult =
                        it.getSerializableExtra("extra_select_address") as? MapSelectResult

                    mapSelectResult?.let {
                        val latitude = it.latitude
                        val longitude = it.longitude
                        // A cached LocationBean is updated in place, so any other field it holds
                        // is kept; a new one is built only when none was cached.
                        if (mLocationBean == null) {
                            mLocationBean = LocationBean(it.city, latitude, longitude, null)
                        } else {
                            mLocationBean?.city = it.city
                            mLocationBean?.latitude = it.latitude
                            mLocationBean?.longitude = it.longitude
                        }
                        // Weather is fetched for the new coordinates, and the presenter's answer
                        // reaches setWeatherInfo.
                        mPresenter.getWeatherInfo(
                            mLocationBean!!
                        )
                    }
                }
            }
        }

    /**
     * 请求蓝牙权限
     */
    private val blePermissionForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            hasBlePermission = if (result.resultCode == Activity.RESULT_OK) {
                //用户打开蓝牙
                true
            } else {
                //用户拒绝打开
                false
            }
            // checkShowTips first refreshes the "Bluetooth not on" banner and returns whether GPS
            // is on. That flag is then passed into both follow-up paths.
            val showTips = checkShowTips()
            if (hasBlePermission) {
                //用户打开蓝牙
                showGpsBlePermission(showTips)
            } else {
                //用户拒绝打开
                showPermissionDialog(showTips)
            }
        }

    var mTidMap = HashMap<Int, Int>()




    /**
     * The location manager is fetched first because checkShowTips and the GPS branch of the
     * receiver dereference it with !!. The callback and receiver are in place before the
     * permission check runs.
     */
    override fun initData() {
        super.initData()
        mLocationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        BleManager.getInstance.addIOTACallback(TAG, this)
        registerBluetoothReceiver()
        checkGpsBlePermission()
        // Product info for the stored devices is queried in a lifecycle coroutine, and only while
        // a network connection is reported.
        if (NetworkUtils.isNetworkConnected()) {
         lifecycleScope.launch{
             mPresenter.bleQueryBatchProductInfo(getDeviceList())
         }
        }
        initWeather()
        initTab()
        // Shows the add-device guide until it has been dismissed once. The flag is saved only in
        // the dismiss listener, and outside taps do not close the dialog.
        if (TPUtils.get(requireContext(), "has_show_know_add_device", false) == false) {
            AddDeviceGuideDialog(requireContext()).apply {
                setCanceledOnTouchOutside(false)
                setOnDismissListener {
                    TPUtils.put(requireContext(), "has_show_know_add_device", true)
                }
                show()
            }
        }
    }

    /**
     * Rebuilds the room list, tabs and pager from scratch, so the same code serves start-up and a
     * null RoomUpdateEvent. TabLayoutMediator.attach recreates the tabs from the adapter and names
     * each one from mTitleList[position], so the list must be filled before attach.
     */
    private fun initTab() {
        lifecycleScope.launch {
            mTitleList.clear()
            binding!!.tabRoom.removeAllTabs()
            // Room names are switched to the current language before the list is read.
            RoomManager.changeRoomLanguage()
            RoomManager.getRoomList().let {
                mTitleList.add(
                    RoomBean(
                        0,
                        getString(R.string.str_all_device),
                        0
                    )
                )
                mTitleList.addAll(it)
            }
            for (bean in mTitleList) {
                val tab = binding!!.tabRoom.newTab()
                tab.text = bean.roomName
                binding!!.tabRoom.addTab(tab, false)
            }

            mFragmentPager =
                RoomTabAdapter(this@PanelFragment)


            // The current room starts as the "all devices" entry, which matches page 0 of the
            // pager.
            RoomManager.mCurrentRoom = mTitleList.first()
            binding!!.vpHome.adapter = mFragmentPager
            // ViewPager2 keeps up to two pages on each side of the visible one alive.
            binding!!.vpHome.offscreenPageLimit = 2
            // Unregistering first keeps the callback from being registered twice when initTab runs
            // again.
            binding!!.vpHome.unregisterOnPageChangeCallback(mPageChangeCallback)
            binding!!.vpHome.registerOnPageChangeCallback(mPageChangeCallback)


            TabLayoutMediator(
                binding!!.tabRoom,
                binding!!.vpHome
            ) { tab: TabLayout.Tab, position: Int -> tab.text = mTitleList[position].roomName }.attach()
        }
    }

    /**
     * Starts one BLE scan after a set of guards. On Android 12 and above both BLUETOOTH_CONNECT
     * and BLUETOOTH_SCAN must be granted; below that, Bluetooth must be on. If a guard fails, the
     * permission flow runs instead. Inside the coroutine, mScanning turns a call during an active
     * scan into a no-op, and an empty device list stops scanning instead of starting it.
     */
    @SuppressLint("MissingPermission")
    fun startScan() {
        DebugLog.d(TAG, "startScan...")
        //版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //判断是否有权限
            if (!(requireContext().hasPermission(Manifest.permission.BLUETOOTH_CONNECT) && requireContext().hasPermission(
                    Manifest.permission.BLUETOOTH_SCAN
                ))
            ) {
                checkGpsBlePermission()
                DebugLog.d(TAG, "startScan hasPermission checkGpsBlePermission...")
                return
            }
        } else {
            if (!BleManager.getInstance.isBluetoothOpened()) {
                checkGpsBlePermission()
                DebugLog.d(TAG, "startScan isBluetoothOpened checkGpsBlePermission...")
                return
            }
        }
        lifecycleScope.launch {
            // The check and the set happen in one main-thread coroutine with no suspension between
            // them, so two launches cannot both get past this point.
            if (mScanning) {
                return@launch
            }
            mScanning = true
            // With no stored devices there is nothing to connect. stopScan releases mScanning and
            // clears mAutoConnectDevice.
            if (getDeviceList().isEmpty()) {
                stopScan()
                return@launch
            }
            val bleEnabled = BleManager.getInstance.isBluetoothOpened()
            DebugLog.d(TAG, "startScan searcherBle isBleEnabled:$bleEnabled")
            if (bleEnabled) {
                // Low-latency mode with a report delay of 0 delivers each result at once through
                // onScanResult rather than in batches. Hardware filtering is turned off.
                val settings = ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(0)
                    .setUseHardwareFilteringIfSupported(false)
                    .build()
                // Only advertisements carrying one of three service UUIDs match: two fixed ones
                // and the mesh proxy service. A device that advertises any one of them is
                // reported.
                val filters: MutableList<ScanFilter> = ArrayList()

                val filter =
                    ScanFilter.Builder().setServiceUuid(ParcelUuid(UUID.fromString("0000FFB0-0000-1000-8000-00805f9b34fb"))).build()
                filters.add(filter)

                val filterNet =
                    ScanFilter.Builder().setServiceUuid(ParcelUuid(UUID.fromString("0000FEC1-0000-1000-8000-00805f9b34fb"))).build()
                filters.add(filterNet)

                val filterMesh = ScanFilter.Builder().setServiceUuid(ParcelUuid(MeshManagerApi.MESH_PROXY_UUID)).build()
                filters.add(filterMesh)
                mScanner = BluetoothLeScannerCompat.getScanner()
                // One callback object is reused while scanning. stopScan sets it to null, so the
                // next start creates a fresh one.
                mScanCallback?:kotlin.run {
                    mScanCallback = PanelScanCallback()
                }
                // An exception from the scanner is printed and not rethrown.
                try {
                    mScanner?.startScan(filters, settings, mScanCallback!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                lifecycleScope.monitorScan(this@PanelFragment)
            } else {
                // Bluetooth turned off after the permission checks, so the flag is released and a
                // later startScan can try again.
                mScanning = false
            }
        }
    }


    /**
     * Uses the location cached by WeatherCacheManager. Without one, the default card is shown, and
     * tapping it opens the map picker.
     */
    private fun initWeather() {
        mLocationBean = WeatherCacheManager.get()
        if (mLocationBean != null) {
            mLocationBean?.let { mPresenter.getWeatherInfo(it) }
        } else {
            binding!!.rlDefaultWeather.visibility = View.VISIBLE
        }
    }


    /**
     * Wires the UI once: tab colours, the popup menu, the banner's background and padding, and the
     * click handlers, all routed through TKDoubleTapHelper.
     */
    @SuppressLint("SimpleDateFormat")
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        changeRoomTab()
        initPopMunu()
        binding!!.layoutNotBleGpsPermissionTips.rlPermissionTips.setBackgroundResource(R.drawable.shape_bg_26ff918e_corner_12)
        binding!!.layoutNotBleGpsPermissionTips.flBlePermissionTips.setPadding(
            DensityUtils.dp2px(15f),
            DensityUtils.dp2px(15f),
            DensityUtils.dp2px(15f),
            0
        )
        setThemTips()
        TKDoubleTapHelper.click(binding!!.ivDeviceManager, 1L) {
            showPopupMenu()
        }
        TKDoubleTapHelper.click(binding!!.layoutNotBleGpsPermissionTips.llRight, 1L) {
            checkGpsBlePermission()
        }

        // Both weather cards open the same map picker, and its result lands in addressForResult.
        TKDoubleTapHelper.click(binding!!.layoutWeather.rlHomeWeatherHasAddress, 1L) {
            MapChannelUtil.toMap(requireContext(), addressForResult)
        }

        TKDoubleTapHelper.click(binding!!.rlDefaultWeather, 1L) {
            MapChannelUtil.toMap(requireContext(), addressForResult)
        }
        // Adding a device opens FindBleDeviceActivity as a separate screen with no result
        // callback.
        TKDoubleTapHelper.click(binding!!.ivAddDevice, 1L) {
            startActivity(Intent(requireContext(), FindBleDeviceActivity::class.java))
        }
    }

    private fun changeRoomTab() {
        // Skin 1 gets dark unselected tab text and any other skin gets white; the selected tab
        // always uses colorPrimary.
        val color = if (QDSkinManager.getCurrentSkin() == 1) {
            ContextCompat.getColor(requireContext(), R.color.black_33)
        } else {
            ContextCompat.getColor(requireContext(), R.color.white)
        }
        binding!!.tabRoom.setTabTextColors(color, ContextCompat.getColor(requireContext(), R.color.colorPrimary))
    }

    /**
     * Picks the greeting, header image and subtitle by night or day skin, then re-applies the tab
     * colours for the current skin.
     */
    fun setThemTips() {
        if (isNightSkinNow()) {
            binding!!.tvHi.setText(R.string.good_night)
            binding!!.ivTime.setImageResource(R.mipmap.bg_home_night)
            binding!!.tvGreet.setText(R.string.night_greet)
        } else {
            binding!!.tvHi.setText(R.string.good_mor)
            binding!!.ivTime.setImageResource(R.mipmap.bg_home_day)
            binding!!.tvGreet.setText(R.string.day_greet)
        }
        changeRoomTab()
    }


    /**
     * Listens for adapter state, ACL connect and disconnect, and location-provider changes. Every
     * action is handled by BluetoothMonitorReceiver.onReceive.
     */
    private fun registerBluetoothReceiver() {
        if (bluetoothMonitorReceiver == null) {
            bluetoothMonitorReceiver = BluetoothMonitorReceiver()
        }
        val filterConnected = IntentFilter()
        filterConnected.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filterConnected.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filterConnected.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filterConnected.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        requireContext().registerReceiver(bluetoothMonitorReceiver, filterConnected)
    }

    @Subscribe
    fun onCheckLocalCacheEmpty(event: CheckLocalCacheEmpty) {
        isEmptyList(event.isEmpty)
    }


    private fun isEmptyList(isEmpty: Boolean) {

    }

    /**
     * Every device lookup in this fragment goes through AppBleDevicesManager; the flag is passed
     * on unchanged.
     */
    internal fun getDeviceList(isSetVirtualDefaultOpenSwitch: Boolean = false): MutableList<AppBleDevice> {
        return AppBleDevicesManager.instance.getDeviceList(isSetVirtualDefaultOpenSwitch)
    }


    /**
     * Only devices whose deviceType is 0 are disconnected, and a null MAC is passed as an empty
     * string.
     */
    private fun disConnectAllDevice() {
        DebugLog.d(TAG, "disConnectAllDevice")
        lifecycleScope.launch {
            for (device in getDeviceList()) {
                if (device.deviceType == 0) {
                    BleManager.getInstance.disconnectBleDevice(device.macAddress?:"")
                }
            }
        }
    }


    override fun onDetach() {
        super.onDetach()
        // Any exception in these steps is caught and printed, so a step that throws skips the ones
        // after it.
        try {
            DebugLog.d(TAG, "home onDestroy")
            DialogHelper.dismissLoadingDialog()
            disConnectAllDevice()
            requireContext().unregisterReceiver(bluetoothMonitorReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_home

    override fun createPresenter(): PanelPresenter {
        return PanelPresenter()
    }

    //***************** mac地址处理 ***********************//
    override fun onConnect(mac: String) {
        // BleManager calls this after a device connects. The MAC leaves mAutoConnectDevice first,
        // so the check in doConnectNext for outstanding requests no longer counts it.
        DebugLog.d(TAG, "onConnect mac: $mac")
        lifecycleScope.launch {
            if (mAutoConnectDevice.contains(mac)) {
                mAutoConnectDevice.remove(mac)
            }
            val device =
                AppBleDevicesManager.instance.getDeviceList().firstOrNull { it.macAddress.equals(mac) }
            DebugLog.d(TAG, "onConnect device: $device")
            if (device != null) {
                // A mesh device posts connection events only when no mesh device in the list is
                // online yet. For example, if node A is already online and node B connects,
                // nothing is posted for B.
                if (isMeshDevice(device.deviceType)) {
                    if (!AppBleDevicesManager.instance.getDeviceList()
                            .any { isDeviceOnLine(it.onLineState) && isMeshDevice(it.deviceType) } //mesh在线，直接过滤
                    ) {
                        // The posting helpers run on the main dispatcher.
                        withContext(Dispatchers.Main) {
                            postDeviceConnected(mac)
                            // the grid marks the proxy online first (its handler's coroutine runs at this yield)
                            yield()
                            refreshMeshOnlineStatus(mac)
                        }
                    }
                } else {
                    // Non-mesh devices always post, using the "Again" variants.
                    withContext(Dispatchers.Main) {
                        postDeviceConnectedAgain(mac)
                        refreshMeshOnlineStatusAgain(mac)
                    }
                }
            }

            // Runs on every connect, even for an unknown MAC, so the pending queue always moves
            // forward.
            doConnectNext(mac)

        }


    }

    /**
     * Moves the pending-connection queue on after mac has connected or dropped. If mac was queued,
     * it is removed and the last entry of the remaining snapshot becomes the next candidate. An
     * empty queue, or a mac that was never queued, instead waits 1 s; then, if requests are still
     * outstanding, mac is dropped from them and scanning restarts. Example: the queue holds A and
     * B, and A connects; A is removed and B is posted, unless the connection limit applies.
     */
    private fun doConnectNext(mac: String) {
        if (BleConnectManager.tempNextBleConnectList.snapshot().isNotEmpty()
            && BleConnectManager.tempNextBleConnectList.snapshot().containsKey(mac)
        ) {
            BleConnectManager.tempNextBleConnectList.remove(mac)
            if (BleConnectManager.tempNextBleConnectList.snapshot().isNotEmpty()) {
                val entry = BleConnectManager.tempNextBleConnectList.snapshot().entries.last()
                val key = entry.value.mac
                val device = getDeviceList().firstOrNull { it.macAddress.equals(key) }
                if (device != null) {
                    // A queued mesh device is never posted. With no proxy, the method stops and
                    // the entry stays queued. With a proxy, the entry is dropped from the
                    // auto-connect list and the method recurses on its MAC, which removes it and
                    // tries the next one. Each call removes one entry, so the recursion ends.
                    if (isMeshDevice(device.deviceType)) {
                        val proxyMeshDevice = AppBleDevicesManager.instance.getProxyMeshDevice()
                        ULog.d(TAG, "在线设备item：" + device)
                        if (proxyMeshDevice == null) {
                            return
                        } else {
                            if (mAutoConnectDevice.contains(key)) {
                                mAutoConnectDevice.remove(key)
                            }
                            doConnectNext(key)
                            return
                        }
                    }

                    // At the connection limit, only entries with isManualConnect true go ahead;
                    // automatic ones stay in the queue.
                    if (BleManager.getInstance.isMaxConnectCount() && entry.value.isManualConnect != true) {
                        return
                    }
                    // The queue entry travels with the device so that subscribers see how the
                    // request was made.
                    EventBus.getDefault().post(
                        NotifyDeviceConnectEvent(
                            device,
                            true,
                            entry.value
                        )
                    )
                }

            } else {
                // The 1 s wait runs in a lifecycle coroutine, so it is dropped if onDestroyView
                // cancels the scope's children.
                lifecycleScope.launch {
                    delay(1 * 1000L)
                    if (mAutoConnectDevice.isNotEmpty()) {
                        DebugLog.d(
                            TAG,
                            "doConnectNext  自动连接删除设备 disconnectBleDevice, mac: $mac"
                        )
                        mAutoConnectDevice.remove(mac)
                        startScan()
                    }
                }
            }
        } else {
            lifecycleScope.launch {
                delay(1 * 1000L)
                if (mAutoConnectDevice.isNotEmpty()) {
                    DebugLog.d(TAG, "doConnectNext  自动连接删除设备 disconnectBleDevice, mac: $mac")
                    mAutoConnectDevice.remove(mac)
                    startScan()
                }
            }
        }
    }

    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        // BleManager calls this when a link drops. The device list is copied before it is
        // searched. A known MAC is removed from BleManager's auto-connect set, and the queue moves
        // on through doConnectNext before any disconnect event is posted.
        ULog.d(TAG, "onDisconnected mac：" + mac)
        lifecycleScope.launch {
            if (mAutoConnectDevice.contains(mac)) {
                mAutoConnectDevice.remove(mac)
            }
            val list = ArrayList<AppBleDevice>()
            list.addAll(AppBleDevicesManager.instance.getDeviceList())

            val device = list.firstOrNull { it.macAddress.equals(mac) }
            if (device != null) {
                BleManager.getInstance.removeAutoConnectDevice(mac)
            }

            doConnectNext(mac)
            if (device != null) {
                // A mesh disconnect is posted only when there is no proxy or the proxy itself
                // dropped. For example, with proxy P online, node N dropping returns here without
                // posting.
                if (isMeshDevice(device.deviceType)) {
                    val proxyMeshDevice = AppBleDevicesManager.instance.getProxyMeshDevice()
                    if (proxyMeshDevice != null) {
                        if (!proxyMeshDevice.macAddress.equals(mac)) {
                            return@launch
                        }
                    }
                    withContext(Dispatchers.Main) {
                        postDeviceDisConnected(device, isManualDisconnect)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        postDeviceDisConnectedAgain(device, isManualDisconnect)
                    }
                }
            }
        }


    }

    /**
     * Scan reports from BleManager are forwarded unchanged, including null.
     */
    override fun onScanDevice(device: ExtBluetoothDevice?) {
        EventBus.getDefault().post(ScanDeviceEvent(device))

    }

    override fun onResponseBlePointData(mac: String, data: MutableMap<Int, Any>) {
        // toMutableMap copies the data into a new map with nullable values, so subscribers get
        // their own copy.
        EventBus.getDefault().post(ResponseBlePointDataEvent(mac, data.toMutableMap<Int, Any?>()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Child coroutines are cancelled first, so pending delays cannot call startScan after
        // teardown: the 1 s rescan, the 10 s animation reset and the scan monitor.
        lifecycleScope.coroutineContext.cancelChildren()
        stopScan()
        AppBleDevicesManager.instance.removeCache()
        BleManager.getInstance.clear()
        DialogHelper.dismissLoadingDialog()
        BleManager.getInstance.removeIOTACallback(TAG, this)
        BluetoothLog.e("PanelFragment onDestroyView>>>>>>>>>>>>>>>>")
        // Ends the pending-connection work: the pending queue and the auto-connect list
        // are cleared after scanning stops and the callbacks are removed.
        BleConnectManager.tempNextBleConnectList.evictAll()
        mAutoConnectDevice.clear()
        binding!!.vpHome.unregisterOnPageChangeCallback(mPageChangeCallback)
    }

    /**
     * Resets the scan state even when no scan is running. The scanner is stopped only if a
     * callback exists, and the callback is then set to null. It also clears mAutoConnectDevice, so
     * every stop forgets outstanding auto-connect requests.
     */
    @SuppressLint("MissingPermission")
    fun stopScan() {
        DebugLog.d(TAG, "cancelScan...")
        mAutoConnectDevice.clear()
        mScanning = false
        if (mScanCallback != null) {
            mScanner?.stopScan(mScanCallback!!)
            mScanCallback = null
        }
    }

    /**
     * 检查 GPS 权限
     */
    private fun checkGpsBlePermission() {
        // Does nothing while no devices are stored, so the permission prompts appear only once at
        // least one device exists. Otherwise the prompt runs on the main dispatcher.
        lifecycleScope.launch {
            val deviceList = getDeviceList()
            if (deviceList.isEmpty()) {
                return@launch
            }
            withContext(Dispatchers.Main) {
                showGpsBlePermissionOrDialog()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, and its guards make a call during an active scan return early.
        startScan()
    }

    fun showGpsBlePermission(enabled: Boolean) {
        // Location rules: Android 12 and above needs only coarse location; below that, both fine
        // and coarse. Bluetooth rule: Android 12 and above needs BLUETOOTH_CONNECT; below that,
        // nothing. With both met, the runtime request runs at once. Otherwise an explanation
        // dialog comes first, and the request runs only if its listener reports true. enabled is
        // passed through to PermissionResultConsumer.
        var gpsPermission: Boolean
        var blePermission = true
        gpsPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AgentWebUtils.hasPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            AgentWebUtils.hasPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    && AgentWebUtils.hasPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        //判断Android 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            blePermission = AgentWebUtils.hasPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT)
        }
        hasBlePermission=blePermission
        if (gpsPermission && blePermission) {
            //已有权限和蓝牙
            requestPermission(enabled)
        } else {
            //没有bleGps权限
            RequestPermissionDialog(requireContext(), getString(R.string.str_app_name))
                .setPermissionName(getString(R.string.str_request_ble_gps_permission))
                .setPermissionDesc(getString(R.string.str_discover_connect_device))
                .setClickListener {
                    if (it)
                        requestPermission(enabled)
                }
                .show()
        }

    }

    private fun requestPermission(isShowName: Boolean) {
        // Android 12 and above asks for coarse location plus the scan, connect and advertise
        // permissions; older versions ask for fine and coarse location.
        val permissionsArrays = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //Android 12权限检测
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE,
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        // Posted to the application's main handler, so the request and its subscription start on
        // the main thread, and the Boolean result reaches PermissionResultConsumer.
        BaseApplication.getInstance().mainHandler.post {
            RxPermissions(this)
                .request(*permissionsArrays)
                .subscribe(PermissionResultConsumer(isShowName))
        }
    }

    fun showPermissionDialog(isShowName: Boolean) {
        // The dialog is created once and reused. If it is already showing, only its GPS flag is
        // updated (when it already existed) and the method returns before rebinding.
        if (mBlePermissionDialog == null) {
            mBlePermissionDialog = BlePermissionDialog(requireContext())
        } else {
            mBlePermissionDialog?.setGpsPermission(isShowName)
        }
        if(mBlePermissionDialog?.isShowing==true){
            return
        }
        mBlePermissionDialog?.setGpsPermission(isShowName)
        mBlePermissionDialog?.setGpsClick(isShowName, object :
            BlePermissionDialog.OpenGpsBlePermissionListener {
            override fun onClick() {
                AppUtils.gotoGpsSetting(requireContext())
            }

        })
        mBlePermissionDialog?.setBlePermission(BleManager.getInstance.isBluetoothOpened())
        // On Android 12 and above, the Bluetooth row asks for BLUETOOTH_CONNECT first when it is
        // missing; granting it leads on to the enable prompt through requestBluetoothConnect.
        mBlePermissionDialog?.setBleClick(
            BleManager.getInstance.isBluetoothOpened(),
            object : BlePermissionDialog.OpenGpsBlePermissionListener {
                override fun onClick() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (requireContext().hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                            blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                            return
                        }
                        requestBluetoothConnect.launch(Manifest.permission.BLUETOOTH_CONNECT)
                    } else {
                        blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                    }
                }

            })
        mBlePermissionDialog?.show()
    }

    /**
     * 刷新蓝牙未开启提示，返回GPS是否开启
     */
    fun checkShowTips(): Boolean {
        // GPS is read from the provider only on Android 11 and above; earlier versions count it as
        // on. mLocationManager must already be set by initData.
        val gpsEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } else {
            true
        }
        // The banner shows only the Bluetooth state: it is visible with the "not turned on" text
        // while the adapter is off, and hidden otherwise.
        if (!BleManager.getInstance.isBluetoothOpened()) {
            binding!!.layoutNotBleGpsPermissionTips.tvPermissionTips.setText(R.string.str_bluetooth_is_not_turned_on)
            binding!!.layoutNotBleGpsPermissionTips.rlPermissionTips.visibility = View.VISIBLE
        } else {
            binding!!.layoutNotBleGpsPermissionTips.rlPermissionTips.visibility = View.GONE
        }
        return gpsEnabled
    }

    /**
     * As an inner class, it reads the fragment's fields and calls its methods directly from
     * onReceive.
     */
    inner class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra defaults to 0, which matches none of the STATE_ constants
                    // and falls to else.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        // Adapter off: scanning and auto-connect state are reset, the permission
                        // flow runs again, and subscribers get CloseBleEvent(true).
                        BluetoothAdapter.STATE_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备已关闭")
                            stopScan()
                            checkGpsBlePermission()
                            EventBus.getDefault().post(CloseBleEvent(true))

                        }
                        // Adapter on: subscribers get CloseBleEvent(false), the dialog is
                        // dismissed and the banner refreshed, and then a scan is started.
                        BluetoothAdapter.STATE_ON -> {
                            DebugLog.d(TAG, "蓝牙设备已打开")
                            EventBus.getDefault().post(CloseBleEvent(false))
                            if (BleManager.getInstance.isBluetoothOpened()) {
                                mBlePermissionDialog?.dismiss()
                                checkShowTips()
                            } else {
                                if (!BleManager.getInstance.isBluetoothOpened()) {
                                    checkGpsBlePermission()
                                } else {
                                    mBlePermissionDialog?.setBlePermission(
                                        BleManager.getInstance.isBluetoothOpened()
                                    )
                                }
                            }

                            startScan()
                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            DebugLog.d(TAG, "蓝牙设备正在关闭")
                        }
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            DebugLog.d(TAG, "蓝牙设备正在打开")
                        }
                        else -> {}
                    }
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已连接")
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    DebugLog.d(TAG, "蓝牙设备已断开")
                }

                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    //监听GPS定位的
                    BaseApplication.getInstance().mainHandler.postDelayed({
                        val gpsEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            true
                        } else {
                            mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        }
                        DebugLog.d(TAG, "设备定位gps enabled ?$gpsEnabled")
                        // With GPS off, the permission dialog is shown with false; with it on, any
                        // open dialog is dismissed.
                        if (!gpsEnabled) {
                            showPermissionDialog(gpsEnabled)
                        } else {
                            mBlePermissionDialog?.dismiss()
                        }
                    }, (200).toLong())
                }
                else -> {}
            }

        }
    }


    /**
     * Passes the presenter's product update on as UpdateDeviceListEvent.
     */
    override fun updateListByProductPhoto() {
        EventBus.getDefault().post(UpdateDeviceListEvent())
    }

    override fun setWeatherInfo(isSuccess: Boolean, locationBean: LocationBean) {
        // Nothing changes when weatherInfo is null; isSuccess is not read. Otherwise the default
        // card is hidden and the filled card shown.
        locationBean.weatherInfo?.let {
            binding!!.rlDefaultWeather.visibility = View.GONE
            binding!!.layoutWeather.rlHomeWeatherHasAddress.visibility = View.VISIBLE
            binding!!.layoutWeather.ivWeatherLogo.loadImage(it.weatherIcon)
            binding!!.layoutWeather.tvLocationAddress.text = locationBean.city
            binding!!.layoutWeather.tvTemperatureVal.text = it.temperature
            binding!!.layoutWeather.tvPmLevel.text = it.pm25
            updateWeatherAnimation(it.condEnumValue)
        }
    }

    override fun setDeviceOffLine(device: AppBleDevice) {
        EventBus.getDefault().post(DeviceOffLineEvent(device))
    }

    private fun updateWeatherAnimation(condEnumValue: String?) {
        var weatherAnimation = condEnumValue
        // Only five condition names have animation assets; any other value, including null, falls
        // back to "Overcast". For example, "Rain" loads "Rain/images" and "Rain/Rain.json".
        weatherAnimation = if (weatherAnimation in arrayOf("Fine", "Haze", "Overcast", "Rain", "Snow")) weatherAnimation else "Overcast"
        ULog.d("$weatherAnimation--------------")
        binding!!.layoutWeather.homeAnimation.imageAssetsFolder = "$weatherAnimation/images"
        binding!!.layoutWeather.homeAnimation.setAnimation("$weatherAnimation/$weatherAnimation.json")
        binding!!.layoutWeather.homeAnimation.playAnimation()
    }

    private fun setNoBlePermission() {
        checkGpsBlePermission()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun updateMeshMessage(
        device: BluetoothDevice?,
        src: Int,
        meshMessage: MeshMessage?
    ) {
        // The message is handled in two ways. A coroutine passes it to updateMeshMessage with the
        // arguments reordered, which resolves to another overload rather than back to this method.
        // The raw message is also posted as UpdateMeshMessageEvent.
        DebugLog.d(
            TAG,
            "updateMeshMessagexxxx src: $src,srcAddress:${meshMessage?.src},meshMessage:$meshMessage,opCode:${meshMessage?.opCode}"
        )

        lifecycleScope.launch {
            updateMeshMessage(meshMessage, src, device)
        }

        EventBus.getDefault().post(UpdateMeshMessageEvent(device, src, meshMessage))
    }

    @Subscribe
    fun onSetNoBlePermissionEvent(event: SetNoBlePermissionEvent) {
        setNoBlePermission()
    }

    @Subscribe
    fun onCheckGpsBlePermissionEvent(event: CheckGpsBlePermissionEvent) {
        checkGpsBlePermission()
    }

    private fun initPopMunu() {
        // The popup is anchored to ivDeviceManager with x and y offsets of 10 dp and -12 dp, no
        // background dimming, and outside taps closing it.
        mTransformersTip =
            PopMenuTip(this, binding!!.ivDeviceManager).setTipGravity(272).setTipOffsetXDp(
                10
            ).setTipOffsetYDp(-12).setBackgroundDimEnabled(false)
                .setDismissOnTouchOutside(true)
    }

    private fun showPopupMenu() {
        mTransformersTip.show()
    }

    @Subscribe
    fun onRoomUpdateEvent(event: RoomUpdateEvent) {
        // A non-null room replaces the entry with the same id, and only that page's adapter item
        // is notified. An id that is not present changes nothing. A null room rebuilds every tab
        // through initTab.
        if (event.roomBean != null) {
            val roomList = mTitleList.map { if (it.id == event.roomBean.id) event.roomBean else it }
            mTitleList.clear()
            mTitleList.addAll(roomList)
            val findBean = mTitleList.firstOrNull { it.id == event.roomBean.id }
            findBean?.let {
                val idx = mTitleList.indexOf(findBean)
                if (idx != -1) mFragmentPager.notifyItemChanged(idx)
            }
        } else {
            initTab()
        }
    }

    @Subscribe
    fun onDeviceChangeEvent(event: DeviceChangeEvent) {
        // A device change restarts scanning; the call returns at once if a scan is already
        // running.
        startScan()
    }

    @Subscribe
    fun onChangeThemEvent(event: ChangeThemEvent) {
        changeRoomTab()
    }

    /**
     * Received on the main thread and handled in a lifecycle coroutine by handleNewAddDeviceList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAddDeviceListEvent(event: NewAddDeviceListEvent) {
        lifecycleScope.launch {
            handleNewAddDeviceList(event)
        }
    }

    /**
     * enabled is the flag given to showGpsBlePermission; from the enable-Bluetooth prompt, it is
     * the GPS result of checkShowTips. Granted with enabled true and Bluetooth open: scan and
     * close the dialog. Granted otherwise: show the guidance dialog and post
     * NotSearcherBlePermissionEvent. Denied with enabled true: a dialog offers the app's detail
     * settings. Denied with enabled false: nothing happens.
     */
    inner class PermissionResultConsumer(private val enabled: Boolean) : Consumer<Boolean> {

        override fun accept(granted: Boolean) {
            if (granted) {
                if (enabled && BleManager.getInstance.isBluetoothOpened()) {
                    startScan()
                    if (mBlePermissionDialog != null) {
                        mBlePermissionDialog!!.dismiss()
                    }
                    return
                }
                showPermissionDialog(enabled)
                EventBus.getDefault().post(NotSearcherBlePermissionEvent())
            } else if (enabled) {
                // The dialog is created once and reused. setCancelable(false) and no outside-touch
                // cancelling mean only its two buttons close it.
                if (mGpsOpenDialog == null) {
                    mGpsOpenDialog = CommonCenterDialog(requireContext())
                }
                if (mGpsOpenDialog != null) {
                    mGpsOpenDialog!!.setCancelable(false)
                }
                if (mGpsOpenDialog != null) {
                    mGpsOpenDialog!!.setCanceledOnTouchOutside(false)
                }
                mGpsOpenDialog!!
                    .setDialogTitle(getString(R.string.str_gps_open_dialog_title))
                    .setMessage(getString(R.string.str_gps_open_dialog_msg))
                    .setLeftBtn(R.string.str_cancel,
                        object : CommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, buttonView: View?) {
                                dialog.dismiss()
                            }
                        })
                    .setRightBtn(R.string.str_confirm,
                        object : CommonCenterDialog.OnDialogBtnClickListener {
                            override fun onBtnClick(dialog: Dialog, buttonView: View?) {
                                dialog.dismiss()
                                AppUtils.gotoAppDetail(requireContext())
                            }
                        })
                if (mGpsOpenDialog != null) {
                    mGpsOpenDialog!!.show()
                }
            }
        }
    }

    /**
     * Each result runs in its own coroutine and passes a chain of filters before a connection is
     * requested. The device must be under the connection limit, the list non-empty, no device
     * animating, the advertisement connectable, the MAC stored, the device bound, not manually
     * disconnected (mesh excepted), not already connected, and allowed by the mesh rules. Only
     * then is it marked animating, recorded and posted.
     */
    private inner class PanelScanCallback : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            lifecycleScope.launch {
                if (BleManager.getInstance.isMaxConnectCount()) {
                    return@launch
                }
                if (getDeviceList().isEmpty()) {
                    ULog.d(TAG, "startScan 本地设备数据为空，退出搜索外设任务...")
                    stopScan()
                    return@launch
                }
                if (result.device.address == "00:00:5E:00:53:01") {
                    DebugLog.d(TAG, "onScanResult: ")
                }
                // 判断是否有正在执行的任务
                val isPlayObj =
                    getDeviceList().stream().filter { obj: AppBleDevice -> obj.isPlayAnimation }
                        .findFirst()
                if (isPlayObj.isPresent) {
                    return@launch
                }
                if (!result.isConnectable) {
                    return@launch
                }
                val deviceOptional =
                    getDeviceList().stream().filter { h: AppBleDevice -> h.macAddress == result.device.address }
                        .findFirst()
                if (deviceOptional.isEmpty) {
                    return@launch
                }
                val device = deviceOptional.get()
                if (device.unBindDevice) {
                    ULog.e(TAG, "startScan unBindDevice:$device")
                    return@launch
                }
                if (device.isManualDisconnect == true && !AppBleDevice.isMeshDevice(device.deviceType)) {
                    ULog.e(
                        TAG,
                        "startScan isManualDisconnect：" + device.isManualDisconnect + ",macAddress:" + device.macAddress
                    )
                    return@launch
                }
                if (BluetoothLog.isDebug) {
                    ULog.d(
                        "startScan macAddress:" + result.device.address + ",onLineState:" + device.onLineState + ",isMeshOnLine:" + device.isMeshOnLine
                    )
                }
                // The service UUID is taken from the scan record according to the stored
                // networkType. The wrapper also carries the device's unicast address and network
                // type.
                val newDevice = ExtBluetoothDevice(
                    result.device,
                    BleConstants.getSanRecordServiceUUID(result, device.networkType)
                )
                newDevice.scanResult = result
                newDevice.unicastAddress = device.unicastAddress
                newDevice.networkType = device.networkType
                device.bluetoothDevice = newDevice
                val macAddress = device.macAddress
                if (macAddress != null && BleManager.getInstance.isConnected(macAddress)) {
                    ULog.e(TAG, "startScan isConnected macAddress:" + macAddress)
                    return@launch
                }
                // Mesh子设备：已有Mesh代理设备时不直接连接
                if (AppBleDevice.isMeshDevice(device.deviceType) && !AppBleDevice.isMeshGateWay(
                        device.deviceType,
                        device.productDeviceType
                    )
                ) {
                    // Mesh nodes that are not gateways never connect directly while a proxy
                    // exists, and an offline node's direct link is also dropped. With no proxy,
                    // any mesh node, online or offline, goes on to connect.
                    val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
                    if (AppBleDevice.isMeshOffLine(device.onLineState, device.isMeshOnLine)) {
                        if (proxyMeshDevice != null) {
                            if (BleManager.getInstance.isConnected(device.macAddress!!)) {
                                BleManager.getInstance.disconnectBleDevice(device.macAddress!!)
                            }
                            return@launch
                        }
                    } else {
                        if (proxyMeshDevice != null) {
                            return@launch
                        }
                    }
                }
                // 判断是否有正在执行的任务
                val isTempList = getDeviceList()
                    .any { obj -> obj.isPlayAnimation}
                // When a device is animating, the MAC is added to tempNextBleConnectList once, for
                // doConnectNext to pick up later.
                if (isTempList) {
                    val tempHelperBeanList = BleConnectManager.tempNextBleConnectList.snapshot()
                    if (!tempHelperBeanList.containsKey(result.device.address)) {
                        BleConnectManager.tempNextBleConnectList.put(
                            result.device.address, AutoConnectHelperBean(result.device.address)
                        )
                    }
                    return@launch
                }
                // The mark is set before posting, so later results stop at the animation check
                // until this attempt resolves.
                device.isPlayAnimation = true
                mAutoConnectDevice.add(device.bluetoothDevice?.bluetoothDevice!!.address)
                EventBus.getDefault().post(NotifyDeviceConnectEvent(device))
                DebugLog.d(TAG, "onScanResult 10s不在线重置isPlayAnimation为false")
                // After 10 s the device is looked up again. If it is still offline and still
                // marked, the mark is cleared so that a later scan result can retry it.
                delay(10 * 1000L)
                val currentDevice =
                    AppBleDevicesManager.getInstance().getDeviceList().stream()
                        .filter { t: AppBleDevice -> t.macAddress == device.macAddress }
                        .findFirst().orElse(null)
                if (AppBleDevice.isDeviceOffLine(currentDevice?.onLineState) && device.isPlayAnimation) {
                    device.isPlayAnimation = false
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            // Every failure releases mScanning. Only a registration failure triggers a
            // stop-and-restart; other codes leave scanning stopped until the next startScan.
            mScanning = false
            DebugLog.e(TAG, "Scanning failed with code:$errorCode")
            if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                stopScan()
                startScan()
            }
        }

        override fun onBatchScanResults(results: List<ScanResult>) {}
    }

    /**
     * Suspends for five minutes, then restarts the scan. stopScan clears mScanning, so startScan
     * gets past its guard. If the scope is cancelled during the delay, as in onDestroyView,
     * nothing restarts.
     */
    internal suspend fun awaitScanTimeout() {
        // 扫描5分钟后重新开始扫描
        delay(5 * 60 * 1000L)
        ULog.e(TAG, "complete scan 5min over ")
        stopScan()
        startScan()
    }


}
