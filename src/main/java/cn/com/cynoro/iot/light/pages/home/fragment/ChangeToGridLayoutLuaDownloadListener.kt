package cn.com.cynoro.iot.light.pages.home.fragment

import android.view.View

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.manager.PanelUpdateHelper
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.DialogHelper
import cn.com.cynoro.iot.light.utils.ToastUtils

class ChangeToGridLayoutLuaDownloadListener internal constructor(
    private val deviceFragment: DeviceFragment,
    private val item: AppBleDevice,
    private val view: View,
    private val position: Int
) : PanelUpdateHelper.OnLuaDownloadListener {
    private var switched = false

    /**
     * On success, switching waits for the GPS/BLE permission callback. The loading dialog closes
     * right after the check starts, whether or not that callback has run. The helper keeps this
     * listener and may report the script more than once (its bundled copy, then the download),
     * so a tap switches only at the first report.
     */
    override fun onSuccess() {
        if (switched) return
        switched = true
        deviceFragment.checkGpsBlePermission(object :
            DeviceFragment.ClickCallBack {
            override fun clickBack() {
                deviceFragment.mCallBack = null
                deviceFragment.switchDevice(item, view, position)
            }
        })
        DialogHelper.dismissLoadingDialog()
    }

    override fun onFail() {
        // On failure, the dialog closes before the centred error toast appears.
        DialogHelper.dismissLoadingDialog()
        ToastUtils.showCenterLong(deviceFragment.getString(R.string.str_device_control_fail))
    }
}
