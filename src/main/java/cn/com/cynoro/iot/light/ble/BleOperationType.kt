package cn.com.cynoro.iot.light.ble

/**
 * Which opcode of a light attribute a message carries (BleLightModelAttr.getOpCode).
 */
enum class BleOperationType {
    Read,
    Write,
    Notify
}
