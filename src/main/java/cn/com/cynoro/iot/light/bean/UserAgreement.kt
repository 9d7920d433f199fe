package cn.com.cynoro.iot.light.bean

import java.io.Serializable

/**
 * The user agreement entry of the cloud's policy configuration.
 */
data class UserAgreement(val url: String?) : Serializable
