/*
 * Shows the loading dialog and marks the item as downloading. Then it asks the downloader stored
 * under key to fetch the panel.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.manager.PanelUpdateHelperManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.DialogHelper

/**
 * @description：重试下载面板
 */
fun DeviceFragment.retryDownload(item: AppBleDevice, key: String) {
    DialogHelper.showLoadingDialog()
    onStartDownload(item)
    // Nothing is requested if key has no downloader. productId must be non-null.
    PanelUpdateHelperManager.mDownloadMap[key]?.requestPanel(item.productId!!)
}
