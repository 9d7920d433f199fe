/*
 * Maps any Throwable from a network call to an ErrorData that holds a numeric code, a user-facing
 * Chinese message and the original exception. HTTP failures keep their status code, and
 * ApiException keeps its own code and message. Known parse, connection, SSL and timeout exceptions
 * get the negative constants below, and everything else falls back to OTHER_ERROR.
 */
package cn.com.cynoro.iot.light.network

import cn.com.cynoro.iot.light.exception.ApiException
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Desc: 网络请求异常解析器
 */
class ExceptionParser {

    companion object {

        /**
         * These are negative, so they stay apart from the positive HTTP status codes that parse
         * also returns as codes.
         */
        const val PARSE_ERROR = -851
        const val CONNECT_ERROR = -852
        const val SSL_ERROR = -853
        const val TIMEOUT_ERROR = -854
        const val OTHER_ERROR = -850

        private const val BAD_GATEWAY = 502
        private const val SERVICE_UNAVAILABLE = 503
        private const val GATEWAY_TIMEOUT = 504
        private const val REQUEST_TIMEOUT = 408
        private const val INTERNAL_SERVER_ERROR = 500
        private const val FORBIDDEN = 403
        private const val UNAUTHORIZED = 401
        private const val NOT_FOUND = 404

        fun parse(exception: Throwable): ErrorData {
            // Stays OTHER_ERROR only in the else branch; every other branch overwrites it.
            var code = OTHER_ERROR
            val errMsg: String
            // Branches are tried in order, and the first type that matches wins.
            when (exception) {
                is HttpException -> {
                    code = exception.code()
                    // Status codes outside the eight listed keep their number but get an empty
                    // message; for example, a 409 gives ErrorData(409, "", exception).
                    errMsg = when (exception.code()) {
                        UNAUTHORIZED -> "网络错误"
                        FORBIDDEN -> "网络错误"
                        NOT_FOUND -> "网络错误"
                        REQUEST_TIMEOUT -> "网络错误"
                        GATEWAY_TIMEOUT -> "网络错误"
                        INTERNAL_SERVER_ERROR -> "网络错误"
                        BAD_GATEWAY -> "网络错误"
                        SERVICE_UNAVAILABLE -> "网络错误"
                        else -> ""
                    }
                }

                is ApiException -> {
                    errMsg = exception.errMsg
                    code = exception.errCode
                }

                is JsonParseException
                , is JSONException
                , is ParseException -> {
                    code = PARSE_ERROR
                    errMsg = "解析错误"
                }

                is ConnectException -> {
                    code = CONNECT_ERROR
                    errMsg = "网络连接失败，请稍后重试"
                }

                is SSLHandshakeException -> {
                    code = SSL_ERROR
                    errMsg = "证书验证失败"
                }

                is ConnectTimeoutException -> {
                    // Both timeout types share TIMEOUT_ERROR but carry different messages.
                    code = TIMEOUT_ERROR
                    errMsg = "网络连接超时"
                }

                is SocketTimeoutException -> {
                    code = TIMEOUT_ERROR
                    errMsg = "连接超时"
                }

                else -> {
                    // Any other Throwable, including IOExceptions not listed above, lands here
                    // with code OTHER_ERROR.
                    errMsg = "网络连接异常，请稍后重试"
                }
            }
            return ErrorData(code, errMsg, exception)
        }
    }
}
