/*
 * Drives batch BLE provisioning for a list of scanned devices passed in through the start intent.
 * Each row's addState goes to 1 when the user taps add, then to 3 when BleManager reports a
 * connection through the IOTACallback, or to 2 when it reports a disconnect. On success the device
 * is merged into AppBleDevicesManager, its product id is parsed from the advertisement and sent to
 * the presenter, and a mesh node may be disconnected or marked offline when another mesh node is
 * already online. Pairing mode and the callback are set up in initData and released in onDestroy,
 * which also posts a DeviceChangeEvent if any row finished.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.ParcelUuid
import android.util.SparseArray
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.ScanRecordUtil
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.constants.UADeviceBroadcastDataKey
import cn.com.cynoro.iot.light.databinding.ActivityOneClickProvisioningBinding
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.adapter.OneClickProvisioningAdapter
import cn.com.cynoro.iot.light.pages.home.contract.FindBleDeviceContract
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.iot.light.pages.home.presenter.FindBleDevicePresenter
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.utils.BleConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.support.v18.scanner.ScanResult
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Acts both as the presenter's view and as the BleManager callback, so user taps and connection
 * events change the same adapter rows.
 */
class OneClickProvisioningActivity : BaseMVPActivity<FindBleDeviceContract.View, FindBleDeviceContract.Presenter, ActivityOneClickProvisioningBinding>(),
    IOTACallback, FindBleDeviceContract.View {

    private val TAG = this.javaClass.name
    /**
     * Set once any row reaches the success path; nothing in this class clears it.
     */
    private var hasAddSearchDevice = false;


    /**
     * Lazy, so the adapter is built on first use in initView, before initData gives it rows.
     */
    internal val mDeviceListAdapter by lazy {
        OneClickProvisioningAdapter()
    }

    override fun createPresenter(): FindBleDevicePresenter = FindBleDevicePresenter()

    /**
     * Grows by one entry for each row that completes onItemConnectBleSuccess and lives as long as
     * the activity.
     */
    internal val mAddSuccessDevice = mutableListOf<AppBleDevice>()

    companion object {
        // The cast needs the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        fun start(context: Context, list: List<BleItemBean>) {
            context.startActivity(
                Intent(context, OneClickProvisioningActivity::class.java)
                    .putParcelableArrayListExtra(
                        "extra_find_ble_list",
                        list as ArrayList<BleItemBean>
                    )
            )
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_one_click_provisioning

    override fun initView() {
        if (QDSkinManager.getCurrentSkin() == 2) {
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.colorNightBg))
            binding.titleBar.setLeftDrawable(ContextCompat.getDrawable(this, R.drawable.ic_close_ffffff))
            binding.titleBar.setPrimaryColor(ContextCompat.getColor(this, R.color.white))
        } else {
            binding.titleBar.setBackgroundColor(resources.getColor(R.color.colorDayBg))
            binding.titleBar.setLeftDrawable(ContextCompat.getDrawable(this, R.drawable.ic_close_333333))
            binding.titleBar.setPrimaryColor(ContextCompat.getColor(this, R.color.black_33))
        }

        mDeviceListAdapter.apply {
            // Stable ids, together with change animations turned off, keep a row from flickering
            // when notifyItemChanged redraws it on each state change.
            setHasStableIds(true)
            (binding.rvAddDevice.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            binding.rvAddDevice.adapter = mDeviceListAdapter

            addChildClickViewIds(R.id.rl_add, R.id.tv_add_fail)
            setOnItemChildClickListener { _, view, position ->
                val item = data[position]
                when (view.id) {
                    R.id.rl_add -> {
                        // Rows in progress (1) or done (3) ignore taps, so a row left in state 2
                        // by a disconnect, or one never tried, can be started again.
                        if (item.addState == 3 || item.addState == 1) {
                            ULog.d(TAG, "当前item的配网状态addState：${item.addState}")
                            return@setOnItemChildClickListener
                        }
                        // The state is set before the presenter call so that onConnect, which only
                        // matches rows in state 1, can find this row when the connection arrives.
                        item.addState = 1
                        notifyItemChanged(position)
                        mPresenter.connectDeviceProvisioning(item, false)
                    }
                    R.id.tv_add_fail -> {
                        QuestionActivity.start(this@OneClickProvisioningActivity, 1)
                    }
                }
            }
        }

        // cancelAddAndExit is a suspend function, so it runs in a coroutine tied to the activity
        // lifecycle.
        TKDoubleTapHelper.click(binding.tvFinishedAdd, 1L) {
            lifecycleScope.launch {
                cancelAddAndExit()
            }
        }
    }

    override fun initData() {
        super.initData()
        // Pairing mode starts and the callback is registered under TAG before the list is shown;
        // onDestroy undoes both with the same key.
        BleManager.getInstance.startDevicePair()
        BleManager.getInstance.addIOTACallback(TAG, this)

        // From API 33 the typed overload is used; the untyped one serves earlier releases.
        val list: ArrayList<BleItemBean>? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayListExtra("extra_find_ble_list", BleItemBean::class.java)
        } else {
            intent.getParcelableArrayListExtra("extra_find_ble_list")
        }

        // The adapter gets the intent list before sortAndMarkDevices runs on it; a null list
        // leaves the adapter with no rows.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                mDeviceListAdapter.setNewInstance(list)
            }
            sortAndMarkDevices(list)
        }
    }

    override fun refresh(data: AuthorizationBean?, pid: BleItemBean, position: Int) {

    }

    override fun onConnect(mac: String) {
        ULog.d(TAG, "onConnect mac:$mac")
        lifecycleScope.launch {
            // Only a row whose scanned address matches and which is in state 1 is accepted, so
            // connections started anywhere else are ignored.
            val item: BleItemBean = mDeviceListAdapter.data.firstOrNull {
                mac == it.searchResult?.device?.address && 1 == it.addState
            } ?: return@launch
            ULog.d(TAG, "onConnect mac:$mac,addState:${item.addState}")
            onItemConnectBleSuccess(item)
        }
    }

    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        ULog.d(TAG, "onDisconnected mac:$mac,isManualDisconnect:$isManualDisconnect")
        lifecycleScope.launch {
            // A disconnect only fails a row that was still connecting; rows already in state 3
            // keep their success state.
            val item = mDeviceListAdapter.data.firstOrNull {
                mac == it.searchResult?.device?.address
                        && it.addState == 1
            } ?: return@launch
            item.addState = 2
            ULog.d(TAG, "onDisconnected 添加设备失败mac:$mac")
            val position = mDeviceListAdapter.data.indexOf(item)
            mDeviceListAdapter.notifyItemChanged(position)
        }
    }

    override fun setBleDeviceInfo(nothing: BleDeviceBean?, device: ScanResult) {

    }

    private suspend fun onItemConnectBleSuccess(item: BleItemBean) {
        // Stops a second success pass for the same row, which would save and activate it twice.
        if (item.addState == 3) {
            return
        }
        // The position is read before any change, so the presenter and the row refresh both use
        // the index the row had on entry.
        val position = mDeviceListAdapter.data.indexOf(item)
        DebugLog.d(TAG, "设备连接成功onItemConnectBleSuccess")
        // Once the row is in state 3, later onConnect or onDisconnected callbacks for this MAC no
        // longer match it.
        item.addState = 3
        hasAddSearchDevice = true
        val appBleDevice: AppBleDevice = saveDevice(item)
        // getPid parses the same scan record again; saveDevice has already stored this value as
        // productId in both of its branches.
        val pid = getPid(item.searchResult!!)
        mPresenter.activeDevice(item, pid, position)
        item.appbleDvice = appBleDevice
        mAddSuccessDevice.add(appBleDevice)
        ULog.d(
            TAG,
            "发现设备手动添加成功 data:${GsonUtils.formatString(appBleDevice)},addState:${item.addState}"
        )
        withContext(Dispatchers.Main) {
            onDeviceAddedUi(this@OneClickProvisioningActivity, position)
        }

        withContext(Dispatchers.Main) {
            onAddFinishedUi(this@OneClickProvisioningActivity)
        }
    }

    private suspend fun saveDevice(item: BleItemBean): AppBleDevice {
        ULog.d(TAG, "本地保存新设备: ${item.searchResult?.device?.address},addState:${item.addState}")
        val name: String =
            item.bleDeviceBean?.name ?: item.searchResult?.scanRecord?.deviceName ?: ""
        val macKey = item.searchResult?.device?.address?.replace(":", "")
        // For example, name "Lamp" and address "AA:BB:CC:DD:EE:FF" give macKey "AABBCCDDEEFF" and
        // defaultName "Lamp_EEFF"; fewer than four characters left after removing the colons makes
        // substring throw.
        val defaultName = "${name}_${macKey!!.substring(macKey.length - 4, macKey.length)}"

        // An existing local record is reused only for a standard BLE device; in every other case a
        // new record is built and is later passed to updateDevice if the MAC is already stored.
        val localDevice = AppBleDevicesManager.getInstance().getDevice(item.searchResult?.device?.address!!)
        val appBleDevice: AppBleDevice = if (BleManager.getInstance
                .isStandardBleDevice(item.searchResult?.device?.address!!)
            && localDevice != null
        ) {
            localDevice.apply {
                deviceName = defaultName
                onLineState = DeviceStatus.Online.status
                productId = getPid(item.searchResult!!)
                proDuctName = item.bleDeviceBean?.name
                photoUrl = item.photoUrl
                label = item.label

                hasAuthentication = item.hasAuthentication
                deviceBleType = item.deviceBleType
            }
        } else {
            // A new record takes the current time in milliseconds as its id; deviceBleType must be
            // non-null or this throws.
            AppBleDevice(
                System.currentTimeMillis().toString(), "",
                defaultName,
                DeviceStatus.Online.status,
                item.searchResult?.device?.address,
                getPid(item.searchResult!!),
                item.bleDeviceBean?.name ?: "",
                item.photoUrl,
                item.label,
                hasAuthentication = item.hasAuthentication,
                deviceBleType = item.deviceBleType!!
            ).apply {
                productDeviceType = item.bleDeviceBean?.deviceType
                category = item.bleDeviceBean?.uniqueId
            }

        }
        // These fields are copied in both branches, so a reused record also gets the latest label,
        // linkage state, bluetooth device, metadata and network type from the scan row.
        appBleDevice.apply {
            label = item.label
            item.bleDeviceBean?.apply {
                appBleDevice.linkageState = this.linkageState
            }
            bluetoothDevice = item.extBluetoothDevice
            item.bleDeviceBean?.metadata?.apply {
                metadata = this
            }
            item.bleDeviceBean?.apply {
                appBleDevice.checkMetadata = this.checkMetadata
            }
            item.bleDeviceBean?.networkType?.apply {
                networkType = this
            }
            var isMeshDeviceOnline = false

            // Mesh handling applies only when the advertisement lists the mesh provisioning
            // service UUID and BleConstants accepts the network type; both must hold.
            if ((item.searchResult?.scanRecord?.serviceUuids?.contains(
                    ParcelUuid(
                        MeshManagerApi.MESH_PROVISIONING_UUID
                    )
                ) == true && BleConstants.isMeshDeviceType(item.bleDeviceBean?.networkType))
            ) {
                deviceType = 3//设备类型为mesh
                enableIdentify = item.bleDeviceBean?.enableIdentify
                val meshUnicastAddress = item.extBluetoothDevice?.unicastAddress
                ULog.d(
                    TAG,
                    "配网成功获取mesh node unicastAddress:${meshUnicastAddress},macAddress:${appBleDevice.macAddress}"
                )
                unicastAddress = meshUnicastAddress
                //已有其他在线mesh设备时，非网关的新设备断开连接
                val onlineMeshDevice = AppBleDevicesManager.getInstance()
                    .getDeviceList().firstOrNull {
                        AppBleDevice.isMeshDevice(it.deviceType)
                                && AppBleDevice.isDeviceOnLine(it.onLineState)
                    }
                ULog.d(
                    TAG,
                    "saveDevice onlineMeshDevice macAddress:${onlineMeshDevice?.macAddress},appBleDevice macAddress:${appBleDevice.macAddress}"
                )

                // For example, with node A already online, a newly added non-gateway node B is
                // disconnected and stored with onLineState 0, while a gateway B stays connected
                // with onLineState 1; in both cases B's isMeshOnLine is false.
                if (onlineMeshDevice != null && appBleDevice.macAddress != onlineMeshDevice.macAddress) {
                    if (!AppBleDevice.isMeshGateWay(
                            appBleDevice.deviceType,
                            appBleDevice.productDeviceType
                        )
                    ) {
                        BleManager.getInstance
                            .disconnectBleDevice(appBleDevice.macAddress!!)
                        ULog.d(
                            TAG,
                            "saveDevice disconnectBleDevice macAddress:${appBleDevice.macAddress},isConnected:${
                                BleManager.getInstance
                                    .isConnected(appBleDevice.macAddress!!)
                            }"
                        )
                    }
                    appBleDevice.onLineState =
                        if (AppBleDevice.isMeshGateWay(
                                appBleDevice.deviceType,
                                appBleDevice.productDeviceType
                            )
                        ) 1 else 0
                    DebugLog.d(
                        TAG,
                        "saveDevice disconnectBleDevice: ${appBleDevice.macAddress}"
                    )
                    appBleDevice.isMeshOnLine = false
                } else {
                    // Reached when no other mesh node is online or the one found has this same
                    // MAC: this node becomes the online one, and the flag below lets its status
                    // query run.
                    onLineState = 1
                    isPlayAnimation = true
                    isMeshOnLine = true
                    isMeshDeviceOnline = true
                }

                // The switch state is cleared for every mesh node, whichever branch ran above.
                switchOn = null

            }
            // The MAC is looked up again after the edits above: a known device goes to
            // updateDevice and a new one to addDevice.
            if (AppBleDevicesManager.getInstance()
                    .getDevice(appBleDevice.macAddress!!) != null
            ) {
                AppBleDevicesManager.getInstance().updateDevice(appBleDevice)
            } else {
                AppBleDevicesManager.getInstance().addDevice(appBleDevice)
            }
            DebugLog.e(TAG, "saveDevice appBleDevice:$appBleDevice")
            // A status query is posted for non-mesh devices and for the mesh node that came
            // online; a mesh node left offline gets none.
            if (!AppBleDevice.isMeshDevice(appBleDevice.deviceType) || isMeshDeviceOnline) {
                lifecycleScope.launch {
                    onDeviceSavedUi(appBleDevice)
                }
            }
            item.bleDeviceBean?.endPoint?.apply {
                appBleDevice.endPoint = this
            }
        }
        return appBleDevice
    }

    /**
     * Tries the mesh service data first and falls back to manufacturer data; returns null when
     * neither yields bytes.
     */
    fun getPid(device: ScanResult): String? {
        val data = device.scanRecord
        val scanRecord = ScanRecordUtil.parseFromBytes(data?.bytes)
        //获取设备广播出来SD数据
        val manufacturerData: SparseArray<ByteArray?>? = scanRecord?.manufacturerSpecificData
        val serviceUUIDs = device.scanRecord?.serviceUuids
        DebugLog.d(
            TAG,
            "getPid address:${device.device.address},serviceUUIDs:$serviceUUIDs"
        )
        // True only when the service UUID list exists and no entry contains that UUID text,
        // compared ignoring case; a missing list counts as standard.
        val isNoneStandardBle =
            serviceUUIDs?.none { it.uuid.toString().contains("0000FEC1-0000-1000-8000-00805f9b34fb", true) } ?: false
        // Non-standard devices use the KEY_0AA5 entry, or KEY_5456 when that one is absent;
        // standard ones use KEY_786A.
        var stdBytes: ByteArray? = if (isNoneStandardBle) {
            (manufacturerData?.get(UADeviceBroadcastDataKey.KEY_0AA5.key)
                ?: manufacturerData?.get(UADeviceBroadcastDataKey.KEY_5456.key))
        } else {
            manufacturerData?.get(UADeviceBroadcastDataKey.KEY_786A.key)
        }
        val byteData = scanRecord?.getServiceData(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID))
        val realAid = byteArrayOf(0xa5.toByte(), 0x0a.toByte())
        // The mesh path needs at least 7 bytes of service data beginning 0xa5, 0x0a; it then takes
        // indices 3 to 6 in the order 6, 5, 4, 3, converts them with HexUtils.byte2hex and
        // lowercases the result.
        return (if (byteData == null || byteData.size < 7 || !byteData.copyOfRange(
                0,
                2
            ).contentEquals(realAid)
        ) getBleDevicePid(
            stdBytes, isNoneStandardBle
        )
        else HexUtils.byte2hex(byteData.copyOfRange(3, 7).reversedArray()).lowercase()).also {
            DebugLog.d(
                TAG,
                "getPid address:${device.device.address},searchProductId:$it"
            )
        }
    }

    /**
     * 从广播数据中解析产品ID
     */
    private fun getBleDevicePid(bytes: ByteArray?, isNoneStandardBle: Boolean): String? {
        var pid: String? = null
        if (null != bytes) {
            val data = HexUtils.byte2hex(bytes)

            // A non-standard payload of any length other than 10 takes characters 4 to 11 of the
            // reversed hex string; a 10-byte payload, or any standard one, takes characters 0 to 7
            // of the plain hex string.
            if (bytes.size != 10 && isNoneStandardBle) {
                pid = HexUtils.reverseHex(data).let {
                    it.substring(4, 12).lowercase(Locale.getDefault())
                }
            } else {// 通用ble设备
                pid = data.substring(0, 8).lowercase(Locale.getDefault())
            }
        }
        return pid
    }

    /**
     * 返回拦截（Activity.onBackPressed 协程版）
     */
    override fun onBackPressed() {
        lifecycleScope.launch {
            // Only the first row still in state 1 goes to the exit dialog; null means no row is
            // connecting.
            val addingItem = mDeviceListAdapter.data?.firstOrNull { it.addState == 1 }

            withContext(Dispatchers.Main) {
                showExitDialog(addingItem)
            }
        }
    }

    private fun notifyAddNewDevice(){
        // Posts a single DeviceChangeEvent when at least one row reached state 3, however many
        // did.
        mDeviceListAdapter.data.firstOrNull{it.addState == 3}?.also {
            EventBus.getDefault().post(DeviceChangeEvent());
        }
    }

    private fun onDeviceAddedUi(activity: OneClickProvisioningActivity, position: Int) {
        activity.notifyDeviceItemChanged(position)
    }

    private fun onAddFinishedUi(activity: OneClickProvisioningActivity) {
        activity.updateFinishedAddText()
    }

    private fun onDeviceSavedUi(device: AppBleDevice) {
        postQueryDeviceStatus(device)
    }

    /**
     * Lets callers skip the dialog override above and run the platform back behaviour directly.
     */
    internal fun onBackPressedSuper(activity: OneClickProvisioningActivity) {
        super.onBackPressed()
    }

    internal suspend fun cancelAddDevice() {
        mDeviceListAdapter.data.forEach {
            if (it.addState != 3) {
                // Every row not in state 3 is disconnected, including rows never tapped; a row
                // without a scan result throws here.
                BleManager.getInstance.disconnectBleDevice(it.searchResult?.device?.address!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaves pairing mode and unregisters the callback under the same TAG used in initData,
        // then reports any devices that were added.
        BleManager.getInstance.cancelDevicePair()
        BleManager.getInstance.removeIOTACallback(TAG, this)
        notifyAddNewDevice()
    }
}
