/*
 * Both public signers run the same private hmac, which keys a Mac with the UTF-8 bytes of key and
 * digests the UTF-8 bytes of data. They differ only in the algorithm and in how the raw bytes are
 * encoded.
 */
package cn.com.cynoro.tool.utils

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC signatures of request strings: SHA1 as Base64, SHA256 as lowercase hex.
 */
object EncryptionUtils {

    @JvmStatic
    fun hmacSHA1Encrypt(data: String, key: String): String =
        Base64.encodeToString(hmac("HmacSHA1", data, key), Base64.NO_WRAP)

    @JvmStatic
    fun hmacSha256(data: String, key: String): String =
        hmac("HmacSHA256", data, key).joinToString("") { "%02x".format(it) }

    private fun hmac(algorithm: String, data: String, key: String): ByteArray {
        val mac = Mac.getInstance(algorithm)
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), algorithm))
        return mac.doFinal(data.toByteArray(Charsets.UTF_8))
    }
}
