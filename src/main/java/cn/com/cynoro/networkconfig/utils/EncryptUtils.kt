package cn.com.cynoro.networkconfig.utils

import java.security.MessageDigest

/**
 * XOR checksum and masking, and MD5, of the device protocols.
 */
object EncryptUtils {
    /** XOR of all bytes: the check byte of a frame. */
    @JvmStatic
    fun xor(data: ByteArray): Byte {
        var x = 0
        data.forEach { x = x xor it.toInt() }
        return x.toByte()
    }

    /** Each byte XORed with key (masks and unmasks a payload). */
    @JvmStatic
    fun xor(data: ByteArray, key: Byte): ByteArray = ByteArray(data.size) { (data[it].toInt() xor key.toInt()).toByte() }

    /** MD5 of the UTF-8 text as 32 lower-case hex digits. */
    @JvmStatic
    fun md5Encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
