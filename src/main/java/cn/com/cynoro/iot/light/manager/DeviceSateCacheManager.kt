/*
 * Shared map from a string key to per-endpoint switch states, kept in memory.
 */
package cn.com.cynoro.iot.light.manager

/**
 * <p>描述：mtSocket设备开关状态缓存</p>
 */
object DeviceSateCacheManager {
    val mtSocketDeviceEndpointIdSwitchMap: HashMap<String, Map<Int, Boolean>?> =
        HashMap()
}
