/*
 * Shows the devices of one room as a two-column grid of tiles and turns taps on a tile's switch,
 * Bluetooth icon or body into device commands, connections or a jump to the device's control
 * panel. Every tap goes through checkGpsBlePermission, which parks a ClickCallBack in mCallBack
 * and runs it only after the location and Bluetooth permissions are granted and Bluetooth is on.
 * Panel download callbacks from PanelUpdateHelper are re-posted as EventBus events, and the
 * matching @Subscribe handlers find the affected tiles by MAC address or productId and redraw
 * them. Connection, mesh and group events change the fields of AppBleDevice objects and then
 * redraw the tile at that object's index in gridAdapter.data. Mesh vendor status messages are
 * parsed here into property JSON, which is posted on as MeshDeviceDataChangeEvent.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.base.mvp.BaseMVPFragment
import cn.com.cynoro.iot.light.bean.AutoConnectHelperBean
import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.constants.MeshLightType
import cn.com.cynoro.iot.light.databinding.FragmentDeviceBinding
import cn.com.cynoro.iot.light.event.CheckGpsBlePermissionEvent
import cn.com.cynoro.iot.light.event.CloseBleEvent
import cn.com.cynoro.iot.light.event.ControlBleEvent
import cn.com.cynoro.iot.light.event.DeleteDeviceGroupEvent
import cn.com.cynoro.iot.light.event.DeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.event.DeviceConnectedEvent
import cn.com.cynoro.iot.light.event.DeviceDisConnectedEvent
import cn.com.cynoro.iot.light.event.DeviceGroupChangeEvent
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.event.DeviceRemovedEvent
import cn.com.cynoro.iot.light.event.DeviceStartConnectEvent
import cn.com.cynoro.iot.light.event.GroupDeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.event.MeshDeviceDataChangeEvent
import cn.com.cynoro.iot.light.event.NewAddDeviceListEvent
import cn.com.cynoro.iot.light.event.NotSearcherBlePermissionEvent
import cn.com.cynoro.iot.light.event.NotifyDeviceConnectEvent
import cn.com.cynoro.iot.light.event.OnCancelDownloadEvent
import cn.com.cynoro.iot.light.event.OnDownloadBackgroundEvent
import cn.com.cynoro.iot.light.event.OnDownloadFailEvent
import cn.com.cynoro.iot.light.event.OnDownloadProgressEvent
import cn.com.cynoro.iot.light.event.OnRetryDownloadEvent
import cn.com.cynoro.iot.light.event.OnStartDownloadEvent
import cn.com.cynoro.iot.light.event.QueryDeviceStatusEvent
import cn.com.cynoro.iot.light.event.QueryDeviceSwitchStatusEvent
import cn.com.cynoro.iot.light.event.ResponseBlePointDataEvent
import cn.com.cynoro.iot.light.event.RoomUpdateEvent
import cn.com.cynoro.iot.light.event.ScanDeviceEvent
import cn.com.cynoro.iot.light.event.SetNoBlePermissionEvent
import cn.com.cynoro.iot.light.event.SubDeviceOpenPanelEvent
import cn.com.cynoro.iot.light.event.UpdateDeviceListEvent
import cn.com.cynoro.iot.light.event.UpdateMeshMessageEvent
import cn.com.cynoro.iot.light.manager.BleConnectManager
import cn.com.cynoro.iot.light.manager.DeviceSateCacheManager
import cn.com.cynoro.iot.light.manager.PanelUpdateFlagManager
import cn.com.cynoro.iot.light.manager.PanelUpdateHelper
import cn.com.cynoro.iot.light.manager.PanelUpdateHelperManager
import cn.com.cynoro.iot.light.manager.SwitchHelper
import cn.com.cynoro.iot.light.pages.home.activity.DeviceManagerActivity
import cn.com.cynoro.iot.light.pages.home.activity.EditorGroupDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.FindBleDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.LightControlPanelActivity
import cn.com.cynoro.iot.light.pages.home.activity.VirtualPavilionActivity
import cn.com.cynoro.iot.light.pages.home.adapter.DeviceGridAdapter
import cn.com.cynoro.iot.light.pages.home.contract.DeviceContract
import cn.com.cynoro.iot.light.pages.home.dialog.BlePermissionDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean
import cn.com.cynoro.iot.light.pages.home.presenter.DevicePresenter
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.DialogHelper
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.NetworkUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.hasPermission
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.permission.RxPermissions
import cn.com.cynoro.tool.dialog.RequestPermissionDialog
import cn.com.cynoro.tool.utils.DensityUtils
import cn.com.cynoro.tool.widget.GridSpaceItemDecoration

import com.just.agentweb.AgentWebUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@BindEventBus
class DeviceFragment : BaseMVPFragment<DeviceContract.View, DeviceContract.Presenter,
        FragmentDeviceBinding>(), DeviceContract.View,
    PanelUpdateHelperManager.OnRnUpdateListener {
    /**
     * Logging tag taken from the runtime class name.
     */
    internal val TAG: String = this.javaClass.name
    /**
     * Created on first access and shared by every handler. Positions passed around in this class
     * are indexes into gridAdapter.data, so any lookup by indexOf must use the same object that
     * the adapter holds.
     */
    internal val gridAdapter: DeviceGridAdapter by lazy { DeviceGridAdapter() }
    /**
     * Set in two places. The enable-Bluetooth activity result sets it from RESULT_OK, and
     * showGpsBlePermission sets it from the BLUETOOTH_CONNECT grant on API 31 and later, or to
     * true below that.
     */
    private var hasBlePermission = false
    /**
     * From API 31 on, asking the user to enable Bluetooth needs BLUETOOTH_CONNECT first. When the
     * permission is granted, the enable request goes out through blePermissionForResult. A denial
     * is only logged.
     */
    private val requestBluetoothConnect = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            blePermissionForResult.launch(intent)
        } else {
            DebugLog.e(TAG, "Android12中未获取此权限，则无法打开蓝牙。")
        }
    }
    /**
     * Receives the answer to ACTION_REQUEST_ENABLE. RESULT_OK continues the permission chain
     * through showGpsBlePermission. Any other result shows the GPS/Bluetooth dialog again. The
     * requestBluetoothConnect lambda above only reads this property when its callback fires, and
     * by then the property is already initialised.
     */
    private val blePermissionForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        hasBlePermission = it.resultCode == Activity.RESULT_OK
        val showTip = checkShowTips()
        if (hasBlePermission) {
            showGpsBlePermission(showTip)
        } else {
            showPermissionDialog(showTip)
        }
    }
    /**
     * Set in initData. checkShowTips dereferences it with !!, so it must not be called before
     * initData has run.
     */
    private var mLocationManager: LocationManager? = null
    /**
     * These four fields record the tile that was tapped last, which view was tapped and which path
     * was taken. Each click callback sets or clears them, and a denial in requestPermission clears
     * all of them except clickType.
     */
    private var clickPosition: Int? = null
    private var clickSwitchView: View? = null
    private var clickSwitchItem: AppBleDevice? = null
    private var clickType: String? = null

    companion object {
        /**
         * Stores the room under "room_bean". initArguments reads the same key, so the two keys
         * must stay equal.
         */
        fun newInstance(room: RoomBean): Fragment {
            val fragment = DeviceFragment()
            val bundle = Bundle()
            bundle.putSerializable("room_bean", room)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These are the three values written to clickType. Each one names the child view that started
     * the permission chain.
     */
    private val clickTypeSwitch = "switch"
    private val clickTypeBle = "ble"
    private val clickTypeMain = "main"
    /**
     * Set only from the fragment arguments. In getDeviceList, a room id of 0 means that no room
     * filter is applied.
     */
    internal lateinit var mRoom: RoomBean
    /**
     * Created once and reused. showPermissionDialog checks isShowing so the dialog is never
     * stacked.
     */
    internal var mBlePermissionDialog: BlePermissionDialog? = null
    /**
     * Holds the action that is waiting for permissions. checkGpsBlePermission writes it,
     * requestPermission runs it after everything is granted, and most callbacks set it back to
     * null themselves.
     */
    internal var mCallBack: ClickCallBack? = null
    internal var mGpsOpenDialog: CommonCenterDialog? = null
    override fun initArguments(bundle: Bundle) {
        // The cast to a non-null RoomBean throws if the argument is missing, so the fragment must
        // be built through newInstance.
        mRoom = bundle.getSerializable("room_bean") as RoomBean
    }

    override fun initData() {
        super.initData()
        // Fetched here so that checkShowTips can ask whether the GPS provider is enabled.
        mLocationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The grid is set up in initData, so the adapter and its listeners are in place before the
        // first list load that this method starts.
        changeToGridLayout()
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        TKDoubleTapHelper.click(binding.homeDevicesEmpty.tvNoDeviceAdd, 1L) {
            //添加设备
            requireContext().startActivity(Intent(requireContext(), FindBleDeviceActivity::class.java))
        }

        // Sends a generic on/off message through the current proxy mesh device, addressed to the
        // room's unicast address. When there is no proxy, the toggle changes only the switch and
        // sends nothing.
        binding.testKeTing.setOnCheckedChangeListener { _, isChecked ->
            val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
            if (proxyMeshDevice != null) {
                BleManager.getInstance.sendMeshGenericOnOff(proxyMeshDevice.macAddress!!, 0, isChecked, unicastAddress = mRoom.roomUnicastAddress)
            }
        }
    }

    private fun changeToGridLayout() {
        // With stable ids and change animations turned off, notifyItemChanged redraws a tile in
        // place instead of cross-fading it. The many single-tile refreshes below depend on this.
        binding.rvHomeDevices.setHasFixedSize(true)
        gridAdapter.setHasStableIds(true)
        (binding.rvHomeDevices.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The span count of 2 here must match the 2 given to GridSpaceItemDecoration, otherwise
        // the 15dp gaps fall in the wrong places.
        binding.rvHomeDevices.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        val decoration = GridSpaceItemDecoration(2, DensityUtils.dp2px(15f), DensityUtils.dp2px(15f))
        binding.rvHomeDevices.addItemDecoration(decoration)
        // The child click listener below tells these three views apart by view.id, so each id used
        // there must be registered here.
        gridAdapter.addChildClickViewIds(R.id.bt_switch, R.id.iv_ble, R.id.ll_main)
        binding.rvHomeDevices.adapter = gridAdapter
        binding.rvHomeDevices.clipToPadding = false
        // A long press gives haptic feedback and opens the device manager for the pressed tile.
        // Returning true consumes the press, so no ordinary click follows it.
        gridAdapter.setOnItemLongClickListener { adapter, view, position ->
            // 添加震动反馈
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            val device = adapter.data[position] as AppBleDevice
            DeviceManagerActivity.start(requireContext(), device)
            true
        }

        gridAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AppBleDevice
            // Switch path: throttle repeated taps, make sure the control script exists, then
            // toggle the device once permissions pass.
            if (view.id == R.id.bt_switch) {
                // Calls that come too close together are dropped with a toast, so the device does
                // not receive a burst of toggles.
                if (TKDoubleTapHelper.doubleClick()) {
                    ToastUtils.showShort(getString(R.string.str_Operation_too_fast_tips))
                    return@setOnItemChildClickListener
                }
                // With isControl true this call also starts requestPanel for the product as a side
                // effect. It also puts the helper into mDownloadMap under this productId, so the
                // lookups below find it.
                val helper = getPanelUpdateHelper(true, position, true)
                if (!helper.hasLuaExist()) {
                    //lua脚本不存在时先下载,下载完成后再执行开关
                    DialogHelper.showLoadingDialog()
                    // The tap is not lost while the script downloads: the listener registered next
                    // is handed the item, view and position so it can carry out the switch later.
                    PanelUpdateHelperManager.mDownloadMap[item.productId]?.requestPanel(item.productId!!, true)
                    //添加监听
                    PanelUpdateHelperManager.mDownloadMap[item.productId]?.setLuaDownloadListener(ChangeToGridLayoutLuaDownloadListener(this@DeviceFragment, item, view, position))
                } else {
                    // The click fields are recorded before switchDevice runs. switchDevice flips
                    // item.switchOn and sends the command.
                    checkGpsBlePermission(object : ClickCallBack {
                        override fun clickBack() {
                            //todo 是否需要在这里添加防连点操作,要确认一下
                            clickPosition = position
                            clickSwitchView = view
                            clickSwitchItem = item
                            clickType = clickTypeSwitch
                            mCallBack = null
                            switchDevice(item, view, position)
                        }
                    })
                }
            } else if (view.id == R.id.iv_ble) {
                // The Bluetooth icon does nothing while Bluetooth is off. It only posts
                // SetNoBlePermissionEvent.
                if (!BleManager.getInstance.isBluetoothOpened()) {
                    EventBus.getDefault().post(SetNoBlePermissionEvent())
                    return@setOnItemChildClickListener
                }
                // Marked manual only when the tile was online at the moment of the tap.
                item.isManualOperation = item.onLineState == DeviceStatus.Online.getStatus()

                // An empty pending-connection list, or a full connection count, means the tap
                // toggles the connection directly. Otherwise the device is handed to
                // BleConnectManager's queue as a manual request.
                val temMap = BleConnectManager.tempNextBleConnectList.snapshot()
                if (temMap.isEmpty() || BleManager.getInstance.isMaxConnectCount()) {
                    clickType = clickTypeBle
                    checkGpsBlePermission(object : ClickCallBack {
                        override fun clickBack() {
                            clickType = null
                            clickSwitchItem = null
                            clickPosition = null
                            mCallBack = null
                            val bleItem = gridAdapter.getItem(position)
                            // Only the tapped device keeps its connecting animation. Every other
                            // device that was animating is switched off, and then the whole range
                            // is redrawn.
                            AppBleDevicesManager.getInstance().getDeviceList(false).forEach {
                                if (it.macAddress.equals(bleItem.macAddress)) {
                                    it.isPlayAnimation = true
                                } else if (it.isPlayAnimation) {
                                    it.isPlayAnimation = false
                                }
                            }
                            gridAdapter.notifyItemRangeChanged(0, gridAdapter.data.size)
                            // The tapped tile is set to connecting after the range redraw so that
                            // its own notifyItemChanged shows the new state.
                            bleItem.onLineState = DeviceStatus.OnConnecting.getStatus()
                            bleItem.isPlayAnimation = true
                            bleItem.isManualOperation = false
                            gridAdapter.notifyItemChanged(position)

                            // Acts as a toggle. A device that is not connected gets auto-connect
                            // enabled and is connected through its cached BluetoothDevice, or by
                            // MAC when none is cached. A device that is already connected is
                            // disconnected.
                            val macAddress = bleItem.macAddress!!
                            if (!BleManager.getInstance.isConnected(macAddress)) {
                                BleManager.getInstance.setAutoConnect(true)
                                if (bleItem.bluetoothDevice != null) {
                                    BleManager.getInstance.connectByBluetoothDevice(requireContext(), bleItem.bluetoothDevice!!)
                                } else {
                                    BleManager.getInstance.connectBleDevice(requireContext(), macAddress)
                                }
                            } else {
                                BleManager.getInstance.disconnectBleDevice(macAddress)
                            }
                        }
                    })
                } else {
                    //已包含mac,更新isManualClick状态
                    BleConnectManager.tempNextBleConnectList
                        .put(item.macAddress!!, AutoConnectHelperBean(item.macAddress!!, true))
                    // Read back from a fresh snapshot after the put. onConnect is called only when
                    // that bean's isManualConnect is not true.
                    val helperBean = BleConnectManager.tempNextBleConnectList.snapshot()[item.macAddress!!]
                    clickType = clickTypeBle
                    checkGpsBlePermission(object : ClickCallBack {
                        override fun clickBack() {
                            clickType = null
                            clickPosition = null
                            mCallBack = null
                            if (helperBean != null && helperBean.isManualConnect != true) {
                                DebugLog.e(TAG, "scanOnLeScan() debug 手动点击的bean: $helperBean")
                                BleConnectManager.onConnect(helperBean, TAG)
                            }
                        }
                    })
                }
            } else if (view.id == R.id.ll_main) {
                // A tile whose panel download failed offers the download again (split-off showItemDownloadFail).
                if (item.downloadState == 3) {
                    showItemDownloadFail(item)
                    return@setOnItemChildClickListener
                }
                // Body tap: once permissions pass, onItemClick runs on the main dispatcher.
                // mCallBack is left set here, so a later permission result could run it again.
                clickType = clickTypeMain
                checkGpsBlePermission(object : ClickCallBack {
                    override fun clickBack() {
                        clickType = null
                        clickPosition = null
                        clickSwitchItem = null
                        lifecycleScope.launch {
                            withContext(Dispatchers.Main) {
                                onItemClick(position)
                            }
                        }
                    }
                })
            }
        }
        // The initial load is the only caller that passes true for isSetVirtualDefaultOpenSwitch.
        // Every refresh later on passes false.
        lifecycleScope.launch {
            val roomDeviceList = getDeviceList(true)
            withContext(Dispatchers.Main) {
                gridAdapter.setList(roomDeviceList)
                isEmptyList(roomDeviceList.isEmpty())
            }
        }
    }

    /**
     * Copies the manager's list, sorts it by productDeviceType in descending order with null
     * treated as "", and keeps only this room's devices unless the room id is 0. For example,
     * types "B", null, "A" end up as "B", "A", null. The returned list is new, but its elements
     * are the objects the manager returned.
     */
    internal fun getDeviceList(isSetVirtualDefaultOpenSwitch: Boolean = false): MutableList<AppBleDevice> {
        val deviceList = mutableListOf<AppBleDevice>()
        deviceList.addAll(AppBleDevicesManager.getInstance().getDeviceList(isSetVirtualDefaultOpenSwitch))
        deviceList.sortWith { p0, p1 ->
            val p00 = p0.productDeviceType ?: ""
            val proDeviceType = p1.productDeviceType ?: ""
            proDeviceType.compareTo(p00)
        }
        var roomDeviceList: List<AppBleDevice> = deviceList
        if (mRoom.id != 0) {
            roomDeviceList = deviceList.filter { it.roomId == mRoom.id }
        }
        return roomDeviceList.toMutableList()
    }

    /**
     * Opens a tile. Bluetooth must be on, groups must have members, unconnected devices with
     * deviceType 0 get a connection attempt, and then the panel is opened straight away or
     * downloaded first. The hasClickItemInto parameter is accepted but not read here.
     */
    fun onItemClick(
        position: Int,
        singleDownload: Boolean? = false, hasClickItemInto: Boolean? = false
    ) {
        // With Bluetooth off, it only posts CheckGpsBlePermissionEvent and returns.
        if (!BleManager.getInstance.isBluetoothOpened()) {
            EventBus.getDefault().post(CheckGpsBlePermissionEvent())
            return
        }
        val currentDevice = gridAdapter.getItem(position)
        ULog.d(TAG, "当前下载状态值：${currentDevice.downloadState}")
        // The download state is reset to 0 on every open, after it has been logged.
        currentDevice.downloadState = 0
        // A group whose member list is empty or null cannot be opened. The dialog offers to delete
        // it or to edit its members instead.
        if (AppBleDevice.isGroupDevice(currentDevice.deviceType)) {
            val groupDeviceList = AppGroupDeviceManager.getGroupDeviceListByGroupId(currentDevice.groupId!!)
            if (groupDeviceList.isNullOrEmpty()) {
                CommonCenterDialog(requireContext())
                    .setDialogTitle("")
                    .setMessage(R.string.str_no_device_group)
                    .setContentGravity(Gravity.CENTER)
                    .setLeftBtn(R.string.str_delete, DeviceFragmentItemClickListener(currentDevice, this, position))
                    .setRightBtn(R.string.str_setting, object : CommonCenterDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            dialog.dismiss()
                            EditorGroupDeviceActivity.start(requireContext(), currentDevice)
                        }
                    }).show()
                return
            }
        }
        val macAddress = currentDevice.macAddress!!
        // The connection attempt starts without waiting, and panel handling below continues at
        // once.
        if (currentDevice.deviceType == 0 && currentDevice.deviceType != 2 && !BleManager.getInstance.isConnected(macAddress)) {
            if (currentDevice.bluetoothDevice != null) {
                BleManager.getInstance.connectByBluetoothDevice(requireContext(), currentDevice.bluetoothDevice!!)
            } else {
                BleManager.getInstance.connectBleDevice(requireContext(), macAddress)
            }
        }
        DebugLog.d(TAG, "onConnect start into panel")
        // Also sends requestPanel for the product and binds the helper to this tile.
        val helper = getPanelUpdateHelper(singleDownload, position)
        if (helper.hasPanelExist()) {
            // When the panel exists, a pending update flagged for this product is downloaded
            // first, but only while the network is up. Otherwise onUpdateResult is called with
            // status 0 and opens the panel directly.
            if (PanelUpdateFlagManager.existUpdate(currentDevice.productId ?: "")
                && NetworkUtils.isNetworkConnected()
            ) {
                helper.checkPanelDownload(
                    PanelUpdateFlagManager.getUpdateData(currentDevice.productId ?: "")
                )
            } else {
                onUpdateResult(0, true, gridAdapter.data[position])
            }
        } else {
            // When no panel exists yet, a loading dialog covers the download that the helper
            // request above started. onUpdateResult dismisses it.
            DialogHelper.showLoadingDialog()
        }
    }

    /**
     * Entry point of the permission chain. The callback is stored first and runs later from
     * requestPermission. In a room with no devices, the method returns without showing anything
     * and the callback stays stored.
     */
    internal fun checkGpsBlePermission(callBack: ClickCallBack) {
        mCallBack = callBack
        lifecycleScope.launch {
            val collection = getDeviceList(false)
            if (collection.isEmpty()) {
                return@launch
            }
            withContext(Dispatchers.Main) {
                val showTip = checkShowTips()
                // With Bluetooth on, the method goes straight to the permission checks. With
                // Bluetooth off, it shows the dialog that lets the user enable Bluetooth, and that
                // path comes back through blePermissionForResult.
                if (BleManager.getInstance.isBluetoothOpened()) {
                    showGpsBlePermission(showTip)
                } else {
                    showPermissionDialog(showTip)
                }
            }
        }

    }

    /**
     * On API 30 and later, returns whether the GPS provider is enabled. Below that it always
     * returns true. A false result later sends requestPermission to the dialog instead of the
     * callback.
     */
    internal fun checkShowTips(): Boolean {
        return if (Build.VERSION.SDK_INT >= 30) {
            mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } else true
    }

    /**
     * Checks location access (coarse only from API 31, fine and coarse below) and
     * BLUETOOTH_CONNECT from API 31. When all are held, it asks the system directly. Otherwise an
     * explanatory dialog comes first, and only a positive answer continues.
     */
    internal fun showGpsBlePermission(showTip: Boolean) {
        val gpGrand: Boolean = if (Build.VERSION.SDK_INT >= 31) {
            (AgentWebUtils.hasPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION))
        } else {
            AgentWebUtils.hasPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) && AgentWebUtils.hasPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        hasBlePermission = if (Build.VERSION.SDK_INT >= 31) {
            AgentWebUtils.hasPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            true
        }
        if (gpGrand && hasBlePermission) {
            requestPermission(showTip)
        } else {
            RequestPermissionDialog(
                requireContext(),
                getString(R.string.str_app_name)
            )
                .setPermissionName(getString(R.string.str_request_ble_gps_permission))
                .setPermissionDesc(getString(R.string.str_discover_connect_device))
                .setClickListener {
                    if (it) {
                        requestPermission(showTip)
                    }
                }
                .show()
        }
    }

    /**
     * Requests the version-specific permission set on the main handler. When everything is granted
     * and both the GPS flag and Bluetooth are on, the stored callback runs. With any grant but GPS
     * off (for example API 33 with the location service disabled), the dialog is shown instead. A
     * denial clears the stored click state.
     */
    private fun requestPermission(showTip: Boolean) {
        /**
         * 目前定位权限还不敢直接去掉,
         * 在10-12需要ACCESS_FINE_LOCATION才能用定位权限,12以上需要ACCESS_COARSE_LOCATION才能用定位
         */
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= 31) {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        BaseApplication.getInstance().getMainHandler().post {
            RxPermissions(this@DeviceFragment)
                .request(*permissions)
                .subscribe { granted ->
                    if (granted) {
                        if (showTip && BleManager.getInstance.isBluetoothOpened()) {
                            mCallBack?.clickBack()
                        } else {
                            showPermissionDialog(showTip)
                        }
                    } else {
                        DebugLog.d(TAG, "Request permission failure")
                        this@DeviceFragment.mCallBack = null
                        this@DeviceFragment.clickPosition = null
                        this@DeviceFragment.clickSwitchItem = null
                        this@DeviceFragment.clickSwitchView = null
                    }
                }
        }
    }

    /**
     * Creates the dialog on first use. When it is already showing, only its GPS flag is refreshed
     * and the method returns, so the click handlers are attached once per showing.
     */
    internal fun showPermissionDialog(open: Boolean) {
        if (mBlePermissionDialog == null) {
            mBlePermissionDialog = BlePermissionDialog(requireContext())
        } else {
            mBlePermissionDialog?.setGpsPermission(open)
        }
        if (mBlePermissionDialog != null && mBlePermissionDialog!!.isShowing) {
            return
        }
        mBlePermissionDialog?.setGpsPermission(open)
        mBlePermissionDialog?.setGpsClick(open, object : BlePermissionDialog.OpenGpsBlePermissionListener {
            override fun onClick() {
                AppUtils.gotoGpsSetting(requireContext())
            }
        })
        mBlePermissionDialog?.setBlePermission(BleManager.getInstance.isBluetoothOpened())
        // The Bluetooth button follows the same split as requestBluetoothConnect. On API 31 and
        // later without BLUETOOTH_CONNECT, that permission is requested first. In every other case
        // the enable intent is launched, and its result comes back to blePermissionForResult.
        mBlePermissionDialog?.setBleClick(BleManager.getInstance.isBluetoothOpened(), object : BlePermissionDialog.OpenGpsBlePermissionListener {
            override fun onClick() {
                if (Build.VERSION.SDK_INT >= 31) {
                    if (requireContext().hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        blePermissionForResult.launch(intent)
                    } else {
                        requestBluetoothConnect.launch(Manifest.permission.BLUETOOTH_CONNECT)
                    }
                } else {
                    blePermissionForResult.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                }
            }
        })
        mBlePermissionDialog?.show()
    }

    /**
     * Finds the first tile with the event device's MAC, copies its online state and redraws it.
     * Only the fragment whose room is RoomManager.mCurrentRoom goes on to connect, using the
     * connect helper bean when the event carries one and checkGpsThenConnect otherwise.
     */
    @Subscribe
    fun onNotifyDeviceConnectEvent(event: NotifyDeviceConnectEvent) {
        event.device?.let {
            lifecycleScope.launch {
                DebugLog.d(TAG, "onNotifyDeviceConnectEvent device: $it")
                var index = 0
                for (childData in gridAdapter.data) {
                    if (childData.macAddress != null && childData.macAddress == it.macAddress) {
                        val position = index
                        withContext(Dispatchers.Main) {
                            val currentItemDevice = gridAdapter.getItem(position)
                            currentItemDevice.onLineState = it.onLineState
                            gridAdapter.notifyItemChanged(position)
                            // The room on screen connects it (split-off callbacks); other rooms follow DeviceStartConnectEvent.
                            if (mRoom.id == RoomManager.mCurrentRoom?.id) {
                                if (event.connectHelperBean != null) checkGpsBlePermission(ChangeToGridLayoutAnimCallBack(this@DeviceFragment, position, event.connectHelperBean))
                                else checkGpsThenConnect(position, currentItemDevice)
                            }
                        }
                        break
                    }
                    index++
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_device

    override fun createPresenter(): DevicePresenter = DevicePresenter()

    /**
     * Every tile whose state is 1 (set by onStartDownload) or 4 (set by onDownloadBackground) and
     * whose productId matches shows the progress. Two lamps of the same product in state 1
     * therefore move together.
     */
    @Subscribe
    fun onDownloadProgressEvent(event: OnDownloadProgressEvent) {
        val productId = event.productId
        val progress = event.progress
        lifecycleScope.launch {
            gridAdapter.data.forEachIndexed { index, childData ->
                if ((childData.downloadState == 1 || childData.downloadState == 4) && childData.productId.equals(productId)) {
                    withContext(Dispatchers.Main) {
                        gridAdapter.setDownloadProgress(index, progress)
                    }
                }
            }
        }
    }

    /**
     * The helper callback is turned into an event, and the subscriber of the same name does the
     * tile work inside lifecycleScope.
     */
    override fun onDownloadProgress(productId: String, progress: Int, device: AppBleDevice) {
        EventBus.getDefault().post(OnDownloadProgressEvent(productId, progress, device))
    }

    @Subscribe
    fun onCancelDownload(event: OnCancelDownloadEvent) {
        val device = event.device
        // Matches on MAC address, so only the first tile for this device is reset, through
        // setCancelDownloadPosition.
        lifecycleScope.launch {
            val matchedDevice = gridAdapter.data.firstOrNull { childData ->
                childData.macAddress == device.macAddress
            }
            matchedDevice?.let {
                val position = gridAdapter.data.indexOf(it)
                withContext(Dispatchers.Main) {
                    setCancelDownloadPosition(this@DeviceFragment, position)
                }
            }
        }
    }

    /**
     * 用户手动取消下载时通知UI层，方便后续进行处理
     */
    override fun onCancelDownload(productId: String, device: AppBleDevice) {
        EventBus.getDefault().post(OnCancelDownloadEvent(productId, device))
    }

    @Subscribe
    fun onStartDownload(event: OnStartDownloadEvent) {
        val device = event.device
        lifecycleScope.launch {
            val matchedDevice = gridAdapter.data.firstOrNull { childData ->
                childData.macAddress == device.macAddress
            }
            matchedDevice?.let {
                // State 1 is set before the redraw so that later progress events for this product
                // match this tile.
                it.downloadState = 1
                val position = gridAdapter.data.indexOf(it)
                withContext(Dispatchers.Main) {
                    notifyDownloadPosition(position)
                }
            }
        }
    }

    override fun onStartDownload(device: AppBleDevice) {
        EventBus.getDefault().post(OnStartDownloadEvent(device))
    }

    /**
     * Keeps one helper per productId in the shared mDownloadMap and creates it on demand with this
     * fragment's lifecycleScope. Each call points the helper's listener at this fragment and its
     * position at the tapped device, then calls requestPanel. Calling this method therefore always
     * starts a request.
     */
    private fun getPanelUpdateHelper(singleDownload: Boolean?, position: Int, isControl: Boolean? = false): PanelUpdateHelper {
        // The productId !! throws for a device that has no product id.
        val productId = gridAdapter.data?.get(position)?.let { it.productId!! } ?: gridAdapter.getItem(position).productId!!
        var helper = PanelUpdateHelperManager.mDownloadMap[productId]
        if (helper == null) {
            helper = PanelUpdateHelper(requireContext(), lifecycleScope)
            PanelUpdateHelperManager.mDownloadMap[productId] = helper
        }
        helper.setListener(this@DeviceFragment)
        helper.setSingleDownloadDownload(singleDownload)
        helper.setPosition(gridAdapter.data?.get(position)!!)
        helper.requestPanel(productId, isControl)
        return helper
    }

    /**
     * Marks the matched tile as failed (state 3) if it was downloading, or whenever a panel-update
     * request failed. Then every tile of the same product in state 1, 4 or 3 is drawn as failed.
     */
    @Subscribe
    fun onDownloadFail(event: OnDownloadFailEvent) {
        val device = event.device
        val isRequestUpdatePanelFail = event.isRequestUpdatePanelFail
        val productId = event.productId
        lifecycleScope.launch {
            val matchedDevice = gridAdapter.data.firstOrNull { it.macAddress == device.macAddress }
                ?: return@launch

            // For example, a tile in state 4 gets state 3 here only when isRequestUpdatePanelFail
            // is true. The loop below still draws it as failed, because 4 is one of the accepted
            // states.
            if (matchedDevice.downloadState == 1 || isRequestUpdatePanelFail == true) {
                withContext(Dispatchers.Main) {
                    matchedDevice.downloadState = 3
                }
            }

            gridAdapter.data.forEachIndexed { index, childData ->
                if ((childData.downloadState == 1 || childData.downloadState == 4 || childData.downloadState == 3) &&
                    childData.productId.equals(productId)) {
                    withContext(Dispatchers.Main) {
                        setItemDownloadFail(index)
                    }
                }
            }
        }
    }

    override fun onDownloadFail(productId: String, device: AppBleDevice, isRequestUpdatePanelFail: Boolean?) {
        EventBus.getDefault().post(OnDownloadFailEvent(productId, device, isRequestUpdatePanelFail))
    }

    /**
     * Retrying resets the tile through retryDownload, then fetches the helper again with
     * singleDownload true. That fetch issues a new requestPanel for the product.
     */
    @Subscribe
    fun onRetryDownload(event: OnRetryDownloadEvent) {
        val device = event.device
        val productId = event.productId
        lifecycleScope.launch {
            val matchedDevice = gridAdapter.data.firstOrNull { it.macAddress == device.macAddress }
            matchedDevice?.let {
                withContext(Dispatchers.Main) {
                    val position = gridAdapter.data.indexOf(it)
                    retryDownload(it, productId)
                    getPanelUpdateHelper(true, position)
                }
            }
        }
    }

    override fun onRetryDownload(productId: String, device: AppBleDevice) {
        EventBus.getDefault().post(OnRetryDownloadEvent(productId, device))
    }

    /**
     * Sets state 4 on the element found in a fresh getDeviceList result. The loop then redraws the
     * adapter tiles of this product that are in state 1 or 4.
     */
    @Subscribe
    fun onDownloadBackground(event: OnDownloadBackgroundEvent) {
        val device = event.device
        val productId = event.productId
        lifecycleScope.launch {
            try {
                // 先获取当前设备列表
                val deviceList = getDeviceList(false)
                val matchedDevice = deviceList.firstOrNull { it.macAddress == device.macAddress }
                    ?: return@launch // 直接从协程内部返回
                matchedDevice.downloadState = 4
                // 切换到主线程更新UI
                gridAdapter.data.forEachIndexed { index, childData ->
                    if ((childData.downloadState == 1 || childData.downloadState == 4) &&
                        childData.productId.equals(productId)
                    ) {
                        withContext(Dispatchers.Main) {
                            setDownloadBackgroundItem(index)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 用户手动退到后台时通知UI层，方便后续进行处理
     */
    override fun onDownloadBackground(productId: String, device: AppBleDevice) {
        EventBus.getDefault().post(OnDownloadBackgroundEvent(productId, device))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceGroupChangeEvent(event: DeviceGroupChangeEvent) {
        // Deleting a group reloads the whole list synchronously, because this handler already runs
        // on the main thread. Any other change is checked against the first tile only. When that
        // tile's groupId matches, it takes the name, online state and switch state from the event.
        if (event.isDeleteGroup) {
            gridAdapter.setList(getDeviceList())
        } else {
            lifecycleScope.launch {
                val appBleDevice = gridAdapter.data.firstOrNull()
                appBleDevice?.let {
                    if (event.deviceGroup.groupId == it.groupId) {
                        it.deviceName = event.deviceGroup.deviceName
                        it.onLineState = event.deviceGroup.onLineState
                        it.switchOn = event.deviceGroup.switchOn

                        withContext(Dispatchers.Main) {
                            gridAdapter.notifyItemChanged(0)
                        }
                    }
                }
            }
        }
    }

    /** A device just added and connected (posted by the find screen) is shown at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewDeviceEvent(device: AppBleDevice) = onDeviceChangeEvent(DeviceChangeEvent())

    /**
     * Reloads the list and switches between the empty view and the grid. Several other events
     * below do the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceChangeEvent(event: DeviceChangeEvent) {
        lifecycleScope.launch {
            val roomDeviceList = getDeviceList(false)
            withContext(Dispatchers.Main) {
                gridAdapter.setList(roomDeviceList)
                isEmptyList(roomDeviceList.isEmpty())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDeviceList(event: DeleteDeviceGroupEvent) {
        lifecycleScope.launch {
            val updateList = getDeviceList(false)
            withContext(Dispatchers.Main) {
                gridAdapter.setList(updateList)
                isEmptyList(updateList.isEmpty())
            }
        }
    }

    /**
     * After the reload, the tile with the queried MAC is redrawn through extNotifyItemChanged,
     * which also stops its animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryDeviceStatusEvent(event: QueryDeviceStatusEvent) {
        lifecycleScope.launch {
            val updateList = getDeviceList(false)
            withContext(Dispatchers.Main) {
                gridAdapter.setList(updateList)
                isEmptyList(updateList.isEmpty())
            }
            DebugLog.d(TAG, "updateList size: ${gridAdapter.data?.size ?: "null"}")
            val matchingItem = gridAdapter.data.firstOrNull { it.macAddress == event.mac }
            matchingItem?.let {
                withContext(Dispatchers.Main) {
                    extNotifyItemChanged(gridAdapter.data.indexOf(matchingItem))
                }
            }
        }
    }

    /**
     * Opens a sub-device's panel once permissions pass, by calling onItemClick at the index of the
     * first tile with the same MAC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubDeviceOpenPanelEvent(event: SubDeviceOpenPanelEvent) {
        checkGpsBlePermission(object : ClickCallBack {
            override fun clickBack() {
                mCallBack = null
                val subDevice = event.device
                for ((index, appBleDevice) in gridAdapter.data.withIndex()) {
                    if (appBleDevice.macAddress.equals(event.device.macAddress)) {
                        onItemClick(index, hasClickItemInto = true)
                        break
                    }
                }
            }
        })
    }

    /**
     * Opens the control panel once a panel request has finished. It returns early when the tile is
     * not found, when its script is missing, or when either the tile or the passed device is in
     * state 5 or 6. Status 0 or 1 may first activate the device. Status -1 opens only an existing
     * panel. Other statuses do nothing.
     */
    override fun onUpdateResult(
        status: Int,
        hasManualCancelDialog: Boolean?,
        device: AppBleDevice
    ) {
        DialogHelper.dismissLoadingDialog()
        val matchedDevice = gridAdapter.data?.firstOrNull {
            it.macAddress.equals(device.macAddress)
        }
        matchedDevice?.let {
            val position = gridAdapter.data.indexOf(matchedDevice)
            val currentItemDevice = gridAdapter.getItem(position)
            val helper = PanelUpdateHelperManager.mDownloadMap[currentItemDevice?.productId]
            if (helper != null && !helper.hasLuaExist()) {
                ULog.d(TAG, "不存在lua脚本不能进入面板>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
                return
            }
            DebugLog.d(
                TAG, "setDownloadProgress onUpdateResult currentItemDevice?.downloadState: " +
                        "${currentItemDevice?.downloadState ?: "null"}"
            )
            if ((currentItemDevice?.downloadState == 5 || currentItemDevice?.downloadState == 6)
                || device.downloadState == 6 || device.downloadState == 5
            ) return
            DebugLog.d(TAG, "onUpdateResult: " + lifecycle.currentState + "<->position:" + position)
            when (status) {
                0, 1 -> {
                    DebugLog.d("leeeee", "onUpdateResult() returned:")
                    // Activation is requested only for status 0, deviceType other than 1, and a
                    // device that is unauthenticated or has no label. The presenter answers
                    // through refresh.
                    if (status == 0 && currentItemDevice?.deviceType != 1 &&
                        (currentItemDevice?.hasAuthentication == false || currentItemDevice?.label.isNullOrEmpty())
                    ) {
                        mPresenter.activeDevice(currentItemDevice!!, position)
                    }
                    val panelHelper =
                        PanelUpdateHelperManager.mDownloadMap[gridAdapter.data!!.get(position).productId!!]
                    if (panelHelper != null && !panelHelper.hasPanelExist()) return
                    // The panel is never started on top of itself. The tile's download state is
                    // reset to 0 through a main-handler post, so the reset happens after this call
                    // returns.
                    if (BaseApplication.getInstance().currentActivity !is LightControlPanelActivity) {
                        BaseApplication.getInstance().getMainHandler().post {
                            gridAdapter.data!!.get(position).downloadState = 0
                            gridAdapter.notifyItemChanged(position)
                        }
                        LightControlPanelActivity.start(
                            requireContext(),
                            currentItemDevice!!,
                            currentItemDevice.switchOn ?: false
                        )
                    }
                }

                -1 -> {
                    val panelHelper = PanelUpdateHelperManager.mDownloadMap[currentItemDevice?.productId!!]
                    if (panelHelper != null && panelHelper.hasPanelExist() &&
                        BaseApplication.getInstance().currentActivity !is LightControlPanelActivity
                    ) {
                        LightControlPanelActivity.start(
                            requireContext(),
                            currentItemDevice!!,
                            currentItemDevice.switchOn ?: false
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs the extension dealControlPowerData, whose argument order differs from this private
     * overload's, and then redraws the tile with this MAC when it is shown in this room.
     */
    private fun dealControlPowerData(mac: String, data: String, isGroupControl: Boolean? = false) {
        lifecycleScope.launch {
            dealControlPowerData(data, mac, this@DeviceFragment)
            val index = gridAdapter.data.indexOfFirst { it.macAddress == mac }
            if (index >= 0) {
                extNotifyItemChanged(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onControlBleEvent(event: ControlBleEvent) {
        dealControlPowerData(event.mac, event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusInfoChanged(event: DeviceAttrInfoChangedEvent) {
        dealControlPowerData(event.mac, event.data, event.isGroupControl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupDeviceStatusInfoChanged(event: GroupDeviceAttrInfoChangedEvent) {
        dealControlPowerData(event.mac, event.data, event.isGroupControl)
    }

    @Subscribe
    fun onQueryDeviceSwitchStatusEvent(event: QueryDeviceSwitchStatusEvent) {
        queryDeviceSwitchStatus(event.device)
    }

    /**
     * The disconnect handler runs first on the posting thread. Offline propagation to other mesh
     * devices follows in a coroutine.
     */
    @Subscribe
    fun onDeviceDisConnectedEvent(event: DeviceDisConnectedEvent) {
        DeviceDisConnectedHandler(event, this).run()
        lifecycleScope.launch {
            setDisconnectedDeviceOffLineEvent(event.device)
        }
    }

    /**
     * Losing a mesh device while a proxy remains changes nothing. Any other disconnect, including
     * a non-mesh device or the last proxy, marks every other mesh device that is still online as
     * offline. Each of those devices has its switch and power cleared and its tile redrawn.
     */
    internal suspend fun setDisconnectedDeviceOffLineEvent(device: AppBleDevice?) {
        //断开的是mesh设备且仍有mesh代理设备时不处理，否则把其它mesh在线设备全部离线
        if (AppBleDevice.isMeshDevice(device?.deviceType) &&
            AppBleDevicesManager.getInstance().proxyMeshDevice != null
        ) return
        for (itDevice in AppBleDevicesManager.getInstance().getDeviceList(false)) {
            if (!itDevice.macAddress.equals(device?.macAddress) &&
                AppBleDevice.isMeshDevice(itDevice.deviceType) && itDevice.isMeshOnLine
            ) {
                itDevice.isPlayAnimation = false
                itDevice.switchOn = null
                itDevice.isMeshOnLine = false
                itDevice.powerState = null
                itDevice.onLineState = DeviceStatus.Offline.getStatus()
                withContext(Dispatchers.Main) {
                    extNotifyItemChanged(gridAdapter.data.indexOf(itDevice))
                }
            }
        }
    }

    /**
     * The matched tile is marked online, saved through updateDevice and then redrawn.
     */
    @Subscribe
    fun onDeviceConnectedEvent(event: DeviceConnectedEvent) {
        val mac = event.macAddress
        DebugLog.d(TAG, "onDeviceConnectedEvent mac: $mac")
        lifecycleScope.launch {
            gridAdapter.data.firstOrNull { appBleDevice ->
                appBleDevice.macAddress == mac
            }?.let { matchedDevice ->
                matchedDevice.onLineState = DeviceStatus.Online.getStatus()
                AppBleDevicesManager.getInstance().updateDevice(matchedDevice)
                extNotifyItemChanged(gridAdapter.data.indexOf(matchedDevice))
            }
        }
    }

    /**
     * The tile's animation is cleared and the disposable kept for that position is cancelled
     * before the redraw, so neither acts on the new state. The three steps must stay in this
     * order.
     */
    internal fun extNotifyItemChanged(position: Int) {
        gridAdapter.clearAnimation(position)
        gridAdapter.cancelDisposableByPosition(position)
        gridAdapter.notifyItemChanged(position)
    }

    private fun queryDeviceSwitchStatus(appBleDevice: AppBleDevice) {
        DebugLog.d(TAG, "queryDeviceSwitchStatus appBleDevice:$appBleDevice")
        // Hands the device to the manager's updateDevice inside lifecycleScope. The tile is not
        // redrawn here.
        lifecycleScope.launch {
            AppBleDevicesManager.getInstance().updateDevice(appBleDevice)
        }
    }

    /**
     * mesh子设备,iot群设备
     */
    internal fun setGroupStatus(appBleDevice: AppBleDevice?, deviceStatus: Int) {
        // Updates group tiles after a member changes state. Statuses other than online or offline
        // are ignored for group devices, and devices that are not physical are ignored altogether.
        if ((deviceStatus != DeviceStatus.Offline.getStatus() &&
                    deviceStatus != DeviceStatus.Online.getStatus()) &&
            AppBleDevice.isGroupDevice(appBleDevice?.deviceType)
        ) {
            return
        }
        if (!AppBleDevice.isPhysicalDevice(appBleDevice?.deviceType)) return
        // For each group containing this MAC, the opposite-state group tile is looked up. A member
        // coming online looks for an offline group tile, a member going offline looks for an
        // online one. When none is found, the group is skipped.
        for (groupId in AppGroupDeviceManager.getGroupIdByMac(appBleDevice?.macAddress)) {
            val device: AppBleDevice? = if (deviceStatus == DeviceStatus.Online.getStatus()) {
                AppBleDevicesManager.getInstance().getDeviceList(false)
                    .firstOrNull { itDevice ->
                        itDevice.groupId == groupId.toLong() && AppBleDevice.isDeviceOffLine(itDevice.onLineState)
                    }
            } else {
                AppBleDevicesManager.getInstance().getDeviceList(false)
                    .firstOrNull { itDevice ->
                        itDevice.groupId == groupId.toLong() && AppBleDevice.isDeviceOnLine(itDevice.onLineState)
                    }
            }
            if (device == null) continue
            //所有子设备是否都在线或者离线
            val deviceList =
                AppGroupDeviceManager.getGroupDeviceListByGroupId(groupId.toLong())
            // Members are taken from the manager's list by MAC so that their current states are
            // read. An empty member list makes all() true, so such a group is set offline.
            val groupDeviceList = mutableListOf<AppBleDevice>()
            AppBleDevicesManager.getInstance().getDeviceList(false).forEach { itY ->
                if (deviceList.any { itX -> itX.macAddress.equals(itY.macAddress) }) {
                    groupDeviceList.add(itY)
                }
            }
            val isMeshGroup = AppBleDevice.isMeshDevice(groupDeviceList.firstOrNull()?.deviceType)
            val allMatched = if (isMeshGroup) {
                //当前组中是否都是mesh离线设备
                groupDeviceList.all { itMesh ->
                    AppBleDevice.isMeshOffLine(itMesh.onLineState, itMesh.isMeshOnLine)
                }
            } else {
                groupDeviceList.all { itDevice -> AppBleDevice.isDeviceOffLine(itDevice.onLineState) }
            }
            // The group goes offline only when every member is offline. For example, with two
            // lamps where one drops, the group stays online. When the second drops too, the group
            // goes offline. A member coming online brings the group online and copies that
            // member's switch state.
            if (!allMatched) {
                if (deviceStatus == DeviceStatus.Online.getStatus()) {
                    if (isMeshGroup) {
                        device.isMeshOnLine = true
                    }
                    device.switchOn = appBleDevice?.switchOn
                    device.onLineState = DeviceStatus.Online.getStatus()
                    lifecycleScope.launch {
                        extNotifyItemChanged(gridAdapter.data.indexOf(device))
                    }
                }
                continue
            }
            if (isMeshGroup) {
                device.isMeshOnLine = false
            }
            device.switchOn = null
            device.onLineState = DeviceStatus.Offline.getStatus()
            lifecycleScope.launch {
                extNotifyItemChanged(gridAdapter.data.indexOf(device))
            }
        }
    }

    @Subscribe
    fun onScanDeviceEvent(event: ScanDeviceEvent) {
        lifecycleScope.launch {
            handleScanDevice(event)
        }
    }

    @Subscribe
    fun onResponseBlePointDataEvent(event: ResponseBlePointDataEvent) {
        lifecycleScope.launch {
            handleBlePointData(event)
        }
    }

    /**
     * Bluetooth turning off marks every device matched by isDeviceOnLine or isMeshOffLine as
     * offline, clears its switch and animation, and tells the adapter. Turning Bluetooth back on
     * only clears the adapter flag, and device states stay as they were.
     */
    @Subscribe
    fun onCloseBleEvent(event: CloseBleEvent) {
        //如果蓝牙开关关闭，去刷新数据
        if (event.isClose) {
            lifecycleScope.launch {
                val devices =
                    AppBleDevicesManager.getInstance().getDeviceList(false).filter { device ->
                        AppBleDevice.isDeviceOnLine(device.onLineState) || AppBleDevice.isMeshOffLine(
                            device.onLineState,
                            device.isMeshOnLine
                        )
                    }
                for (item in devices) {
                    item.onLineState = DeviceStatus.Offline.getStatus()
                    if (AppBleDevice.isMeshDevice(item.deviceType)) {
                        item.isMeshOnLine = false // mesh在线标记为false
                    }
                    item.switchOn = null
                    item.isPlayAnimation = false
                }
                withContext(Dispatchers.Main) {
                    gridAdapter.setBleClose(true)
                }
            }
        } else {
            gridAdapter.setBleClose(false)
        }
    }

    /**
     * When search permission is missing, every online tile with deviceType 0 stops its animation
     * and is disconnected.
     */
    @Subscribe
    fun onNotSearcherBlePermissionEvent(event: NotSearcherBlePermissionEvent) {
        lifecycleScope.launch {
            for (item in gridAdapter.data) {
                if (item.deviceType == 0 && item.onLineState == DeviceStatus.Online.getStatus()) {
                    item.isPlayAnimation = false
                    BleManager.getInstance.disconnectBleDevice(item.macAddress!!)
                }
            }
        }
    }

    /**
     * The adapter lives as long as the fragment while the view does not, so per-position
     * disposables are cancelled here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        gridAdapter.cancelAllDisposableByPosition()
    }

    /**
     * Presenter callback after activation. A negative position is ignored, and item must be
     * non-null.
     */
    override fun refresh(data: AuthorizationBean?, item: AppBleDevice?, position: Int) {
        if (position < 0) {
            return
        }
        AppBleDevicesManager.getInstance().updateDevice(item!!)
        extNotifyItemChanged(position)
    }

    /**
     * 控制设备开关
     */
    @Throws(JSONException::class)
    internal fun switchDevice(item: AppBleDevice, view: View, position: Int) {
        // The switch state is flipped locally before anything is sent, so the tile's selected
        // state follows at once. A failed command is not rolled back here.
        item.switchOn = !(item.switchOn ?: false)
        view.isSelected = item.switchOn ?: false
        val rootJson = JSONObject()
        val propertiesJson = JSONObject()
        // Mesh targets get {"1": state, "unacknowledged": 1} plus "endPoint" [1..n] when there is
        // more than one endpoint. Other targets get {"power": 1|0}. For a device that is not mesh,
        // the group check evaluates groupId!!. Devices that are neither physical nor groups send
        // empty properties.
        if (
            AppBleDevice.isPhysicalDevice(item.deviceType) || AppBleDevice.isGroupDevice(item.deviceType)
        ) {
            if (AppBleDevice.isMeshDevice(item.deviceType) ||
                AppBleDevice.isMeshDevice(AppGroupDeviceManager.getGroupDeviceListByGroupId(item.groupId!!).firstOrNull()?.deviceType)
            ) {
                propertiesJson.put("1", item.switchOn)
                propertiesJson.put("unacknowledged", 1)
                // For example, a mesh socket with endPoint 3 being turned on produces
                // {"properties":{"1":true,"unacknowledged":1,"endPoint":[1,2,3]}}.
                if (item.endPoint != null && item.endPoint!! > 1) {
                    val endPoint = JSONArray()
                    for (each in 1..item.endPoint!!) {
                        endPoint.put(each)
                    }
                    propertiesJson.put("endPoint", endPoint)
                }
            } else {
                propertiesJson.put("power", if (item.switchOn == true) 1 else 0)
            }
        }
        rootJson.put("properties", propertiesJson)
        // For a group (deviceType 2), the first online and connected member decides the route. A
        // mesh member gets a timeout task and one command sent to the group. Otherwise the command
        // goes to the group and then to each member in turn.
        if (item.deviceType == 2) {
            val device = AppGroupDeviceManager.getGroupDeviceListByGroupId(item.groupId!!)
                .firstOrNull {
                    AppBleDevice.isDeviceOnLine(it.onLineState) && BleManager.getInstance.isConnected(it.macAddress!!)
                }
            if (AppBleDevice.isMeshDevice(device?.deviceType)) {
                mPresenter.setMeshTimeoutTask(item)
                SwitchHelper.controlDevice(
                    requireContext(),
                    rootJson.toString(), item, item.groupId
                )
            } else {
                SwitchHelper.controlDevice(
                    requireContext(),
                    rootJson.toString(), item, item.groupId
                )
                AppGroupDeviceManager.getGroupDeviceListByGroupId(item.groupId!!)
                    .forEach { itData ->
                        SwitchHelper.controlDevice(
                            requireContext(),
                            rootJson.toString(), itData, item.groupId
                        )
                    }
            }
        } else {
            // Single devices get one command. Mesh devices also get a timeout task from the
            // presenter.
            if (AppBleDevice.isMeshDevice(item.deviceType)) {
                mPresenter.setMeshTimeoutTask(item)
            }
            SwitchHelper.controlDevice(requireContext(), rootJson.toString(), item)
        }
    }

    @Subscribe
    fun onUpdateDeviceListEvent(event: UpdateDeviceListEvent) {
        // Runs on the posting thread and redraws every tile without reloading the list.
        gridAdapter.notifyDataSetChanged()
    }

    /**
     * Marks the manager's copy of the device online and redraws the tile at that object's index in
     * the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeshDeviceOnLineEvent(event: DeviceOnLineEvent) {
        lifecycleScope.launch {
            val item =
                AppBleDevicesManager.getInstance().getDeviceList(false).firstOrNull {
                    it.macAddress.equals(event.device.macAddress)
                }
            item?.let {
                withContext(Dispatchers.Main) {
                    it.onLineState = DeviceStatus.Online.getStatus()
                    extNotifyItemChanged(gridAdapter.data.indexOf(item))
                }
            }
        }
    }

    @Subscribe
    fun onMeshDeviceOffLineEvent(event: DeviceOffLineEvent) {
        lifecycleScope.launch {
            val item =
                AppBleDevicesManager.getInstance().getDeviceList(false).firstOrNull {
                    it.macAddress.equals(event.device.macAddress)
                }
            // Unlike the Bluetooth-off path, switchOn is set to false here rather than null. The
            // group tiles are then recomputed through setGroupStatus.
            item?.let { itDevice ->
                itDevice.isPlayAnimation = false
                itDevice.switchOn = false
                itDevice.isMeshOnLine = false
                itDevice.onLineState = DeviceStatus.Offline.getStatus()
                withContext(Dispatchers.Main) {
                    val index = gridAdapter.data.indexOf(itDevice)
                    if (index >= 0) {
                        extNotifyItemChanged(index)
                    }
                }
                setGroupStatus(itDevice, DeviceStatus.Offline.getStatus())
            }
        }
    }

    /**
     * Vendor status messages are parsed here, with the event's source as the single endpoint.
     * Every other mesh message goes to handleMeshMessage.
     */
    @Subscribe
    fun onUpdateMeshMessageEvent(event: UpdateMeshMessageEvent) {
        val group = event.src
        val meshMessage = event.meshMessage
        val device = event.device
        //事件解析
        lifecycleScope.launch {
            if (meshMessage is VendorModelMessageStatus) {
                val item = gridAdapter.data.firstOrNull { it.macAddress == device?.address }
                parseVendorModelMsg(meshMessage, item, device, JSONArray().apply {
                    put(group)
                })
            } else {
                handleMeshMessage(meshMessage, device, group)
            }
        }
    }

    /**
     * Returns true only when the payload is shorter than 4 bytes, and false in every other case. A
     * payload is parsed only when its first three bytes equal one of two accepted headers. Parsing
     * starts after the first four bytes.
     */
    @Throws(JSONException::class)
    internal fun parseVendorModelMsg(
        meshMessage: VendorModelMessageStatus, item: AppBleDevice?,
        device: BluetoothDevice?, endPointArray: JSONArray
    ): Boolean {
        val propertyArray = JSONObject()
        val vendorModel = HexUtils.byte2hex(meshMessage.accessPayload)
        ULog.d(TAG, "updateMeshMessage vendorModel:" + vendorModel + ",srcAddress:" + meshMessage.srcAddress)
        if (meshMessage.accessPayload.size >= 4) {
            val header =
                HexUtils.byte2hex(meshMessage.accessPayload.copyOfRange(0, 3)).toInt(16)
            if (header == 0xD4A50A || header == 0xD3A50A) {
                val tempData = meshMessage.accessPayload.copyOfRange(1 + 3, meshMessage.accessPayload.size)
                // index: 属性类型起始位置, i: 属性值起始位置
                var index = 0
                var i = 2
                while (i < tempData.size) {
                    val attrType = HexUtils.byte2hex(tempData.copyOfRange(index, i)).toInt(16)
                    ULog.d(TAG, "parseVendorModelMsg attrType:" + attrType)
                    when (attrType) {
                        MeshLightType.TYPE_0X019A.type -> {
                            index = i + 1
                            val dpValue = tempData.copyOfRange(i, index)
                            propertyArray.put(MeshLightType.TYPE_0X019A.dpId, HexUtils.byte2hex(dpValue).toInt(16))
                        }

                        MeshLightType.TYPE_0X0100.type -> {
                            index = i + 1
                            val dpValue = tempData.copyOfRange(i, index)
                            val onOffState = HexUtils.byte2hex(dpValue).toInt(16)
                            // Any value other than 0x01 counts as off.
                            val switchOn = onOffState == 0x01
                            item?.macAddress?.let {
                                // The per-endpoint switch cache for this MAC is updated at the
                                // source endpoint before the aggregate state is computed below.
                                val endPointMap = DeviceSateCacheManager.mtSocketDeviceEndpointIdSwitchMap[it]?.toMutableMap() ?: mutableMapOf()
                                endPointMap[endPointArray.getInt(0)] = switchOn
                                DeviceSateCacheManager.mtSocketDeviceEndpointIdSwitchMap[it] = endPointMap
                            }

                            // A device with several endpoints counts as on when any cached
                            // endpoint is on. For example, with three endpoints and a cache of
                            // {1:false, 2:true}, turning endpoint 1 off still leaves the tile on.
                            val isUpdateItem = when {
                                item?.endPoint != null && item.endPoint!! > 1 -> {
                                    mutableListOf<Boolean>().apply {
                                        for (each in 1..item.endPoint!!) {
                                            this.add(
                                                DeviceSateCacheManager.mtSocketDeviceEndpointIdSwitchMap
                                                    .get(item.macAddress!!)?.get(each) ?: false
                                            )
                                        }
                                    }.let { mutableList ->
                                        mutableList.any { it }
                                    }
                                }

                                else -> {
                                    onOffState == 0x01
                                }
                            }
                            // The event is posted for every parsed on/off value whenever the tile
                            // is known. The tile itself changes only when the aggregate switch
                            // state differs from its current one.
                            if (item != null) {
                                propertyArray.put(MeshLightType.TYPE_0X0100.dpId, switchOn)
                                propertyArray.put("endPoint", endPointArray)
                                EventBus.getDefault().post(
                                    MeshDeviceDataChangeEvent(
                                        mRoom,
                                        item,
                                        propertyArray.toString()
                                    )
                                )
                                if (item.switchOn != isUpdateItem) {
                                    item.switchOn = isUpdateItem
                                    // Only the proxy device is marked Online. Others are marked
                                    // Offline, while isMeshOnLine is set to true for both.
                                    item.onLineState = if (item.macAddress.equals(AppBleDevicesManager.getInstance().proxyMeshDevice?.macAddress)) {
                                        DeviceStatus.Online.getStatus()
                                    } else {
                                        DeviceStatus.Offline.getStatus()
                                    }
                                    item.isMeshOnLine = true // 根据返回设备,证明在线
                                    AppBleDevicesManager.getInstance().getDeviceList(false)
                                        .firstOrNull { itDevice ->
                                            itDevice.macAddress.equals(
                                                item.macAddress
                                            )
                                        }?.let {
                                            lifecycleScope.launch {
                                                extNotifyItemChanged(gridAdapter.data.indexOf(item))
                                            }
                                        }
                                }
                            }
                        }

                        MeshLightType.TYPE_0X0121.type -> {
                            index = i + 2
                            // The two value bytes are reversed before they are turned into hex, so
                            // the second byte becomes the high byte. For example, bytes 0x10 0x00
                            // give 16.
                            val dpValue = tempData.copyOfRange(i, index).reversedArray()
                            val dpHexInt = HexUtils.byte2hex(dpValue).toInt(16)
                            ULog.d(TAG, "parseVendorModelMsg lightnessValue: ${dpHexInt}")
                            propertyArray.put(MeshLightType.TYPE_0X0121.dpId, dpHexInt)
                            propertyArray.put("endPoint", endPointArray)
                        }

                        MeshLightType.TYPE_0X0122.type -> {
                            index = i + 2
                            val dpValue = tempData.copyOfRange(i, index).reversedArray()
                            val dpHexInt = HexUtils.byte2hex(dpValue).toInt(16)
                            ULog.d(TAG, "parseVendorModelMsg colorTemperatureValue: $dpHexInt")
                            propertyArray.put(MeshLightType.TYPE_0X0122.dpId, dpHexInt)
                            propertyArray.put("endPoint", endPointArray)
                        }

                        MeshLightType.TYPE_0X028E.type -> {
                            index = i + 3
                            // The three value bytes are stored as a hex string, not as a number.
                            val dpHexStr = HexUtils.byte2hex(tempData.copyOfRange(i, index))
                            ULog.d(TAG, "parseVendorModelMsg rgbValue: $dpHexStr")
                            propertyArray.put(MeshLightType.TYPE_0X028E.dpId, dpHexStr)
                            propertyArray.put("endPoint", endPointArray)
                        }

                        else -> {
                            // An unknown type ends parsing. The rest of the data, starting at that
                            // type's own two bytes, is stored as hex under "vendorModel".
                            val propValue = tempData.copyOfRange(i - 2, tempData.size)
                            propertyArray.put("vendorModel", HexUtils.byte2hex(propValue))
                            propertyArray.put("endPoint", endPointArray)
                            break
                        }

                    }
                    // The next type starts right after the value that was just consumed, at index,
                    // and its value starts two bytes later.
                    i = index + 2
                }
                // After the loop, the known tile is redrawn once on the main dispatcher.
                // propertyArray is only posted from the on/off branch.
                if (item != null && item.macAddress != null) {
                    lifecycleScope.launch {
                        withContext(Dispatchers.Main) {
                            extNotifyItemChanged(gridAdapter.data.indexOf(item))
                        }
                    }
                }
            } else {
                return false
            }
        } else {
            ULog.e(TAG, "数据长度小于4！")
            return true
        }
        return false
    }

    /**
     * 判断当前空列表
     */
    internal fun isEmptyList(isEmpty: Boolean) {
        // An empty list hides the grid and shows the empty view. In the all-devices room, the
        // virtual pavilion entry sits at the top when the list is empty and at the bottom
        // otherwise, and its click handler is bound each time.
        if (isEmpty) {
            binding.homeDevicesEmpty.llDeviceEmpty.visibility = View.VISIBLE
            binding.rvHomeDevices.visibility = View.GONE
            if (RoomBean.isAllDeviceRoom(mRoom.id)) {
                binding.topVirtualPavilion.llMainVirtualPavilion.visibility = View.VISIBLE
                binding.bottomVirtualPavilion.llMainVirtualPavilion.visibility = View.GONE
                virtualPavilion(binding.topVirtualPavilion.llMainVirtualPavilion)
            }
        } else {
            binding.homeDevicesEmpty.llDeviceEmpty.visibility = View.GONE
            binding.rvHomeDevices.visibility = View.VISIBLE
            if (RoomBean.isAllDeviceRoom(mRoom.id)) {
                binding.topVirtualPavilion.llMainVirtualPavilion.visibility = View.GONE
                binding.bottomVirtualPavilion.llMainVirtualPavilion.visibility = View.VISIBLE
                virtualPavilion(binding.bottomVirtualPavilion.llMainVirtualPavilion)
            }
        }
    }

    @Subscribe
    fun onDeviceRemovedEvent(event: DeviceRemovedEvent) {
        lifecycleScope.launch {
            val deviceList = getDeviceList(false)
            withContext(Dispatchers.Main) {
                gridAdapter.setList(deviceList)
                isEmptyList(deviceList.isEmpty())
            }
        }
    }

    private fun intoVirtualPavilion() {
        VirtualPavilionActivity.start(requireContext())
    }

    fun virtualPavilion(view: View){
        // Uses the same TKDoubleTapHelper.click wrapper as the empty-state add button.
        TKDoubleTapHelper.click(view.findViewById<LinearLayout>(R.id.ll_virtual_pavilion), 1L) {
            intoVirtualPavilion()
        }
    }

    @Subscribe
    fun onRoomUpdateEvent(event: RoomUpdateEvent) {
        lifecycleScope.launch {
            val deviceList = getDeviceList(false)
            withContext(Dispatchers.Main) {
                gridAdapter.setList(deviceList)
                isEmptyList(deviceList.isEmpty())
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewAddDeviceListEvent(event: NewAddDeviceListEvent) {
        // New devices are handled only after the permission chain passes. The callback clears
        // itself first, then runs clickBackNewDevices in lifecycleScope.
        checkGpsBlePermission(object : ClickCallBack {
            override fun clickBack() {
                mCallBack = null
                lifecycleScope.launch {
                    clickBackNewDevices(event)
                }

            }
        })
    }

    @Subscribe
    fun onDeviceStartConnectEvent(event: DeviceStartConnectEvent) {
        // The fragment of the event's own room ignores this event. Other rooms replace their tile
        // object with the event's device at the same index, so later lookups by indexOf find the
        // new instance.
        if (mRoom.id == event.room.id) {
            return
        }
        lifecycleScope.launch {
            gridAdapter.data.forEachIndexed { index, itDevice ->
                if (itDevice.macAddress.equals(event.device.macAddress)) {
                    val matchedDevice = event.device
                    gridAdapter.data[index] = matchedDevice
                    withContext(Dispatchers.Main) {
                        notifyStartConnectItem(index)
                    }
                    return@launch
                }
            }
        }
    }


    /**
     * The single pending action of the permission chain. It may throw JSONException because
     * switchDevice, which can run inside it, declares that exception.
     */
    interface ClickCallBack {
        @Throws(JSONException::class)
        fun clickBack()
    }
}
