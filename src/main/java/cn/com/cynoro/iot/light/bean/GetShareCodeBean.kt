/*
 * Immutable data class with nullable strings, a non-null createTime and a Gson JsonObject payload.
 */
package cn.com.cynoro.iot.light.bean

import com.google.gson.JsonObject

data class GetShareCodeBean(
    val id: String?,
    val code: String?,
    val mac: String?,
    val productId: String?,
    val createTime:String,
    val data: JsonObject,
)
