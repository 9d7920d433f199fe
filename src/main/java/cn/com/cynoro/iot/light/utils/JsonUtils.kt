/*
 * Wraps Gson and org.json so that failures are printed and swallowed instead of thrown. On
 * failure, toJson gives an empty string, toObject gives null and getJsonStringVal gives the
 * caller's default.
 */
package cn.com.cynoro.iot.light.utils

import com.google.gson.Gson
import org.json.JSONObject

class JsonUtils {
    companion object {
        fun toJson(src: Any): String {
            var json = ""
            try {
                json = Gson().toJson(src)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }

        fun <T> toObject(jsonStr: String, clazz: Class<T>): T? {
            try {
                return Gson().fromJson<T>(jsonStr, clazz)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        fun getJsonStringVal(jsonStr: String, key: String, defaultVal: String): String {
            try {
                val obj = JSONObject(jsonStr)
                // optString also returns defaultVal when the key is absent, so to the caller a
                // missing key looks the same as malformed JSON.
                return obj.optString(key, defaultVal)
            } catch (e: Exception) {
                e.printStackTrace()

            }
            return defaultVal
        }
    }
}
