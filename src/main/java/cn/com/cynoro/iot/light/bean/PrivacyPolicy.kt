package cn.com.cynoro.iot.light.bean

import java.io.Serializable

/**
 * The privacy policy entry of the cloud's policy configuration.
 */
data class PrivacyPolicy(val url: String?) : Serializable
