package cn.com.cynoro.networkconfig.utils

/**
 * CRC-16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF) of a firmware image, as OtaCmdUtl puts it
 * into the MCU-format upgrade command.
 */
object CRC16 {
    @JvmStatic
    fun crc16_short(data: ByteArray): Short {
        var crc = 0xFFFF
        for (b in data) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
        }
        return crc.toShort()
    }
}
