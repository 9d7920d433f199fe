/*
 * Holds one process-wide map from product id to PanelUpdateHelper and declares the callbacks for
 * panel download progress and results. existPanel only checks the map's keys, so a product counts
 * as present until its entry is removed from mDownloadMap.
 */
package cn.com.cynoro.iot.light.manager

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 *
 * Desc:    获取云端UI配置到本地的管理
 *
 */
object PanelUpdateHelperManager {
    /**
     * A LinkedHashMap keeps entries in insertion order; because this is a public var, other code
     * can also replace the whole map.
     */
    var mDownloadMap: MutableMap<String, PanelUpdateHelper> = LinkedHashMap()

    fun existPanel(productId: String) = mDownloadMap.containsKey(productId)

    interface OnRnUpdateListener {
        /**
         * @param hasManualCancelDialog 当前更新结果下是否有弹出手动取消窗口
         */
        fun onUpdateResult(
            status: Int, hasManualCancelDialog: Boolean? = false, device: AppBleDevice
        )

        // Every callback except onUpdateResult has an empty default body, so a listener overrides
        // only the events it needs.
        fun onStartDownload(device: AppBleDevice) {}

        fun onDownloadFail(productId: String, device: AppBleDevice, isRequestUpdatePanelFail: Boolean? = false) {}

        fun onDownloadProgress(productId: String, progress: Int, device: AppBleDevice) {}

        fun onCancelDownload(productId: String, device: AppBleDevice) {}

        fun onRetryDownload(productId: String, device: AppBleDevice) {}

        fun onDownloadBackground(productId: String, device: AppBleDevice) {}
    }
}
