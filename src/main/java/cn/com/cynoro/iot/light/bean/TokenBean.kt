/*
 * Stores a token with its save time and its expiry as a string.
 */
package cn.com.cynoro.iot.light.bean

data class TokenBean(
    val token: String,
    val expireTime: String? = DEFAULT_EXPIRE_TIME,
    val saveTime: Long
) {
    companion object {
        /**
         * Applies only when expireTime is omitted; an explicit null stays null.
         */
        const val DEFAULT_EXPIRE_TIME: String = "86400000"
    }
}
