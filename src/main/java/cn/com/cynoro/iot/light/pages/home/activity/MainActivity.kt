/*
 * Hosts the app's home screen: three tab fragments (device panel, scenes, about) share one
 * container, and a bottom bar switches between them. At startup it runs SDK init, selects the
 * first tab, loads the list of devices allowed to be added, batch-authenticates devices that are
 * not yet authenticated, and uploads logs. As a BLE IOTA callback it receives device
 * notifications, decodes them through LuaManager with the device's productId, and posts the result
 * on EventBus. The fragment fields are looked up again by tag on every tab switch, and the
 * callback registered in initView must be removed with the same TAG in onDestroy.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.bean.DeviceIdentifierBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.databinding.ActivityMainBinding
import cn.com.cynoro.iot.light.event.DeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.manager.getJsonByRawFile
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.fragment.AboutFragment
import cn.com.cynoro.iot.light.pages.home.fragment.PanelFragment
import cn.com.cynoro.iot.light.pages.home.fragment.SceneFragment
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.formatDate
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.networkconfig.utils.BluetoothLog
import cn.com.cynoro.tracker.AutoTracker
import cn.com.cynoro.tracker.LogUploadCallback
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle4.android.ActivityEvent
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.nordicsemi.android.mesh.MeshManagerApi
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity<ActivityMainBinding>(), IOTACallback {
    private var mPanelFragment: PanelFragment? = null
    private var mSceneFragment: SceneFragment? = null
    private var mAboutFragment: AboutFragment? = null
    /**
     * Used as the key when this activity adds and removes itself as an IOTA callback, so both
     * calls must pass the same value.
     */
    val TAG = javaClass.name

    /**
     * 上次检查返回键的时间
     */
    var lastCheckBackTime: Long = 0

    /**
     * Fragment tags used with findFragmentByTag, so fragments the FragmentManager keeps or
     * restores are reused instead of being added a second time.
     */
    private val TAG_HOME = "home"
    private val TAG_ABOUT = "about"
    private val TAG_SCENE = "scene"

    override fun initView() {
        binding.layoutMainBottom.tvHomeTab.setOnClickListener { selectTabIndex(0) }
        binding.layoutMainBottom.tvSceneTab.setOnClickListener { selectTabIndex(1) }
        binding.layoutMainBottom.tvMineTab.setOnClickListener { selectTabIndex(2) }

        TKDoubleTapHelper.click(binding.layoutMainBottom.ivAddDevice, 1) {
            changeThem()
            val i = Intent(this@MainActivity, FindBleDeviceActivity::class.java)
            startActivity(i)
        }

        // From here on, onNotify receives BLE notifications until onDestroy unregisters this
        // activity.
        BleManager.getInstance.addIOTACallback(TAG, this)
    }

    /**
     * Does nothing until the panel fragment exists, which first happens when selectTabIndex runs
     * during initData.
     */
    override fun onChangAppThem() {
        if (mPanelFragment != null) {
            initStatusBar()
            mPanelFragment?.setThemTips()
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
    }

    override fun onResume() {
        super.onResume()
        initStatusBar()
    }

    override fun initData() {
        super.initData()
        initTask()
    }


    /**
     * SDK init runs before anything else here. Selecting tab 0 creates all three fragments. The
     * three calls after it start asynchronous work and do not wait for each other.
     */
    private fun initTask() {
        BaseApplication.getInstance()!!.initSdk()
        selectTabIndex(0)
        getAllowAddDevices()
        setDeviceBatchAuthentication()
        uploadULogData()
    }

    /**
     * Without write-storage permission the upload is skipped entirely, and the stored upload date
     * is left unchanged.
     */
    private fun uploadULogData() {
        if (ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) return

        val context = this@MainActivity
        val lastUploadDate: String = TPUtils.get(context, "log_upload_date", "")
        val currentDate = formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
        AutoTracker.defaultApiUpload(
            context, ConfigUtil.getUploadLogUrl(), object :
                LogUploadCallback {
                // Only a complete upload records today's date as yyyy-MM-dd under log_upload_date.
                override fun uploadedComplete(files: List<File>) {
                    val currentDate = formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                    TPUtils.put(this@MainActivity, "log_upload_date", currentDate)
                }

                // A partial upload is only logged, so log_upload_date keeps its previous value.
                override fun uploadedNotComplete(allFiles: Array<out File>, files: List<File>) {
                    DebugLog.d(TAG, "uploadedNotComplete: 日志未全部上传成功")
                }

            })
    }


    //执行批量鉴权接口
    private fun setDeviceBatchAuthentication() {
        lifecycleScope.launch {
            val realDeviceListNoAuthentication =
                AppBleDevicesManager.getInstance().realDeviceListNoAuthentication
            // Sends no request when the list is null or empty. The request is bound to
            // ActivityEvent.DESTROY, so the subscription ends when the activity is destroyed.
            if (!realDeviceListNoAuthentication.isNullOrEmpty()) {
                val deviceMap: MutableMap<String, Any> = mutableMapOf()
                for (dev: AppBleDevice in realDeviceListNoAuthentication) {
                    // The key is the MAC with colons removed and lowercased, for example
                    // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff". The value is productId, or ""
                    // when it is null. Two devices that normalize to the same key leave only the
                    // last one's productId.
                    deviceMap[dev.macAddress!!.replace(":", "").lowercase()] =
                        dev.productId ?: ""
                }
                // 调用批量鉴权接口，传递 MAC 地址和对应的 productId
                CynoroNetClient.createApi("", ConfigUtil.getBaseIot(), ApiService::class.java)
                    .bleBatchActive(deviceMap)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .compose(RxTransformer.switchSchedulers())
                    .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {
                        override fun onError(errorMsg: String) {
                            DebugLog.d(TAG, "onError: $errorMsg")
                        }

                        override fun onSuccess(t: BaseResponse<Any>?) {
                            DebugLog.d(TAG, "onSuccess: ")
                            // 处理接口响应，更新设备鉴权状态
                            lifecycleScope.launch {
                                t?.let {
                                    // t.data 的 JSON 键为鉴权成功设备的 MAC 地址
                                    val data = t.data
                                    // Each key of the response data's JSON is treated as an
                                    // authenticated MAC. It is matched against the same normalized
                                    // form used when building the request, for example key
                                    // "aabbccddeeff" matches device "AA:BB:CC:DD:EE:FF". Keys that
                                    // match no device are ignored. If data.toString() is not valid
                                    // JSON object text, the JSONException is logged and no device
                                    // is marked.
                                    if (data != null) {
                                        try {
                                            // 将响应的data解析为JSON对象
                                            val jsonData = JSONObject(t.data.toString())
                                            // 获取返回的mac地址
                                            val keys = jsonData.keys()
                                            while (keys.hasNext()) {
                                                val key = keys.next()
                                                val responseMac = key

                                                // 查找本地设备列表中对应的设备并更新鉴权状态
                                                val authenticatedDevice =
                                                    realDeviceListNoAuthentication.firstOrNull {
                                                        it.macAddress!!.replace(":", "")
                                                            .lowercase() == responseMac
                                                    }
                                                // Only devices in the list read at the start of this
                                                // call are changed. Nothing is retried or
                                                // re-requested for devices the server did not
                                                // return.
                                                authenticatedDevice?.hasAuthentication = true
                                            }

                                        } catch (e: JSONException) {
                                            // 处理JSON解析异常
                                            DebugLog.d(TAG, "JSON解析异常", e)
                                        } catch (e: Exception) {
                                            // Any other failure while processing is logged the
                                            // same way and the remaining keys are skipped.
                                            DebugLog.d(TAG, "处理响应时发生异常", e)
                                        }
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Builds a fallback list before the request: the JSON last saved under
     * json_filter_device_list, or, when that is missing or empty, JSON read from the raw resource
     * via getJsonByRawFile. Both callbacks then use the same fallback.
     */
    private fun getAllowAddDevices() {
        val defaultJsonList: String? = SPUtils.getString("json_filter_device_list", "")
        val filterDevices = if (defaultJsonList.isNullOrEmpty()) {
            getJsonByRawFile(this)
        } else {
            defaultJsonList
        }
        CynoroNetClient.createApi(
            ConfigUtil.baseIotMicroservices,
            ConfigUtil.baseIotMicroservices, ApiService::class.java
        )
            .listByIdentifier()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<List<DeviceIdentifierBean>>?>() {
                override fun onError(errorMsg: String) {
                    ULog.d(TAG, "getAllowAddDevices onError: $errorMsg")
                    // On network failure the fallback JSON is parsed and used instead of server
                    // data.
                    saveFilterDeviceList(null, filterDevices)
                }

                override fun onSuccess(t: BaseResponse<List<DeviceIdentifierBean>>?) {
                    ULog.d(TAG, "getAllowAddDevices onSuccess: $t")
                    // A response with null data also falls back to the saved or bundled JSON.
                    saveFilterDeviceList(t?.data, filterDevices)
                }
            })

    }

    /**
     * Server data, when present, replaces the filter list. Otherwise the fallback JSON is parsed
     * into DeviceIdentifierBean objects. Either way the resulting list is written back to SPUtils,
     * so the next launch starts from the latest list.
     */
    private fun saveFilterDeviceList(data: List<DeviceIdentifierBean>?, filterDevices: String?) {
        if (data != null) MyApplication.getInstance().setFilterDeviceList(data) else {
            MyApplication.getInstance().setFilterDeviceList(
                GsonUtils.getArrayList(
                    filterDevices,
                    object : TypeToken<List<DeviceIdentifierBean>>() {}.type
                )
            )
        }
        SPUtils.putString(
            "json_filter_device_list",
            GsonUtils.formatString(MyApplication.getInstance().filterDeviceList)
        )
    }

    /**
     * Clears all selection states so that, after selectTabIndex, only one tab is selected, which
     * getCurrentTabIndex relies on.
     */
    private fun unSelectAllTabs() {
        binding.layoutMainBottom.tvHomeTab.setSelected(false)
        binding.layoutMainBottom.tvSceneTab.setSelected(false)
        binding.layoutMainBottom.tvMineTab.setSelected(false)
    }

    /**
     * Re-reads the fragments by tag, creates any that are missing, and hides all of them in one
     * transaction. Afterwards all three fields are non-null, which the !! calls in selectTabIndex
     * depend on.
     */
    private fun hideAllFragments() {
        mPanelFragment = supportFragmentManager.findFragmentByTag(TAG_HOME) as? PanelFragment
        mSceneFragment = supportFragmentManager.findFragmentByTag(TAG_SCENE) as? SceneFragment
        mAboutFragment = supportFragmentManager.findFragmentByTag(TAG_ABOUT) as? AboutFragment

        val trans = supportFragmentManager.beginTransaction()

        if (mPanelFragment == null) {
            mPanelFragment = PanelFragment()
            trans.add(R.id.fl_main_content, mPanelFragment!!, TAG_HOME)
        }
        if (mSceneFragment == null) {
            mSceneFragment = SceneFragment()
            trans.add(R.id.fl_main_content, mSceneFragment!!, TAG_SCENE)
        }

        if (mAboutFragment == null) {
            mAboutFragment = AboutFragment()
            trans.add(R.id.fl_main_content, mAboutFragment!!, TAG_ABOUT)
        }

        trans
            .hide(mPanelFragment!!).hide(mAboutFragment!!)
            .hide(mSceneFragment!!)
            .hide(mPanelFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * Order matters. Tabs are unselected and fragments created and hidden first, then the chosen
     * fragment is shown in a second transaction and told it is visible. An index outside 0..2
     * leaves every tab unselected and every fragment hidden.
     */
    private fun selectTabIndex(index: Int) {
        changeThem()
        unSelectAllTabs()
        hideAllFragments()
        if (index == 0) {
            binding.layoutMainBottom.tvHomeTab.setSelected(true)
            val trans = supportFragmentManager.beginTransaction()
            trans.show(mPanelFragment!!).commitAllowingStateLoss()
            // An exception thrown by the panel's onVisible is caught and discarded, so the tab
            // still switches.
            try {
                mPanelFragment?.onVisible()
            } catch (e: Exception) {

            }
        } else if (index == 1) {
            binding.layoutMainBottom.tvSceneTab.setSelected(true)
            val trans = supportFragmentManager.beginTransaction()
            trans.show(mSceneFragment!!).commitAllowingStateLoss()
            mSceneFragment?.onVisible()
        } else if (index == 2) {
            binding.layoutMainBottom.tvMineTab.setSelected(true)
            val trans = supportFragmentManager.beginTransaction()
            trans.show(mAboutFragment!!).commitAllowingStateLoss()
            mAboutFragment?.onVisible()
        }

    }

    /**
     * Derives the index from which tab view is selected, using the same numbering as
     * selectTabIndex. Returns -1 while the activity is finishing or when no tab is selected.
     */
    fun getCurrentTabIndex(): Int {
        if (isFinishing) return -1
        return if (binding.layoutMainBottom.tvHomeTab.isSelected) {
            0
        } else if (binding.layoutMainBottom.tvSceneTab.isSelected) {
            1
        } else if (binding.layoutMainBottom.tvMineTab.isSelected) {
            2
        } else {
            -1
        }
    }

    /**
     * Notifications on the mesh proxy service are ignored. For other services, the device is found
     * by exact string match on macAddress, without the colon and case normalization used for batch
     * authentication. An unknown device or a null productId results only in a log line.
     */
    override fun onNotify(mac: String, service: UUID, character: UUID, value: ByteArray) {
        if (service != MeshManagerApi.MESH_PROXY_UUID) {
            lifecycleScope.launch {
                val device =
                    AppBleDevicesManager.getInstance().getDeviceList().firstOrNull { it.macAddress == mac }
                ULog.d(
                    TAG,
                    "onNotify->productId:${device?.productId},value:${
                        HexUtils.byte2hex(value)
                    }"
                )
                if (device != null) {
                    device.productId?.let {
                        withContext(Dispatchers.Main) {
                            // Decoding runs on the main thread with LuaConstant.bleReceive and the
                            // device's productId. Only a non-empty result is posted as a
                            // DeviceAttrInfoChangedEvent for that MAC.
                            val controlData =
                                LuaManager.getInstance().controlString(LuaConstant.bleReceive, value, it)
                            if (!controlData.isNullOrEmpty()) {
                                DebugLog.d(
                                    TAG,
                                    "onNotify->productId:${device.productId},parse data: $controlData"
                                )
                                EventBus.getDefault().post(DeviceAttrInfoChangedEvent(mac, controlData))
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Connection changes are not acted on in this activity.
     */
    override fun onConnect(mac: String) {

    }

    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {

    }

    override fun onBackPressed() {
        // Exits only on a second press within 2000 ms. For example, a press at 10000 shows the
        // toast and stores 10000. A press at 11500 differs by 1500, so it exits. A press at 12500
        // instead differs by 2500, so it shows the toast again and stores 12500.
        if (System.currentTimeMillis() - lastCheckBackTime > 2000) {
            ToastUtils.showShort(this.getString(R.string.back_exit_app_tips))
            lastCheckBackTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_main

    /**
     * A new intent only refreshes the status bar, and its contents are not read.
     */
    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initStatusBar()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the same TAG used in initView, so onNotify no longer reaches a
        // destroyed activity.
        BleManager.getInstance.removeIOTACallback(TAG, this)
        BluetoothLog.e("MainActivity onDestroy>>>>>>>>>>>>>>>>")
    }

}
