/*
 * Helpers that find the Retrofit method behind an OkHttp request and read a non-empty base URL
 * from its BaseUrl annotation; BaseUrlInterceptor calls them in that order.
 */
package cn.com.cynoro.iot.light.network

import java.lang.reflect.Method

import okhttp3.Request

import retrofit2.Invocation

class InterceptorUtils {
    companion object {
        fun getRetrofitMethod(request: Request): Method? {
            return request.tag(Invocation::class.java)?.method()
        }

        fun getBaseUrlAnnotation(method: Method): BaseUrl? {
            method.annotations.forEach { annotation ->
                if (annotation is BaseUrl) {
                    return annotation
                }
            }
            return null
        }

        fun getBaseUrlData(base: BaseUrl): String? {
           // An empty annotation value maps to null, so callers keep the request's own URL.
           return base.value.takeIf { it.isNotEmpty() }
        }
    }
}
