/*
 * Redirects a Retrofit call to the URL in its method's BaseUrl annotation, using InterceptorUtils
 * to find the Invocation tag and then the annotation.
 */
package cn.com.cynoro.iot.light.network.interpretor

import android.text.TextUtils

import cn.com.cynoro.iot.light.network.InterceptorUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BaseUrlInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        // Requests without a Retrofit Invocation tag, or whose method lacks the annotation, pass
        // through unchanged.
        val method = InterceptorUtils.getRetrofitMethod(originRequest) ?: return chain.proceed(originRequest)
        val baseUrl = InterceptorUtils.getBaseUrlAnnotation(method) ?: return chain.proceed(originRequest)
        val url = InterceptorUtils.getBaseUrlData(baseUrl)
        return if (!TextUtils.isEmpty(url)) {
            val newRequest = newRequest(originRequest, url!!)
            chain.proceed(newRequest)
        } else {
            chain.proceed(originRequest)
        }
    }

    private fun newRequest(request: Request, url: String): Request {
        // The whole request URL is replaced by the annotation value, so the original path and
        // query are dropped.
        return request.newBuilder().url(url).build()
    }
}
