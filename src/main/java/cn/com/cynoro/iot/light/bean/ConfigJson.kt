package cn.com.cynoro.iot.light.bean

/**
 * Both fields are non-null with no defaults, so every ConfigJson needs both.
 */
class ConfigJson(val privacyPolicy: PrivacyPolicy, val userAgreement: UserAgreement)
