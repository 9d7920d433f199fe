/*
 * Builds the signed parameter set for API requests. Each read of signJson produces a new JSON
 * object holding the client id, app version, user type, username and current timestamp. signOf
 * joins its entries into comma-separated key=value pairs and passes that string, with the
 * configured secret, to an HMAC-SHA256 helper. optParams signs the object before it adds
 * packageName, so packageName is not covered by the signature.
 */
package cn.com.cynoro.iot.light.network.sign

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.utils.AppUtils
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.EncryptionUtils
import cn.com.cynoro.iot.light.utils.PhoneUtils
import org.json.JSONObject

class NewSignatureHelper {
    companion object {
        private const val DEFAULT_VERSION = "0"
        private const val DEFAULT_USERNAME = ""
        /**
         * Read on every access, so each signature built carries the current time.
         */
        val timestamp: Long
            get() = System.currentTimeMillis()
        /**
         * Evaluated once, when the companion object is initialised; a null Android ID falls back
         * to the literal on the right.
         */
        val userNameAndroidId = PhoneUtils.getAndroidID(MyApplication.getInstance()) ?: ""

        val userName: String
            get() = userNameAndroidId + "apiusers"

        val signJson: JSONObject
            get() {
                val jsonObject = JSONObject()
                jsonObject.put("clientId", ConfigUtil.getClientID())
                jsonObject.put("version", AppUtils.getAppVersion() ?: DEFAULT_VERSION)
                jsonObject.put("userType", "inner_api")
                jsonObject.put("username", userName)
                jsonObject.put("timestamp", timestamp)
                return jsonObject
            }

        /**
         * The order of steps matters: the sign is computed over the five base fields, and only
         * afterwards are sign and packageName added to the returned string.
         */
        fun optParams(): String {
            val jsonObject = signJson
            jsonObject.put("sign", signOf(jsonObject))
            jsonObject.put(
                "packageName",
                MyApplication.getInstance()?.packageName ?: DEFAULT_USERNAME
            )
            return jsonObject.toString()
        }

        /**
         * This signs its own new signJson object, so its timestamp can differ from the one inside
         * any optParams result.
         */
        val sign: String
            get() = signOf(signJson)

        /**
         * Walks the keys in the object's iteration order, so the signed string, and therefore the
         * hash, depends on that order.
         */
        private fun signOf(jsonObject: JSONObject): String {
            val sb = StringBuilder()
            val keys = jsonObject.keys()
            val length = jsonObject.length()
            var i = 0
            while (keys.hasNext()) {
                val key = keys.next()
                sb.append(key).append("=").append(jsonObject.get(key))
                // A comma follows every entry except the last, so five keys give
                // "a=1,b=2,c=3,d=4,e=5" with four commas.
                if (i != length - 1) {
                    sb.append(",")
                }
                i++
            }
            return EncryptionUtils.hmacSha256(sb.toString(), ConfigUtil.getSecret())
        }
    }
}
