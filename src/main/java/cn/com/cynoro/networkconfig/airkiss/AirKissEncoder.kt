package cn.com.cynoro.networkconfig.airkiss

import java.util.Random

/**
 * AirKiss encoding of a Wi-Fi SSID and password into the lengths of UDP broadcast packets, which a
 * device in sniffing mode reads off the air: guide code (1, 2, 3, 4), magic code (total length, SSID
 * CRC-8), prefix code (password length and its CRC-8), then the data (password, a random byte,
 * SSID) in sequences of 4 bytes, each led by its CRC-8 and index, each data byte sent as 0x100 + byte.
 * The device answers with the random byte so the phone knows whose credentials it took.
 */
class AirKissEncoder(ssid: String, psk: String) {
    private val randomChar: Char = Random().nextInt(0x7F).toChar()
    private val encoded = mutableListOf<Int>()

    init {
        val ssidBytes = ssid.toByteArray()
        val pskBytes = psk.toByteArray()
        val data = pskBytes + randomChar.code.toByte() + ssidBytes
        repeat(5) { encoded += listOf(1, 2, 3, 4) }
        val ssidCrc = crc8(ssidBytes)
        repeat(10) {
            encoded += listOf(
                0x00 or ((data.size shr 4) and 0xF), 0x10 or (data.size and 0xF),
                0x20 or ((ssidCrc shr 4) and 0xF), 0x30 or (ssidCrc and 0xF)
            )
        }
        val pskCrc = crc8(byteArrayOf(pskBytes.size.toByte()))
        repeat(10) {
            encoded += listOf(
                0x40 or ((pskBytes.size shr 4) and 0xF), 0x50 or (pskBytes.size and 0xF),
                0x60 or ((pskCrc shr 4) and 0xF), 0x70 or (pskCrc and 0xF)
            )
        }
        repeat(5) {
            data.toList().chunked(4).forEachIndexed { index, chunk ->
                val crc = crc8(byteArrayOf(index.toByte()) + chunk.toByteArray())
                encoded += listOf(0x80 or (crc and 0x7F), 0x80 or index)
                chunk.forEach { encoded += 0x100 or (it.toInt() and 0xFF) }
            }
        }
    }

    fun getRandomChar(): Char = randomChar

    fun getEncodedData(): IntArray = encoded.toIntArray()

    /** CRC-8/MAXIM (reflected polynomial 0x8C). */
    private fun crc8(bytes: ByteArray): Int {
        var crc = 0
        for (b in bytes) {
            var x = (crc xor b.toInt()) and 0xFF
            repeat(8) { x = if (x and 1 != 0) (x ushr 1) xor 0x8C else x ushr 1 }
            crc = x
        }
        return crc
    }
}
