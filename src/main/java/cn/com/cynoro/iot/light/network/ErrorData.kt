/*
 * Carries the code and message produced by ExceptionParser, together with the original Throwable.
 */
package cn.com.cynoro.iot.light.network

import cn.com.cynoro.iot.light.exception.ApiException

/**
 * Desc: 请求错误数据
 */
data class ErrorData(var code: Int, var errMsg: String, var rawException: Throwable?) {

    fun isApiError(): Boolean {
        return rawException is ApiException
    }
}
