package cn.com.cynoro.iot.light.bean

/**
 * The user agreement entry of the cloud's policy configuration.
 */
data class UserAgreement(val url: String?)
