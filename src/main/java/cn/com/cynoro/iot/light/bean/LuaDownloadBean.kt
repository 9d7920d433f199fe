/*
 * Immutable data class holding non-null id, name and url strings.
 */
package cn.com.cynoro.iot.light.bean

data class LuaDownloadBean(
        val id: String,
        val name: String,
        val url: String
) {}
