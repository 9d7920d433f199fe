/*
 * Chooses between two AppUtils header sets by URL path. Paths containing /mobile/ or
 * app/token/go/getAccessToken get the base headers, and every other request gets the IoT headers.
 * addHeader appends, so a header already on the request with the same name is kept alongside the
 * new one.
 */
package cn.com.cynoro.iot.light.network.interpretor

import cn.com.cynoro.iot.light.utils.AppUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 按请求路径为请求添加公共请求头。
 */
class BaseParamsInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val newRequestBuilder = originRequest.newBuilder()
        //固定请求头域信息 公共参数 添加到header中
        if (originRequest.url.encodedPath.contains("/mobile/") || originRequest.url.encodedPath.contains("app/token/go/getAccessToken")) {
            for (header in AppUtils.getBaseHeaders()) {
                newRequestBuilder.addHeader(header.key, header.value)
            }
        }else{
            for (header in AppUtils.getIotHeaders()) {
                newRequestBuilder.addHeader(header.key, header.value)
            }
        }
        return chain.proceed(newRequestBuilder.build())
    }
}
