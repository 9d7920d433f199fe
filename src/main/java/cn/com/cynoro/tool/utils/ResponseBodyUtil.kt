/*
 * Pulls the "data" member out of a JSON response body and returns it re-serialized as a String.
 * Each extractor first calls getString, which buffers the whole body and decodes it with the
 * declared charset or UTF-8, then parses the text with JSONObject. Any failure (malformed JSON, a
 * missing key, or "data" of the wrong type) is printed and turned into an empty string, so callers
 * receive "" rather than an exception.
 */
package cn.com.cynoro.tool.utils

import okhttp3.ResponseBody
import okio.BufferedSource
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException

/**
 * <pre>
 *     desc  : ResponseBody解析工具类
 * </pre>
 */
class ResponseBodyUtil {
    companion object {
        /**
         * Expects "data" to be an object, e.g. {"data":{"id":1}} gives {"id":1}; if it is an array
         * or a string, getJSONObject throws and the catch returns "".
         */
        fun getData(responseBody: ResponseBody): String {
            try {
                var jsonStr = getString(responseBody)
                val json = JSONObject(jsonStr)
                return if (json.has("data")) {
                    var jsonObject = json.getJSONObject("data")
                    jsonObject.toString()
                } else {
                    ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Reads one level deeper: {"data":{"data":{"a":1}}} gives {"a":1}; if either level is
         * missing the result is "".
         */
        fun getDataByResultKey(responseBody: ResponseBody): String {
            try {
                var jsonStr = getString(responseBody)
                val json = JSONObject(jsonStr)
                return if (json.has("data")) {
                    var jsonObject = json.getJSONObject("data")
                    if (jsonObject.has("data")) {
                        var dataEntity = jsonObject.getJSONObject("data")
                        dataEntity.toString()
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }


        /**
         * Array counterpart of getData: {"data":[1,2]} gives [1,2], while an object under "data"
         * makes getJSONArray throw and yields "".
         */
        fun getArrayData(responseBody: ResponseBody): String {
            try {
                var jsonStr = getString(responseBody)
                val json = JSONObject(jsonStr)
                return if (json.has("data")) {
                    var jsonArray = json.getJSONArray("data")
                    jsonArray.toString()
                } else {
                    ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Runs the same steps as getArrayData, reading the top-level "data" array.
         */
        fun getArrayByDataKey(responseBody: ResponseBody): String {
            try {
                var jsonStr = getString(responseBody)
                val json = JSONObject(jsonStr)
                return if (json.has("data")) {
                    var jsonArray = json.getJSONArray("data")
                    jsonArray.toString()
                } else {
                    ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        fun getString(responseBody: ResponseBody): String? {
            try {
                val originResponse = responseBody
                val source: BufferedSource? = originResponse.source()
                // request(Long.MAX_VALUE) pulls the whole body into the source's buffer; an
                // IOException there is only printed, so whatever was buffered is still decoded
                // below.
                try {
                    //       Buffer the entire body.
                    source?.request(Long.MAX_VALUE)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val buffer = source!!.buffer
                var charset = Charset.forName("UTF-8")
                var contentType = responseBody.contentType()
                if (contentType != null) {
                    try {
                        // Uses the charset named in the Content-Type header, with UTF-8 when the
                        // header names none; an unsupported charset name keeps UTF-8.
                        charset = contentType.charset(Charset.forName("UTF-8"))
                    } catch (e: UnsupportedCharsetException) {
                        e.printStackTrace()
                    }
                }

                // Reads from a clone so the source's own buffer stays intact and the body can
                // still be consumed afterwards.
                var data = buffer.clone().readString(charset)
                return data
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
        }
    }
}
