package cn.com.cynoro.networkconfig.enums

/**
 * First payload byte of a standard-BLE OTA reply (0x2F): how the device took the last burst.
 */
enum class StandardBleOtaResultType(val type: Byte) {
    RESULT_0(0), // received, send on
    RESULT_1(1), // upgrade done
    RESULT_2(2), // frames lost, send the burst again
    RESULT_3(3), // CRC32 check failed
    RESULT_4(4), // flash write failed
    RESULT_5(5)  // flash read failed
}
