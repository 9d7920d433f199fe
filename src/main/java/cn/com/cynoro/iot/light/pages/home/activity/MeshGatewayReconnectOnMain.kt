/*
 * Runs a MeshGatewayReconnect for the given device on the main dispatcher and suspends the caller
 * until it finishes.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MeshGatewayReconnectOnMain(
    private val activity: LightControlPanelActivity,
    private val device: AppBleDevice
) {
    suspend fun run() {
        // Switching here puts the delay, log and connect call on the main thread, whatever
        // dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            MeshGatewayReconnect(activity, device).run()
        }
    }
}
