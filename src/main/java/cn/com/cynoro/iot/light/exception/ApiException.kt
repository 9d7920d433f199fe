package cn.com.cynoro.iot.light.exception

/**
 * 自定义异常
 */
data class ApiException(var errCode: Int, var errMsg: String) : Exception()
