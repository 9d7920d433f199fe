/*
 * Immutable record of a session key, session id and product id.
 */
package cn.com.cynoro.networkconfig.bean

data class StandardBleSessionBean(
    val sessionKey: Int,
    val sessionId: String,
    val productId: String
)
