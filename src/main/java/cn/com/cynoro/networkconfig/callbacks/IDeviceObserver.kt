package cn.com.cynoro.networkconfig.callbacks

/**
 * Observer of the device id and product id that BleManager receives.
 */
interface IDeviceObserver {
    fun deviceReceive(value: String)

    fun productReceive(value: String)
}
