/*
 * Reacts to a permission-request result for the light control panel. On a grant it either
 * dismisses the Bluetooth permission dialog or has the activity show its permission dialog. On a
 * refusal with the flag set, it builds or reuses a non-cancelable GPS dialog whose confirm button
 * leads to AppUtils.gotoAppDetail.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

import io.reactivex.rxjava3.functions.Consumer

internal class GpsBlePermissionConsumer constructor(
    private val enabled: Boolean,
    private val activity: LightControlPanelActivity
) :
    Consumer<Boolean> {

    override fun accept(granted: Boolean) {
        if (granted!!) {
            // The dialog is dismissed only when the flag is set and Bluetooth is on. Every other
            // granted case goes to showPermissionDialog.
            if (enabled && activity.isBluetoothOpened()) {
                activity.mBlePermissionDialog?.dismiss()
            } else {
                activity.showPermissionDialog(enabled)
            }
        } else {
            if (enabled) {
                // The dialog is created once and then reused from the activity field.
                if (activity.mGpsOpenDialog == null) {
                    activity.mGpsOpenDialog = CommonCenterDialog(activity)
                }
                activity.mGpsOpenDialog?.setCancelable(false)
                activity.mGpsOpenDialog?.setCanceledOnTouchOutside(false)
                activity.mGpsOpenDialog!!.setDialogTitle(activity.getString(R.string.str_gps_open_dialog_title))
                    .setMessage(activity.getString(R.string.str_gps_open_dialog_msg))
                    .setLeftBtn(R.string.str_cancel, LightControlPanelGpsOpenCancelListener())
                    .setRightBtn(R.string.str_confirm, LightControlPanelGpsOpenConfirmListener(activity))
                activity.mGpsOpenDialog?.show()
            }
        }
    }
}
