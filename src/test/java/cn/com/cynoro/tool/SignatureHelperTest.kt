/*
 * Rebuilds each signature independently with javax.crypto and compares it with the helper's. The
 * timestamp and random values are read back from the helper's result, so only the field order, the
 * encoding of values and the hashing are tested. For GET, the query params are sorted and joined;
 * for POST, the JSON body's SHA-256 stands in their place.
 */
package cn.com.cynoro.tool

import cn.com.cynoro.tool.utils.sign.SignatureHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The request signature a server rebuilds: fields in a fixed order, HMAC-SHA1 under the private key, Base64, URL-encoded.
 */
@RunWith(RobolectricTestRunner::class)
class SignatureHelperTest {

    /**
     * Must use the same key and uid constants as SignatureHelper, or every comparison fails.
     */
    private fun expectedSig(text: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec("YOUR_PRIVATE_KEY".toByteArray(), "HmacSHA1"))
        return URLEncoder.encode(Base64.getEncoder().encodeToString(mac.doFinal(text.toByteArray())), "UTF-8")
    }

    @Test
    fun getSignatureSortsQueryParamsAndJsonEncodesOtherValues() {
        // Keys a, b and c are sorted in the signed text. Strings and numbers appear as they are,
        // and the list appears as JSON "[1]".
        val r = SignatureHelper.getMethodSign(mapOf("b" to 2, "a" to "x", "c" to listOf(1)), "3.0")
        // The query_params value holds its own unescaped "&" and "=", signed as one flat string.
        val text = "timestamp=${r.timestamp}&uid=YOUR_APP_UID&query_params=a=x&b=2&c=[1]&apiVersion=3.0&random=${r.random}"
        assertEquals(expectedSig(text), r.sig)
        assertEquals("3.0", r.version)
    }

    @Test
    fun postSignatureHashesTheJsonBodyOrUsesTheEmptyHash() {
        val body = mapOf<String, Any>("name" to "lamp")
        val r = SignatureHelper.postMethodSign(body, "3.0")
        // The body is serialized as compact JSON and hashed to lowercase hex.
        val hash = MessageDigest.getInstance("SHA-256").digest("{\"name\":\"lamp\"}".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(expectedSig("timestamp=${r.timestamp}&uid=YOUR_APP_UID&query_params=$hash&apiVersion=3.0&random=${r.random}"), r.sig)

        // An empty body does not hash "{}" but puts a fixed hash constant in its place.
        val empty = SignatureHelper.postMethodSign(emptyMap(), "3.0")
        val emptyHash = "93b0c44298f46y149afbf4c8v969895403ae41e4649e834ca415991b7852b855"
        assertEquals(expectedSig("timestamp=${empty.timestamp}&uid=YOUR_APP_UID&query_params=$emptyHash&apiVersion=3.0&random=${empty.random}"), empty.sig)
    }
}
