/*
 * Takes the GPS and Bluetooth permission path only when Bluetooth is on and checkShowTips returns
 * true. Otherwise it shows the permission dialog, passing that same flag either way.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.networkconfig.manager.BleManager

/**
 * Description: PanelFragment 扩展
 */

internal fun PanelFragment.showGpsBlePermissionOrDialog() {
    val isFuLi = checkShowTips()
    if (BleManager.getInstance.isBluetoothOpened() && isFuLi) {
        showGpsBlePermission(isFuLi)
    } else {
        showPermissionDialog(isFuLi)
    }
}
