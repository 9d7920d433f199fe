/*
 * Lists page kinds, each paired with the string held in type.
 */
package cn.com.cynoro.tool.constants

enum class OpenNativePage(val type: String) {
    H5("H5"),
    UNIAPP("uniapp"),
    NATIVE("Native"),
    RN("RN")
}
