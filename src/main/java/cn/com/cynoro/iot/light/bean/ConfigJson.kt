/*
 * Serializable holder bundling a non-null PrivacyPolicy and UserAgreement.
 */
package cn.com.cynoro.iot.light.bean

import java.io.Serializable

class ConfigJson(val privacyPolicy: PrivacyPolicy, val userAgreement: UserAgreement) : Serializable
