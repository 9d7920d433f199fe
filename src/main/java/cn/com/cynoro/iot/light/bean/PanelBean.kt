/*
 * Describes a product's panel file; only standardControlPanelId may be null.
 */
package cn.com.cynoro.iot.light.bean

data class PanelBean(
    val productId: String,
    val version: Int,
    val url: String,
    val fileName: String,
    val type: Int,
    val standardControlPanelId: String?
) {
}
