package cn.com.cynoro.networkconfig.enums

/**
 * How CynoroSmartActivator hands the Wi-Fi credentials to a device.
 */
enum class UASActivatorMode {
    UASActivatorModeBroadcast, // AirKiss UDP broadcast
    UASActivatorModeHotspot,   // the device's own hotspot
    UASActivatorModeBLE        // Bluetooth LE
}
