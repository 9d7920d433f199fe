/*
 * Lists BLE devices that can join a linkage group as sub-devices of the host device passed in at
 * start. Online sub-devices already held by AppBleDevicesManager are listed first, then a
 * 60-second low-latency scan adds advertisers that carry service UUID 0000FFB0 and at least 11
 * bytes of manufacturer data under ID 2725. Each scan hit triggers a presenter product lookup
 * whose answer returns through setBleDeviceInfo to fill the row's photo and name. Adding one row,
 * or all pending rows from the title bar, marks them sent, registers new devices via
 * saveAdvertiserDevice, queues an advertiser command on mTaskQueue and posts DeviceChangeEvent;
 * mScanning keeps scans from overlapping.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.content.Context
import android.content.Intent
import android.os.ParcelUuid
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.mvp.BaseMVPActivity
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.LinkageGroupManager
import cn.com.cynoro.iot.light.ble.ScanRecordUtil
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.databinding.ActivityAddLinkageSubDeviceBinding
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.pages.home.adapter.AddLinkageSubDeviceAdapter
import cn.com.cynoro.iot.light.pages.home.contract.FindBleDeviceContract
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AuthorizationBean
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.iot.light.pages.home.entity.LinkageDeviceBean
import cn.com.cynoro.iot.light.pages.home.presenter.FindBleDevicePresenter
import cn.com.cynoro.iot.light.task.AdvertiserAsyncTask
import cn.com.cynoro.iot.light.task.base.CallbackBasedTaskQueue
import cn.com.cynoro.iot.light.task.base.TaskQueue
import cn.com.cynoro.iot.light.utils.BitUtils
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.iot.light.utils.getSendAdvertiserData
import cn.com.cynoro.iot.light.utils.setNbOnItemChildClickListener
import cn.com.cynoro.log.DebugLog

import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

import org.greenrobot.eventbus.EventBus

import kotlin.collections.copyOfRange

/**
 * 添加子设备页
 */
class AddLinkageSubDeviceActivity :
    BaseMVPActivity<FindBleDeviceContract.View, FindBleDeviceContract.Presenter, ActivityAddLinkageSubDeviceBinding>(),
    FindBleDeviceContract.View {
    private val TAG = AddLinkageSubDeviceActivity.javaClass.name
    private lateinit var mAdapter: AddLinkageSubDeviceAdapter

    /**
     * Host device from the intent; its productId and macAddress go into every advertiser command
     * and become linkageMac of new sub-devices, and saveAdvertiserDevice dereferences it with !!,
     * so it must be present before any row is added.
     */
    private var mDevice: AppBleDevice? = null

    /**
     * Read from the intent with -1 as the default when the extra is absent, then converted to Long
     * for commands and group storage.
     */
    private var mGroupId: Int? = -1

    /**
     * 蓝牙扫描
     */
    private var mScanner: BluetoothLeScannerCompat? = null
    /**
     * True from startScan until cancelScan or onScanFailed; searcherBle returns at once while it
     * is set.
     */
    private var mScanning: Boolean = false
    /**
     * Built once and reused so stopScan receives the same callback instance that startScan
     * registered.
     */
    private var mScanCallback: ScanCallback? = null

    /**
     * Created in initData; advertiser commands run in the order they are added.
     */
    private lateinit var mTaskQueue: TaskQueue

    override fun initIntentData() {
        // Cast to a nullable type so a missing extra leaves mDevice null.
        mDevice = intent.getSerializableExtra("extra_app_ble_device") as AppBleDevice?
        mGroupId = intent.getIntExtra("extra_groupId", -1)
    }

    override fun initView() {
        //一键添加
        binding.titleBar.setOnRightTextClickListener {
            // Pending rows are collected before any is changed, because saveAdvertiserDevice flips
            // isSendAdvertiser; a null flag is not treated as pending.
            val filterData: MutableList<BleItemBean> = mutableListOf()
            mAdapter.data.forEachIndexed { index, bean ->
                if (bean.isSendAdvertiser == false) {
                    filterData.add(bean)
                }
            }
            BaseApplication.getInstance().mainHandler.post {
                // The row's index is looked up again so notifyItemChanged redraws the right row.
                filterData.forEach { bean ->
                    saveAdvertiserDevice(bean, mAdapter.data.indexOf(bean))
                }
                if (filterData.isNotEmpty()) {
                    EventBus.getDefault().post(DeviceChangeEvent())
                    // The batch sends one command with an empty sub-device MAC, and only when at
                    // least one row was pending.
                    val cmdData = getSendAdvertiserData(
                        mDevice?.productId ?: "",
                        mDevice?.macAddress ?: "", "", mGroupId!!.toLong(), isBatchAdd = false
                    )
                    addAdvertiserTask(cmdData)
                    // Clears the "add all" text; it comes back on the next scan hit.
                    setTitleRight("")
                }
            }
        }
        binding.titleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
        binding.titleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
        binding.titleBar.setBackgroundColor(resources.getColor(R.color.black))
        //重新扫描
        binding.tvRefresh.setOnClickListener {
            // Resets the views to the scanning state and empties the list, which also drops the
            // online sub-devices loaded in initData; if a scan is still running, searcherBle
            // returns early and only that scan's later hits refill the list.
            binding.tvRefresh.visibility = View.GONE
            binding.rpvAddSubDevice.visibility = View.VISIBLE
            binding.rvSubDevice.visibility = View.GONE
            binding.findDeviceEmptyLayout.llFindNoDevice.visibility = View.GONE
            mAdapter.data.clear()
            mAdapter.setList(mutableListOf())
            searcherBle()
        }
        //点击未搜索到设备
        binding.tvDeviceNotFound.setOnClickListener {
            QuestionActivity.start(this, 0)
        }
    }

    /**
     * 保存配网设备
     */
    @Suppress("NAME_SHADOWING")
    private fun saveAdvertiserDevice(it: BleItemBean, position: Int) {
        // The row is marked sent and redrawn first, so it cannot be added twice.
        it.isSendAdvertiser = true
        mAdapter.notifyItemChanged(position)

        val productId = mDevice!!.productId
        val macDevice = mDevice!!.macAddress
        // The MAC comes from the scan result when there is one, else from the stored device.
        val mac = if (it.searchResult != null) it.searchResult!!.device.address else it.appbleDvice!!.macAddress
        val photo = it.photoUrl
        // Name priority: product-info name, then stored device name, then advertised name; for
        // example a scanned row whose product lookup has not answered yet takes the advertised
        // name.
        val name = if (!it.bleDeviceBean?.name.isNullOrEmpty()) it.bleDeviceBean?.name else if (!it.appbleDvice?.deviceName.isNullOrEmpty()) it.appbleDvice?.deviceName else it.searchResult?.scanRecord?.deviceName
        // Only scanned rows are registered; rows from the online list are just marked sent.
        if (it.appbleDvice == null) {
            //如果扫描到的设备是新的(原始设备列表里没有的设备)就将设备添加进来
            if (!AppBleDevicesManager.getInstance()
                .containsDevice(it.searchResult?.device?.address!!)
            ) {
                // New entry: the ID comes from the current time in milliseconds, and the device
                // starts offline.
                val device: AppBleDevice = AppBleDevice()
                device.deviceId = System.currentTimeMillis().toString() + ""
                device.deviceIcon = ""
                device.deviceName = name
                device.onLineState = DeviceStatus.Offline.status
                device.macAddress = mac
                device.productId = it.productId
                device.proDuctName = it.bleDeviceBean?.name
                device.photoUrl = it.photoUrl
                device.label = it.label
                device.hasAuthentication = it.hasAuthentication
                device.isLinkageSubDevice = it.isLinkageSubDevice == true
                AppBleDevicesManager.getInstance().addDevice(device)
                // The device is read back from realDeviceList by MAC before linkage fields are
                // set; first throws if no entry matches.
                val testDevice: AppBleDevice =
                    AppBleDevicesManager.getInstance().realDeviceList.first { device1 ->
                        device1.macAddress == mac
                    }
                testDevice.linkageGroupId = mGroupId?.toLong()!!
                testDevice.linkageMac = mDevice?.macAddress!!
                AppBleDevicesManager.getInstance().updateDevice(testDevice)
                // The sub-device is also stored in the group under the host MAC, with an empty
                // label.
                LinkageGroupManager.addSubDeviceToGroup(
                    groupId = mGroupId!!.toLong(),
                    bean = LinkageDeviceBean(
                        macAddress = mac,
                        photoUrl = photo,
                        label = "",
                        showName = name
                    ),
                    mDevice?.macAddress!!
                )
            }
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorNightBg).statusBarDarkFont(false)
            .init()
    }

    /**
     * Sets up the adapter and task queue, loads online sub-devices, then starts scanning.
     */
    override fun initData() {
        super.initData()
        mAdapter = AddLinkageSubDeviceAdapter()
        mAdapter.addChildClickViewIds(R.id.rl_add)
        binding.rvSubDevice.adapter = mAdapter
        // Single add works like the batch, but the command carries this row's MAC and the event is
        // posted after queuing.
        mAdapter.setNbOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            when (view.id) {
                R.id.rl_add -> {
                    if (item.isSendAdvertiser == false) {
                        //保存设备
                        saveAdvertiserDevice(item, position)
                        // Prefers the scanned address, then the stored device's MAC.
                        val mac =
                            if (item.searchResult?.device?.address != null) item.searchResult?.device?.address else item.appbleDvice?.macAddress
                        val cmdData = getSendAdvertiserData(
                            mDevice?.productId ?: "",
                            mDevice?.macAddress ?: "",
                            mac ?: "", mGroupId!!.toLong(), isBatchAdd = false
                        )
                        addAdvertiserTask(cmdData)

                        EventBus.getDefault().post(DeviceChangeEvent())
                    }
                }
            }
        }
        mTaskQueue = CallbackBasedTaskQueue()
        mTaskQueue.setDelayDoTask(1)
        //在线的联动子设备列表
        val linkageList: MutableList<AppBleDevice> =
            AppBleDevicesManager.getInstance().realDeviceList.filter { appDevice ->
                appDevice.onLineState == DeviceStatus.Online.status && appDevice.isLinkageSubDevice //联动子设备
            } as MutableList<AppBleDevice>
        linkageList.forEach {
            val bleItemBean = BleItemBean()
            bleItemBean.appbleDvice = it
            bleItemBean.isLinkageSubDevice = it.isLinkageSubDevice //是否属于联动子设备
            bleItemBean.isLinkageSubDeviceBind = it.isLinkageSubDeviceBind //子设备是否已与主设备联动绑定
            mAdapter.addData(bleItemBean)
        }
        // The list is shown only when it has rows; otherwise the scan indicator stays up until the
        // first hit.
        if (linkageList.isNotEmpty()) {
            binding.rvSubDevice.visibility = View.VISIBLE
        }
        searcherBle()
    }

    /**
     * The listener is empty, so task results are ignored.
     */
    private fun addAdvertiserTask(cmdData: String) {
        val task1 = AdvertiserAsyncTask(cmdData)
        task1.setListener { }
        mTaskQueue.addTask(task1)
    }

    private fun setTitleRight(right: String) {
        binding.titleBar.setRightTextColor(ContextCompat.getColor(this, R.color.color_2dda86))
        binding.titleBar.setRightText(right)
    }

    /**
     * 搜索处于配网状态的蓝牙设备
     */
    private fun searcherBle() {
        // Prevents a second scan from starting on top of a running one.
        if (mScanning) return
        // With Bluetooth off nothing happens, and the views keep their current state.
        if (BleManager.getInstance.isBluetoothOpened()) {
            //设置高扫描模式（扫描更精确，但耗能）
            val settings: ScanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY) // 设置高功耗模式
                .setReportDelay(1)
                .setUseHardwareBatchingIfSupported(false)
                .build()
            //设置蓝牙LE扫描滤波器硬件功能
            val filters: MutableList<ScanFilter> = ArrayList()
            // Only advertisers with this 128-bit service UUID reach the callback.
            val scanFilter = ScanFilter.Builder().setServiceUuid(
                ParcelUuid(
                    UUID.fromString(
                        "0000FFB0-0000-1000-8000-00805f9b34fb"
                    )
                )
            ).build()
            filters.add(scanFilter)
            mScanner = BluetoothLeScannerCompat.getScanner()
            if (mScanCallback == null) {
                mScanCallback = object : ScanCallback() {
                    override fun onBatchScanResults(results: List<ScanResult>) {
                        // A report delay of 1 ms makes results arrive as batches; empty batches
                        // are skipped.
                        if (results.isEmpty()) return
                        // Results are handled on the main handler because the adapter and views
                        // are changed.
                        BaseApplication.getInstance().mainHandler.post {
                            results.forEachIndexed { indexB, scanResult ->
                                var isFilter =
                                    mAdapter.data.all { it.searchResult?.device?.address != scanResult.device.address }
                                val record = ScanRecordUtil.parseFromBytes(
                                    scanResult.scanRecord?.bytes
                                )
                                val sparseArray = record?.manufacturerSpecificData
                                val manufacturerSpecificData = sparseArray?.get(2725)
                                // Byte index 10 is read below, so the payload under 2725 must have
                                // at least 11 bytes; a 10-byte payload drops the result.
                                if (record?.getManufacturerSpecificData(2725) == null || manufacturerSpecificData == null || manufacturerSpecificData.size < 11) {
                                    isFilter = false
                                }
                                if (isFilter) {
                                    // The first eight characters of the lowercased hex form become
                                    // the row's productId and the lookup key.
                                    val fc = HexUtils.byte2hex(
                                        manufacturerSpecificData
                                    )
                                    val fId = fc.substring(0, 8).lowercase(Locale.getDefault())
                                    val itemBean = BleItemBean(searchResult = scanResult)
                                    // Payload byte 10 holds both flags: bit position 4 is read as
                                    // bound to a host, position 0 as linkage sub-device.
                                    itemBean.isLinkageSubDeviceBind = BitUtils.checkBitValue(
                                        manufacturerSpecificData!!.copyOfRange(10, 11)[0].toInt(),
                                        4
                                    )//子设备是否已绑定联动
                                    itemBean.isLinkageSubDevice = BitUtils.checkBitValue(
                                        manufacturerSpecificData!!.copyOfRange(10, 11)[0].toInt(),
                                        0
                                    )//是否属于联动子设备
                                    itemBean.productId = fId
                                    mAdapter.addData(itemBean)
                                    binding.rvSubDevice.visibility = View.VISIBLE
                                    binding.rpvAddSubDevice.visibility = View.GONE
                                    // Each new hit shows the "add all" text again, even after a
                                    // batch cleared it.
                                    setTitleRight(getString(R.string.str_add_all))
                                    // The answer arrives in setBleDeviceInfo and is matched to the
                                    // row by scan address.
                                    mPresenter.bleQueryProductInfo(
                                        fId, scanResult, false
                                    )
                                }
                            }
                        }
                    }

                    // Only the flag is cleared; the views still show scanning until the 60-second
                    // timer calls cancelScan.
                    override fun onScanFailed(errorCode: Int) {
                        mScanning = false
                    }
                }
            }
            mScanning = true
            mScanner?.startScan(filters, settings, mScanCallback!!)
            // Runs in lifecycleScope, so the timer ends with the activity; after 60 s cancelScan
            // stops the scan and resets the views.
            lifecycleScope.launch {
                delay(60000)
                DebugLog.e(TAG, "onComplete scan 60s over")
                withContext(Dispatchers.Main) {
                    cancelScan()
                }
            }
        }
    }

    /**
     * 停止扫描
     */
    internal fun cancelScan() {
        // Views are reset before the scanner is stopped.
        stopSearchAnimal()
        mScanning = false
        mScanner?.stopScan(mScanCallback!!)
    }

    /**
     * 停止扫描动画
     */
    private fun stopSearchAnimal() {
        // The empty-state view appears only when no rows exist; the progress view is hidden and
        // the refresh button shown.
        mScanning = false
        binding.findDeviceEmptyLayout.llFindNoDevice.visibility =
            if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        binding.rpvAddSubDevice.visibility = View.GONE
        binding.tvRefresh.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the scan so callbacks do not outlive the activity.
        cancelScan()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_add_linkage_sub_device
    }

    override fun createPresenter(): FindBleDevicePresenter {
        return FindBleDevicePresenter()
    }

    /**
     * 设置设备信息
     */
    override fun setBleDeviceInfo(bean: BleDeviceBean?, device: ScanResult) {
        // A null bean is ignored; only the first row whose scan address matches is updated.
        if (bean != null) {
            mAdapter.data.forEachIndexed { index, bleItemBean ->
                if (bleItemBean.searchResult?.device?.address == device.device.address) {
                    bleItemBean.photoUrl = bean.photoUrl
                    bleItemBean.bleDeviceBean = bean
                    // Scanned rows usually have no stored device, so the manager update and event
                    // happen only for rows that do.
                    if (bleItemBean.appbleDvice != null) {
                        bleItemBean.appbleDvice?.proDuctName = bean.name
                        AppBleDevicesManager.getInstance().updateDevice(bleItemBean.appbleDvice!!)
                        EventBus.getDefault().post(DeviceChangeEvent())
                    }
                    mAdapter.notifyItemChanged(index)
                    // Because forEachIndexed is inline, this returns from setBleDeviceInfo itself
                    // and stops the loop.
                    return
                }
            }
        }
    }

    /**
     * Left empty; this screen does nothing with the refresh callback.
     */
    override fun refresh(data: AuthorizationBean?, pid: BleItemBean, position: Int) {
    }

    companion object {
        /**
         * The device is read back with getSerializableExtra, so it must travel as a Serializable
         * extra; groupId becomes mGroupId.
         */
        fun start(context: Context, device: AppBleDevice?, groupId: Int) {
            val intent = Intent(context, AddLinkageSubDeviceActivity::class.java)
            intent.putExtra("extra_app_ble_device", device)
            intent.putExtra("extra_groupId", groupId)
            context.startActivity(intent)
        }
    }
}
