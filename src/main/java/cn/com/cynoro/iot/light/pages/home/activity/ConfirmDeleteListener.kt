/*
 * Runs the activity's deleteDevices when the dialog button is clicked, then posts an event and
 * dismisses mDialog.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.app.Dialog
import android.view.View
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.event.CheckLocalCacheEmpty
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import org.greenrobot.eventbus.EventBus

internal class ConfirmDeleteListener(private val activity: DeviceManagerActivity) : CommonCenterDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, view: View?) {
        activity.deleteDevices()
        // The device list is read only after deleteDevices has run, so the CheckLocalCacheEmpty
        // flag reflects what the deletion left.
        EventBus.getDefault().post(CheckLocalCacheEmpty(AppBleDevicesManager.getInstance().getDeviceList().isEmpty()))
        activity.mDialog?.dismiss()
    }
}
