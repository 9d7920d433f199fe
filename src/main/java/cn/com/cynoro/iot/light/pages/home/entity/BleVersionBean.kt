package cn.com.cynoro.iot.light.pages.home.entity

import java.io.Serializable

/**
 * The newest firmware the cloud offers for a product: its version, notes, file URL and release state.
 */
data class BleVersionBean(
    val version: String? = null,
    val productId: String? = null,
    val description: String? = null,
    val url: String = "",
    val state: String? = null
) : Serializable
