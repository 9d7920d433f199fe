/*
 * Handles the result of a permission request for the BLE search screen. On grant, a true enabled
 * flag with Bluetooth open starts the search and shows rpv or the list. Otherwise the activity
 * shows its permission dialog. On denial with enabled true, a non-cancelable dialog offers cancel,
 * which finishes the activity, or confirm, which opens app settings and finishes. The dialog is
 * stored on the activity.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.view.View
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.networkconfig.manager.BleManager
import io.reactivex.rxjava3.functions.Consumer

class BlePermissionConsumer(private val enabled: Boolean,private val activity: FindBleDeviceActivity) : Consumer<Boolean>{
    override fun accept(t: Boolean) {
        if (t) {
            if (enabled && BleManager.getInstance.isBluetoothOpened()) {
                activity.realSearchDevice()
                // An empty list shows rpv and hides the no-device layout; a non-empty list only
                // hides rpv.
                if (activity.mDeviceListAdapter?.data?.isEmpty() == true) {
                    activity.binding.rpv.visibility = View.VISIBLE
                    activity.binding.findDeviceEmptyLayout.llFindNoDevice.visibility = View.GONE
                } else {
                    activity.binding.rpv.visibility = View.GONE
                }
                activity.mBlePermissionDialog?.dismiss()
            } else {
                // 开启定位权限
                activity.showPermissionDialog(enabled)
            }
        } else {
            // Denial while enabled is false does nothing.
            if (enabled) {
                // 跳转系统设置
                if (activity.mGpsOpenDialog == null) {
                    activity.mGpsOpenDialog = CommonCenterDialog(activity)

                }
                activity.mGpsOpenDialog?.setCancelable(false)
                activity.mGpsOpenDialog?.setCanceledOnTouchOutside(false)
                activity.mGpsOpenDialog!!.setDialogTitle(activity.getString(R.string.str_gps_open_dialog_title))
                    .setMessage(activity.getString(R.string.str_gps_open_dialog_msg))
                    .setLeftBtn(R.string.str_cancel, GpsOpenCancelListener(activity))
                    .setRightBtn(R.string.str_confirm, GpsOpenConfirmListener(activity))
                activity.mGpsOpenDialog?.show()
            }
        }
    }

}
