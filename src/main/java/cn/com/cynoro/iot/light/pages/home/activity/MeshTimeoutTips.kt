/*
 * Shows the mesh control tip on the main thread. mDevice must be set, or the call throws.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LightControlPanelActivity.showMeshTimeoutTips() {
    withContext(Dispatchers.Main) {
        showMeshCtrlTips(this@showMeshTimeoutTips, mDevice!!)
    }
}
