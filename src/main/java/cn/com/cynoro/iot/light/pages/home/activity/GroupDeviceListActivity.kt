/*
 * Shows the member devices of one device group in a two-column grid and keeps their rows current.
 * The group arrives as a serializable extra put by start and read back in initIntentData. initData
 * registers this screen as a BLE connection callback under TAG, sets up the grid and loads the
 * members off the main thread. Rows are then patched in place from EventBus events (group rename,
 * power attribute), BLE connect/disconnect callbacks and Bluetooth on/off broadcasts. The callback
 * is removed under the same TAG in onDestroy.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.broadcast.CommonBroadcastReceiver
import cn.com.cynoro.iot.light.broadcast.watcher.BleWatcher
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.databinding.ActivityGroupDeviceManagerBinding
import cn.com.cynoro.iot.light.event.DeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.event.DeviceGroupChangeEvent
import cn.com.cynoro.iot.light.event.DeviceGroupStatusChangeEvent
import cn.com.cynoro.iot.light.manager.LuaManager
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.pages.home.adapter.DeviceGridAdapter
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.TKDoubleTapHelper
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.tool.utils.DensityUtils
import cn.com.cynoro.tool.widget.GridSpaceItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@BindEventBus
class GroupDeviceListActivity : BaseActivity<ActivityGroupDeviceManagerBinding>(), IOTACallback {
    /**
     * Key for both addIOTACallback and removeIOTCallback, so the two calls must keep using this
     * same value.
     */
    private val TAG = javaClass.name

    /**
     * Group being shown; its groupId and productId are force-unwrapped later, so a missing extra
     * ends in a NullPointerException rather than an empty screen.
     */
    private var mAppBleDevice: AppBleDevice? = null
    private var mAdapter: DeviceGridAdapter? = null
    override fun initIntentData() {
        // The nullable cast yields null, not an exception, when the extra is absent.
        mAppBleDevice = intent.getSerializableExtra("extra_app_ble_device") as AppBleDevice?
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_device_manager
    }

    override fun initData() {
        super.initData()
        BleManager.getInstance.addIOTACallback(TAG, this)
        mAdapter = DeviceGridAdapter().apply {
            this.setNoShowSwitch(true)
        }
        binding.rvList.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        binding.rvList.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        // Two columns with 15 dp gaps both ways; the column count here must match the span count
        // of 2 set on the layout manager.
        val itemDecoration = GridSpaceItemDecoration(2, DensityUtils.dp2px(15f), DensityUtils.dp2px(15f))
        binding.rvList.addItemDecoration(itemDecoration)
        binding.rvList.adapter = mAdapter
        // The list loads asynchronously, so the grid stays empty until the coroutine in
        // setGroupDevice finishes.
        setGroupDevice()

        // The receiver is bound to this lifecycle, so it only reacts to Bluetooth adapter state
        // changes while the screen exists.
        CommonBroadcastReceiver().withFilter {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }.setBroadcastWatcher(BleWatcher().onStateOn {
            DebugLog.d(TAG, "initData onStateOn ")
            // Redraws every row 2000 ms after the adapter turns on, without changing any row data;
            // the off branch below does the same.
            MyApplication.instance.mainHandler.postDelayed({
                mAdapter?.notifyDataSetChanged()
            }, 2000)
        }.onStateOff {
            DebugLog.d(TAG, "initData onStateOff ")
            MyApplication.instance.mainHandler.postDelayed({
                mAdapter?.notifyDataSetChanged()
            }, 2000)
        }).bind(this, lifecycle)

    }

    private fun setGroupDevice() {
        // Called again after a rename event, so the title follows the group's current deviceName.
        binding.groupDeviceManagerTitleBar.setTitle(mAppBleDevice?.deviceName)
        lifecycleScope.launch {
            // Throws inside the coroutine if the group or its groupId is null; the result replaces
            // the whole adapter list on the main thread below.
            val list = AppGroupDeviceManager.getGroupDeviceListByGroupId(mAppBleDevice?.groupId!!)
            withContext(Dispatchers.Main) {
                mAdapter?.setList(list)
                mAdapter?.onAttachedToRecyclerView(binding.rvList)
            }
        }
    }

    override fun initView() {
        // Night mode uses a white back arrow on a black bar, day mode a black arrow on the day
        // background.
        if (isNightNow()) {
            binding.groupDeviceManagerTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.groupDeviceManagerTitleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.groupDeviceManagerTitleBar.setBackgroundColor(resources.getColor(R.color.black))
        } else {
            binding.groupDeviceManagerTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.groupDeviceManagerTitleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.groupDeviceManagerTitleBar.setBackgroundColor(resources.getColor(R.color.colorDayBg))
        }
        //右侧 更多
        val context = this
        val root = ContextCompat.getDrawable(context, R.mipmap.ic_dot_3)
        // The three-dot icon is tinted white for every skin except skin 1, which gets the night
        // background colour.
        val tint = ContextCompat.getColor(
            context,
            if (QDSkinManager.getCurrentSkin() != 1) R.color.white else R.color.colorNightBg
        )
        root?.setTint(tint)
        binding.groupDeviceManagerTitleBar.setRightDrawable(root)

        binding.groupDeviceManagerTitleBar.setOnRightIconClickListener {
            // Both navigation targets receive the same group object held by this screen.
            GroupDeviceSettingActivity.start(this, mAppBleDevice!!)
        }
        TKDoubleTapHelper.click(binding.llAllowAddDevice, 1L) {
            EditorGroupDeviceActivity.start(this, mAppBleDevice!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusInfoChanged(event: DeviceGroupChangeEvent) {
        // Delete events are ignored here; any other change copies the new name and reloads the
        // full member list.
        if (!event.isDeleteGroup) {
            mAppBleDevice?.deviceName = event.deviceGroup.deviceName
            setGroupDevice()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusInfoChanged(event: DeviceAttrInfoChangedEvent) {
        // Parsing and row updates are deferred to the main handler instead of running directly in
        // the subscriber call.
        BaseApplication.instance.mainHandler.post {
            try {
                // Accepts both wrapped and flat payloads: {"properties":{"power":1}} and
                // {"power":1} both give power 1. Payloads without a power key change nothing, and
                // malformed JSON is caught and printed.
                val jsonObject = if (JSONObject(event.data).has("properties")) {
                    JSONObject(event.data).getJSONObject("properties")
                } else {
                    JSONObject(event.data)
                }
                if (jsonObject.has("power")) {
                    val value = jsonObject.getInt("power")
                    // Leaves the posted block when no adapter exists yet.
                    val data = mAdapter?.data ?: return@post
                    // Every row whose mac matches is updated, not only the first; power 1 means on
                    // and any other value means off.
                    data.forEachIndexed { index, appBleDevice ->
                        if (appBleDevice.macAddress == event.mac) {
                            appBleDevice.switchOn = (value == 1)
                            MyApplication.instance.mainHandler.post {
                                mAdapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only rows with deviceType 0 whose macAddress equals the connected mac are handled; other
     * rows are left as they are.
     */
    override fun onConnect(mac: String) {
        DebugLog.d(TAG, "onConnect 连接设备: $mac")
        mAdapter?.data?.forEachIndexed { index, device ->
            if (device.deviceType == 0) {
                if (device.macAddress == mac && device.deviceType != 1) {
                    // Builds the getInitStatus command for the group's productId as a hex string,
                    // converts it to bytes and writes it to the device without waiting for a
                    // response.
                    val cmd = LuaManager.instance.sendNoParams(
                        LuaConstant.getInitStatus, mAppBleDevice?.productId!!
                    )
                    BleManager.getInstance.writeNoResp(
                        device.macAddress!!,
                        HexUtils.hex2Bytes(cmd)
                    )

                    // After the write, the row is marked online and redrawn, and a
                    // DeviceGroupStatusChangeEvent carrying the device mac is posted.
                    device.onLineState = DeviceStatus.Online.status
                    mAdapter?.notifyItemChanged(index)
                    EventBus.getDefault().post(
                        DeviceGroupStatusChangeEvent(
                            device.macAddress!!
                        )
                    )
                }
            }
        }
    }

    /**
     * Mirrors onConnect for the same deviceType 0 rows, but sends no command and marks the
     * matching row offline.
     */
    override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
        DebugLog.d(TAG, "onDisconnected 断开连接设备：$mac")

        mAdapter?.data?.forEachIndexed { index, device ->
            if (device.deviceType == 0) {
                if (device.macAddress == mac && device.deviceType != 1) {
                    device.onLineState = DeviceStatus.Offline.status
                    mAdapter?.notifyItemChanged(index)
                    EventBus.getDefault().post(
                        DeviceGroupStatusChangeEvent(
                            device.macAddress!!
                        )
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback registered in initData, using the same TAG.
        BleManager.getInstance.removeIOTCallback(TAG)
    }

    companion object {
        /**
         * Stores the group under the same extra key that initIntentData reads; the two keys must
         * stay identical.
         */
        fun start(context: Context, item: AppBleDevice) {
            val intent = Intent(context, GroupDeviceListActivity::class.java)
            intent.putExtra("extra_app_ble_device", item)
            context.startActivity(intent)
        }
    }


}
