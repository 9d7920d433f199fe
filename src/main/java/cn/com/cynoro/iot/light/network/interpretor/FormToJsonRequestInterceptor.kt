/*
 * Collects the parameters of requests sent to the configured base host and port, or to paths
 * containing mobile/, then signs them. Form bodies are rewritten as a JSON body. Otherwise the
 * parameters are read from the GET query or parsed from the JSON body, and the request body stays
 * as it is. PreSignatureHelper.sign turns the collected map into random, apiVersion, timestamp,
 * uid and sig headers. Other requests are only logged and sent unchanged.
 */
package cn.com.cynoro.iot.light.network.interpretor

import android.text.TextUtils

import cn.com.cynoro.iot.light.network.sign.PreSignatureHelper
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.iot.light.network.DataTypeAdapter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

class FormToJsonRequestInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        var newRequest: Request? = null
        val builder = originRequest.newBuilder()
        // The host text and the port text must each appear somewhere in ConfigUtil.baseUrl. A path
        // containing mobile/ qualifies on its own.
        if (
            (ConfigUtil.baseUrl.contains(originRequest.url.host) && ConfigUtil.baseUrl.contains(originRequest.url.port.toString()))
            || originRequest.url.encodedPath.contains("mobile/")
        ) {
            val gson = Gson()
            // LinkedHashMap keeps the form or query order, and the JSON written from it follows
            // that order.
            val params: MutableMap<String, Any?> = LinkedHashMap()
            if (originRequest.body is FormBody) {
                val body = originRequest.body as FormBody
                for (i in 0 until body.size) {
                    // A form name that repeats keeps only its last value.
                    params[body.name(i)] = body.value(i)
                }
                val jsonStr = gson.toJson(params)
                // The original HTTP method is kept with the new body, whose content type is
                // application/json.
                newRequest = builder
                    .method(originRequest.method, jsonStr.toRequestBody("application/json".toMediaTypeOrNull()))
                    .build()
                ULog.d("请求url : " + newRequest.url + "\n" + "请求参数: " + jsonStr)
            } else {
                val httpUrl = originRequest.url
                val urlBuilder = httpUrl.newBuilder()
                if ("GET" == originRequest.method) {
                    // Names are read from a fresh build of the unchanged URL. A missing or empty
                    // value is stored as an empty string.
                    for (item in urlBuilder.build().queryParameterNames) {
                        val value = urlBuilder.build().queryParameter(item)
                        if (!TextUtils.isEmpty(value)) {
                            params[item] = value
                        } else {
                            params[item] = ""
                        }
                        ULog.d("GET 请求参数：", "$item $value")
                    }
                } else {
                    // A multipart body yields null and an empty body yields an empty string. In
                    // both cases parsing is skipped and the map stays empty.
                    val jsonStr = getRequestBodyStr(originRequest)
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // The text is parsed as a JSON object through DataTypeAdapter, and its
                        // top-level entries are copied into params.
                        val paramsMap: MutableMap<String, Any> = GsonBuilder()
                            .registerTypeAdapter(object : TypeToken<Map<String?, Any?>?>() {}.type, DataTypeAdapter())
                            .create()
                            .fromJson(jsonStr, object : TypeToken<Map<String?, Any?>?>() {}.type)
                        for ((key, value) in paramsMap) {
                            params[key] = value
                        }
                    }
                }
                val jsonStr = gson.toJson(params)
                ULog.d("请求url : " + originRequest.url + "\n" + "请求参数: " + jsonStr)
            }
            // Every matching branch reaches this point, including one with an empty map, so each
            // such request gets signature headers.
            val signResult = PreSignatureHelper.sign(params)
            // The headers go on the JSON-converted request when one was built, and on the original
            // request otherwise.
            val builder1 = (newRequest ?: originRequest).newBuilder()
            builder1.addHeader("random", signResult.random)
            builder1.addHeader("apiVersion", signResult.version)
            builder1.addHeader("timestamp", signResult.timestamp)
            builder1.addHeader("uid", signResult.uid)
            builder1.addHeader("sig", signResult.sig)
            newRequest = builder1.build()
        } else {
            DebugLog.d("tracer", "intercept: " + getRequestBodyStr(originRequest));
        }
        return chain.proceed(newRequest ?: originRequest)
    }

    /**
     * 获得当前请求的请求体的内容：
     * 1、如果当前请求不存在请求体，就返回一个空字符串
     * 2、如果当前请求的请求体为 MultipartBody，就返回 null
     * 3、如果写出请求体失败，就返回一个空字符串
     * 4、其它情况返回请求体的内容
     *
     * @param request 请求对象
     * @return 请求体的内容
     */
    @Throws(EOFException::class)
    fun getRequestBodyStr(request: Request): String? {
        val requestBody = request.body
        if (requestBody is MultipartBody) {
            return null
        }
        val buffer = Buffer()
        try {
            // A request with no body writes nothing, so the method returns an empty string.
            requestBody?.writeTo(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }

        var charset = Charset.forName("UTF-8")
        val contentType = requestBody?.contentType()
        if (contentType != null) {
            // The charset declared in the content type is used when present, and UTF-8 is used
            // otherwise.
            charset = contentType.charset(Charset.forName("UTF-8"))
        }
        return buffer.readString(charset)
    }
}
