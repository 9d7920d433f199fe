package cn.com.cynoro.iot.light.network

/**
 * The cloud refused the request's token (code 34). RetryWhenToken fetches a new token when it sees
 * this error and then subscribes again.
 */
class TokenException(val code: Int?, val msg: String?) : RuntimeException(msg)
