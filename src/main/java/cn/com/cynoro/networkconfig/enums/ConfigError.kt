package cn.com.cynoro.networkconfig.enums

/**
 * Why a Wi-Fi configuration run failed, as the activators report it to OnConfigListener.
 */
enum class ConfigError {
    SSIDEmpty,
    StartDuplicate,
    SocketError,
    TimeOut,
    BLEDiscoverServiceFailed,
    BLEConnectFailed,
    BLEGetDeviceInfoFailed,
    WifiDataSendFailed
}
