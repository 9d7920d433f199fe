/*
 * Shows the failure dialog of the download entry for the item's product ID. Nothing happens when
 * the map has no entry.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.manager.PanelUpdateHelperManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal fun showItemDownloadFail(item: AppBleDevice) {
    (PanelUpdateHelperManager.mDownloadMap[item.productId])?.showDownloadFailDialog()
}
