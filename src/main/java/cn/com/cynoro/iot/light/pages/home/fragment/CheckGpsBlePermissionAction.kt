/*
 * Runnable that chooses the fragment's permission prompt from Bluetooth state and one
 * checkShowTips result.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.networkconfig.manager.BleManager

internal class CheckGpsBlePermissionAction(
    private val deviceFragment: DeviceFragment
) : Runnable {
    override fun run() {
        val showTips = deviceFragment.checkShowTips()
        // Both must hold, so Bluetooth on with showTips false still goes to
        // showPermissionDialog(false).
        if (BleManager.getInstance.isBluetoothOpened() && showTips) {
            deviceFragment.showGpsBlePermission(showTips)
        } else {
            deviceFragment.showPermissionDialog(showTips)
        }
    }
}
