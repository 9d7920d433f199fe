/*
 * Scans a product QR code with the camera and turns a valid scan into a new virtual device shown
 * on the main screen. initView() builds the scan config and asks for camera permission, and
 * onResume() resets the busy flag and starts the camera through onScan(). Each analysed frame goes
 * to onScanQRCodeSuccess(), which parses JSON carrying a productId and queries the product info
 * from the server. On success, scanAddDevice() reuses or creates the device, returns to
 * MainActivity and posts events through EventBus. isHandlingScan is shared between the camera
 * callback and the network callbacks so that only one scan is processed at a time.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseActivity
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.databinding.ActivityScanBinding
import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.event.NewAddDeviceListEvent
import cn.com.cynoro.iot.light.manager.ScanQRInfoManager
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.BleDeviceBean
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.isNightNow
import cn.com.cynoro.iot.light.utils.hasPermission
import cn.com.cynoro.iot.light.widget.core.camera.CameraManager
import cn.com.cynoro.iot.light.widget.core.model.MNScanConfig
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.permission.RxPermissions
import cn.com.cynoro.tool.utils.DialogUtils
import androidx.lifecycle.Lifecycle
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ScanActivity : BaseActivity<ActivityScanBinding>() {

    private val TAG = javaClass.name

    private val permission: RxPermissions by lazy { RxPermissions(this) }
    private lateinit var cameraManager: CameraManager
    private lateinit var mScanConfig: MNScanConfig

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ScanActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_scan
    }

    var mProductId: String? = null
    var mProductDeviceBean: BleDeviceBean? = null

    /**
     * Set when a server query starts so later frames are ignored; it is cleared only by a failed
     * query or by onResume().
     */
    private var isHandlingScan = false

    override fun initView() {
        val builder = MNScanConfig.Builder()

        builder.isShowPhotoAlbum(true)
        builder.setScanHintText(getString(R.string.scan_desc))
        builder.setScanHintTextColor("#FFFFFFFF")
        builder.isShowVibrate(false)
        builder.isShowBeep(false)
        builder.setScanHintTextSize(13)
        builder.setScanColor("#60ae2e")
        builder.setLaserStyle(MNScanConfig.LaserStyle.Line)
        builder.setBgColor("#33FFFFFF")
        builder.setFullScreenScan(false)
        // Configures how detected result points are drawn; the numbers are passed straight to the
        // scan library.
        builder.setResultPointConfigs(36, 12, 3, "#FFFFFFFF", "#CC22CE6B")
        // The scan frame takes 0.7 of the available size rather than the full screen, which
        // matches setFullScreenScan(false).
        builder.setScanFrameSizeScale(0.7f)
        mScanConfig = builder.builder()

        binding.viewfinderView.setScanConfig(mScanConfig)

        //标题栏皮肤
        if (isNightNow()) { //黑暗
            binding.qrTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_white))
            binding.qrTitleBar.setPrimaryColor(resources.getColor(R.color.pageBg))
            binding.qrTitleBar.setBackgroundColor(resources.getColor(R.color.black))
        } else {
            binding.qrTitleBar.setLeftDrawable(getDrawable(R.mipmap.ic_back_left_black))
            binding.qrTitleBar.setPrimaryColor(resources.getColor(R.color.colorNightBg))
            binding.qrTitleBar.setBackgroundColor(resources.getColor(R.color.colorDayBg))
        }
        //权限申请
        checkPicPermission()
    }

    /**
     * Camera starts only if the activity is already resumed; otherwise onResume() will call
     * onScan() itself, so starting here too would be redundant.
     */
    private fun checkPicPermission() {
        permission.request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted) {
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) onScan()
                } else {
                    permissionDenied()
                }
            }
    }

    private var showPermissionDeniedDialog: Dialog? = null

    /**
     * 摄像头权限申请失败提示
     */
    private fun permissionDenied() {
        // Keeps the dialog reference so the settings button can dismiss it before leaving for the
        // app details page.
        showPermissionDeniedDialog = DialogUtils.showDialog(this,
            R.string.str_camera_permission_denied_title,
            R.string.str_camera_permission_denied_msg,
            R.string.str_refuse,
            R.string.str_setting,
            callBack = object : DialogUtils.Companion.CallBack {
                override fun leftClick() {
                    super.leftClick()
                    // Refusing leaves the screen, because scanning cannot work without the camera.
                    finish()
                }

                override fun rightClick() {
                    super.rightClick()
                    showPermissionDeniedDialog?.dismiss()
                    showPermissionDeniedDialog = null
                    AppUtils.gotoAppDetail(this@ScanActivity)
                }
            })
    }

    /**
     * Re-checks the permission on each call, since the user may have granted it in settings while
     * away, and shows the tips view instead of the preview when it is missing.
     */
    private fun onScan() {
        val hasCameraPermission = hasPermission(Manifest.permission.CAMERA)
        binding.llPermissionTips.visibility = if (hasCameraPermission) View.GONE else View.VISIBLE
        if (!hasCameraPermission) return
        cameraManager = CameraManager.getInstance(this, binding.previewView)
        cameraManager.run {
            setScanConfig(mScanConfig)
            // Runs for each analysed frame; only the first decoded barcode in the frame is used.
            setOnCameraAnalyserCallback { bitmap, result ->
                if (result.isNotEmpty()) {
                    onScanQRCodeSuccess(result[0].displayValue)
                } else {
                    ULog.e(TAG, "未扫描到结果...")
                }
            }
        }
        startCamera()
    }

    private fun startCamera() {
        cameraManager.startCamera()
    }

    private fun onScanQRCodeSuccess(result: String?) {
        DebugLog.d(TAG, "扫描结果" + (result ?: ""))

        // Empty results and frames arriving while a query is running are dropped; any parse
        // failure, such as non-JSON text, is caught below and only logged.
        if (!result.isNullOrEmpty() && !isHandlingScan) {
            try {
                val productJson = JSONObject(result)
                if (productJson.has("productId")) {
                    mProductId = productJson.getString("productId")
                    if (mProductId!!.isNotEmpty()) {
                        // Caches the full scanned JSON under its product id so other code can read
                        // the QR details later.
                        ScanQRInfoManager.put(mProductId!!, productJson)

                        val params = mutableMapOf<String, Any>()
                        params["productId"] = mProductId!!
                        // Set before subscribing so frames decoded during the request cannot start
                        // a second query for the same code.
                        isHandlingScan = true
                        CynoroNetClient.createApi("", ConfigUtil.getBaseIot(), ApiService::class.java)
                            .bleQueryProductInfo(params)
                            .compose(RxTransformer.switchSchedulers())
                            .subscribe(object : CustomCommonObserver<BaseResponse<BleDeviceBean>>() {
                                override fun onError(errorMsg: String?) {
                                    DebugLog.d(TAG, "onError: ")
                                    isHandlingScan = false
                                }

                                override fun onSuccess(t: BaseResponse<BleDeviceBean>?) {
                                    DebugLog.d(TAG, "onSuccess: ")
                                    // The response data may be null; scanAddDevice() then falls
                                    // back to an empty device name and null product fields.
                                    mProductDeviceBean = t?.data

                                    scanAddDevice()
                                }
                            })
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun scanAddDevice() {
        // An existing virtual device for this product is reused, so scanning the same code twice
        // does not add a second device.
        var newDevice = AppBleDevicesManager.getInstance().getVirtualDevice(mProductId!!)

        if (newDevice == null) {
            val deviceName = mProductDeviceBean?.name ?: ""
            // Uses the current time as the id and builds the name from the product name plus the
            // "_vde" suffix, so a product named "Lamp" becomes "Lamp_vde" and a missing name gives
            // "_vde".
            newDevice = AppBleDevice(
                System.currentTimeMillis().toString(), "",
                "${deviceName}_vde",
                DeviceStatus.Online.getStatus(), System.currentTimeMillis().toString(),
                mProductId, mProductDeviceBean?.name, mProductDeviceBean?.photoUrl, "", 1
            )
            newDevice.switchOn = true
            newDevice.switchOn = true
            newDevice.productDeviceType = mProductDeviceBean?.deviceType
            newDevice.category = mProductDeviceBean?.uniqueId
            AppBleDevicesManager.getInstance().addDevice(newDevice)
            // Notifies listeners that the device list changed; this only happens when a device was
            // actually created.
            EventBus.getDefault().post(DeviceChangeEvent())
        }

        val deviceList = ArrayList<AppBleDevice>()
        deviceList.add(newDevice)
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP, if MainActivity is already in the task, this activity and any others
        // above it are finished and MainActivity comes back to the top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

        // Posted after startActivity(), so MainActivity receives the one-item list of the scanned
        // device, whether it was new or reused.
        EventBus.getDefault().post(NewAddDeviceListEvent(deviceList))
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen (for example from settings or MainActivity) re-enables scanning
        // and restarts the camera.
        isHandlingScan = false
        onScan()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
