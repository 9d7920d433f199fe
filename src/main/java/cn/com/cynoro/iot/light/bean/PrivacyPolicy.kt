package cn.com.cynoro.iot.light.bean

/**
 * The privacy policy entry of the cloud's policy configuration.
 */
data class PrivacyPolicy(val url: String?)
