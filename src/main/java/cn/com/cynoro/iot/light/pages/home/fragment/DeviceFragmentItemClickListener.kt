/*
 * Confirms deletion of a device group from a dialog. For mesh devices it first asks the mesh
 * network to delete the group. It then drops the group from the device manager and the fragment's
 * grid, and closes the dialog.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.app.Dialog
import android.view.View

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog
import cn.com.cynoro.networkconfig.manager.BleManager

class DeviceFragmentItemClickListener(
    private val mCurrentAppBleDevice: AppBleDevice?,
    private val fragment: DeviceFragment,
    private val position: Int
) :
    CommonCenterDialog.OnDialogBtnClickListener {
    override fun onBtnClick(dialog: Dialog, view: View?) {
        //去删除该设备
        val deviceType =
            AppGroupDeviceManager.getGroupDeviceListByGroupId(mCurrentAppBleDevice?.groupId!!)
                .getOrNull(0)?.deviceType
        if (AppBleDevice.isMeshDevice(deviceType)) {
            //是mesh,去删除
            val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
            // Uses the proxy's address if there is a proxy, else the first mesh device in the real
            // list. With neither, the !! below throws.
            val meshSigAdr =
                if (proxyMeshDevice == null) AppBleDevicesManager.getInstance()
                    .realDeviceList.firstOrNull { AppBleDevice.isMeshDevice(it.deviceType) }?.macAddress
                else proxyMeshDevice.macAddress
            BleManager.getInstance.deleteGroup(meshSigAdr!!, mCurrentAppBleDevice?.unicastAddress!!, arrayListOf(),
                true
            )
        }
        AppBleDevicesManager.getInstance().removeDeviceByGroupId(mCurrentAppBleDevice?.groupId!!)
        // The position must still match this device's row when the button is pressed. The
        // empty-state check then reads the list after the removal.
        fragment.gridAdapter.removeAt(position)
        fragment.isEmptyList(fragment.gridAdapter.data?.isEmpty() == true)
        dialog.dismiss()
    }
}
