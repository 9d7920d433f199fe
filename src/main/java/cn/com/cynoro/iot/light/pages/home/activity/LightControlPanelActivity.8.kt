package cn.com.cynoro.iot.light.pages.home.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.eventbus.BindEventBus
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.pages.home.dialog.BlePermissionDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.endImage
import cn.com.cynoro.iot.light.widget.dialog.ControllerDeviceFailDialog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.tool.utils.DensityUtils
import com.just.agentweb.AgentWebUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@BindEventBus
class LightControlPanelActivity : BaseWebViewActivity(), IOTACallback {


    private var mBlePermissionDialog: BlePermissionDialog? = null
    private var hasShowGroupDeviceOffline = false
    private lateinit var requestBluetoothConnect: ActivityResultLauncher<String>
    private lateinit var blePermissionForResult: ActivityResultLauncher<Intent>
    private var mLocationManager: LocationManager? = null

    private fun showPermissionDialog(isLocationOpen: Boolean) {
        // One dialog is reused for the activity's life.
        if (mBlePermissionDialog == null) {
            mBlePermissionDialog = BlePermissionDialog(this)
        }
        // Returns while shown, so the listeners and states of the visible dialog are not replaced.
        if (mBlePermissionDialog?.isShowing == true) {
            return
        }
        mBlePermissionDialog?.apply {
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
                        // On API 31 (S) and above, ACTION_REQUEST_ENABLE needs BLUETOOTH_CONNECT,
                        // so the runtime permission is requested first when missing.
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

    private fun checkShowTips(): Boolean {
        //检查gps定位权限
        var isLocationOpen = true
        // Below API 30 (R) location counts as open without asking LocationManager. The result
        // feeds only the return value, never the banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isLocationOpen = mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
        // The banner has one priority order: Bluetooth off, then offline group members (once
        // already flagged), otherwise hidden.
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
            // ivRight is shared by all banner states, so each state sets its own icon size: arrow
            // 11x10 dp here, close icon 14x14 dp for offline devices.
            binding?.layoutNotBleGpsPermissionTips?.ivRight?.layoutParams?.apply {
                width = DensityUtils.dp2px(11f)
                height = DensityUtils.dp2px(10f)
            }

            // Copied to a local so the null check can smart-cast the property.
            val navigationColor = navigationColor
            // The tips container is shown only when a navigation color exists.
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

    /**
     * Reads the adapter state from BleManager on every call, so the dialog and banner always use
     * the current value.
     */
    private fun isBluetoothOpened(): Boolean {
        return BleManager.getInstance.isBluetoothOpened
    }

    private fun setCurrentOfflineDevice() {
        lifecycleScope.launch {
            // Only non-mesh groups get the offline count. The group is judged by its first
            // sub-device, and an empty group gives null for that check.
            if (!AppBleDevice.isGroupDevice(mDevice?.deviceType)) return@launch
            val subDevice = AppGroupDeviceManager.getGroupDeviceListByGroupId(mDevice?.groupId!!).firstOrNull()
            if (AppBleDevice.isMeshDevice(subDevice?.deviceType)) {
                return@launch
            }
            // Counts offline members of mGroupDeviceList, e.g. 1 of 3 offline gives a count of 1
            // in the message.
            var offlineDeviceCount = 0
            for (device in mGroupDeviceList) {
                if (device.onLineState == DeviceStatus.Offline.getStatus()) {
                    offlineDeviceCount++
                }
            }
            if (offlineDeviceCount > 0) {
                // Remembered so later checkShowTips calls recompute the offline banner instead of
                // hiding it.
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
                this@LightControlPanelActivity.endImage(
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
     * Red "disconnected" banner with a "connect" action. It uses the same views and colors as the
     * Bluetooth-off banner.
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
     * The runtime class's full name, so subclasses log under their own name.
     */
    private val TAG = this::class.java.name
    private var mDevice: AppBleDevice? = null
    private var mGroupDeviceList = listOf<AppBleDevice>()

    private fun isStandardBleDevice(): Boolean {
        // A null device never counts as standard BLE. Type 1 is the only standard value checked.
        return if (mDevice == null) false else mDevice?.deviceBleType == 1
    }

    private var meshCtrlTipsTask: Runnable? = null

    //检测当前是否有设备发送失败
    private suspend fun setMeshTimeoutTask() {
        meshCtrlTipsTask?.let {
            MyApplication.getInstance().mainHandler.removeCallbacks(it)
            meshCtrlTipsTask = null
            mDevice!!.ctrlDeviceFlag = 0
        }
        if (mDevice != null) {
            // A new check is armed only when the flag is not 2. A tip that was shown with no check
            // pending stays shown until the flag is cleared.
            if (mDevice!!.ctrlDeviceFlag != 2) {
                mDevice!!.ctrlDeviceFlag = 0
                meshCtrlTipsTask = Runnable {
                    // If the flag is no longer 0 when the check fires, a reply changed it in time
                    // and nothing is shown.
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

    private fun showMeshCtrlTips(context: Context, mDevice: AppBleDevice) {
        ULog.d(TAG, "showMeshCtrlTips ctrlDeviceFlag:${mDevice.ctrlDeviceFlag}")
        // Marks the tip as shown before the dialog and offline event go out, so a later timeout
        // check sees 2 and does not repeat them.
        mDevice.ctrlDeviceFlag = 2
        ControllerDeviceFailDialog(context).show()
        EventBus.getDefault().post(DeviceOffLineEvent(mDevice))
    }
}
