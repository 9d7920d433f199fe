package cn.com.cynoro.networkconfig.enums

/**
 * Type byte of a data point in a standard-BLE model report (the same codes as MeshDataPointType).
 */
enum class DataPointType(val value: Byte) {
    RAW(0x00),
    BOOLEAN(0x01),
    INT(0x02),
    STRING(0x04),
    ENUM(0x05)
}
