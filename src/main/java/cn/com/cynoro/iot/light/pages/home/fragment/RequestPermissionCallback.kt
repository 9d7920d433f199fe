/*
 * Receives the outcome of a permission request for DeviceFragment as an RxJava Consumer<Boolean>.
 * On a grant it either closes the fragment's permission dialog and fires its callback, or shows
 * the permission dialog again and posts NotSearcherBlePermissionEvent. On a denial with enabled
 * set, it shows a dialog that leads to the app's details page, and that dialog is kept on the
 * fragment.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.event.NotSearcherBlePermissionEvent
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.networkconfig.manager.BleManager

import io.reactivex.rxjava3.functions.Consumer

import org.greenrobot.eventbus.EventBus

class RequestPermissionCallback(
    private val enabled: Boolean,
    private val deviceFragment: DeviceFragment
) : Consumer<Boolean> {

    override fun accept(t: Boolean) {
        // t is true when permission was granted.
        if (t) {
            //表示同意授权
            if (enabled && BleManager.getInstance.isBluetoothOpened()) {
                // This path needs both enabled and Bluetooth switched on. Otherwise the permission
                // dialog is shown again.
                deviceFragment.mCallBack?.clickBack()
                // 关闭
                deviceFragment.mBlePermissionDialog?.dismiss()
            } else {
                deviceFragment.showPermissionDialog(enabled)
                EventBus.getDefault().post(NotSearcherBlePermissionEvent())
            }
        } else {
            //表示拒绝授权
            if (enabled) {
                // If enabled is false, a denial does nothing. The dialog is created once and
                // reused on later denials.
                if (deviceFragment.mGpsOpenDialog == null)
                    deviceFragment.mGpsOpenDialog = CommonCenterDialog(deviceFragment.requireContext())
                // Back press and outside touches cannot close it, so only its buttons can.
                deviceFragment.mGpsOpenDialog?.setCancelable(false)
                deviceFragment.mGpsOpenDialog?.setCanceledOnTouchOutside(false)
                deviceFragment.mGpsOpenDialog!!
                    .setDialogTitle(deviceFragment.getString(R.string.str_gps_open_dialog_title))
                    .setMessage(deviceFragment.getString(R.string.str_gps_open_dialog_msg))
                    .setLeftBtn(R.string.str_cancel, object : CommonCenterDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            dialog.dismiss()
                        }
                    })
                    .setRightBtn(R.string.str_confirm, object : CommonCenterDialog.OnDialogBtnClickListener {
                        override fun onBtnClick(dialog: Dialog, view: View?) {
                            dialog.dismiss()
                            AppUtils.gotoAppDetail(deviceFragment.requireContext())
                        }
                    })
                // Show it only if it is not already visible.
                if (deviceFragment.mGpsOpenDialog?.isShowing == false)
                    deviceFragment.mGpsOpenDialog?.show()
            }
        }
    }
}
