/*
 * Holds fixed API settings: a version string, signing and SSL flags, and relative URL suffixes.
 * The agreement and code suffixes extend PRIVACY_REl_URL, so the agreement suffix is
 * "/AppRn/appRnPolicy".
 */
package cn.com.cynoro.iot.light.network

class ApiConfig {
    companion object {
        val API_VERSION = "1.0"

        val ENABLE_API_SIGN = true

        //是否需要校验所有SSL证书
        val ENABLE_SSL_VERIFY = true

        // 隐私策略url后缀
        val PRIVACY_REl_URL = "/AppRn"

        // 协议策略url后缀
        val AGREEMENT_REL_URL = PRIVACY_REl_URL + "/appRnPolicy"

        // 收不到验证码url后缀
        val NOT_RECEIVE_CODE_URL = PRIVACY_REl_URL + "/appRnCode"

        // 路由器设置url后缀
        val ROUTER_SETTING_URL = "/ProblemDetails/9"

        // 意见反馈url后缀
        val FEEDBACK_URL = "/Problem"
    }
}
