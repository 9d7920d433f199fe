/*
 * Generic reply envelope whose data, msg and code may each be null.
 */
package cn.com.cynoro.iot.light.network

data class BaseResponse<T>(
    var data: T?,
    var msg: String?,
    var code: Int?
)
