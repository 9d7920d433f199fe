package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * What ConnectMeshGatewayCallback does when the gateway it watches drops: connects it again
 * (MeshGatewayReconnectOnMain: on the main thread, after one second).
 */
class ConnectMeshGatewayDisconnected(
    private val activity: LightControlPanelActivity,
    private val device: AppBleDevice
) {
    suspend fun execute() {
        MeshGatewayReconnectOnMain(activity, device).run()
    }
}
