/*
 * Keeps fixed flags, an API version string and relative page paths in a companion object, and
 * turns a relative path into a full page URL through ConfigUtil.
 */
package cn.com.cynoro.tool.utils

class ApiConfig {

    companion object {
        //是否启用SSL校验，验证服务器是否能被信任
        val ENABLE_SSL_VERIFY = true
        //是否启动接口签名
        val ENABLE_API_SIGN = true
        val API_VERSION = "3.0"

        // 静态RN相对地址
        val PRIVACY_REl_URL = "/AppRn"        //隐私政策url
        val AGREEMENT_REL_URL = "/AppRn/appRnPolicy"    //用户协议url
        val NOT_RECEIVE_CODE_URL = "/AppRn/appRnCode"       //收不到验证码
        val ROUTER_SETTING_URL = "/ProblemDetails/9"      //路由器设置
        val FEEDBACK_URL = "/Problem"      //意见反馈
        val CHILDRENPRIVACY = "/AppRn/ChildrenPrivacy"      //儿童信息保护政策
        val THIRDPARTY = "/AppRn/ThirdParty"      //第三方共享数据
        val SETTING_SAVEORUPDATE = "setting/saveOrUpdate"
        val SETTING_GETSETTING = "setting/getSetting"
        fun getH5Url(relativeUrl: String): String {
            // The !! throws a NullPointerException if ConfigUtil returns null for the path, so
            // callers get either a non-null String or an exception.
            return ConfigUtil.getBaseH5Url(relativeUrl)!!
        }
    }
}
