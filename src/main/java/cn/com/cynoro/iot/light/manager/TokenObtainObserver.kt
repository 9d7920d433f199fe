/*
 * Finishes a suspended fetchToken call from the network observer. On success with a non-empty
 * token, it puts the token into the application and saves a TokenBean as JSON under "app_token".
 * Both callbacks clear isGetTokenFlag and then resume the continuation: onError with null,
 * onSuccess with the response data.
 */
package cn.com.cynoro.iot.light.manager

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TokenObtainObserver(val continuation: Continuation<TokenBean?>) :
    CustomCommonObserver<BaseResponse<TokenBean>>() {

    override fun onError(errorMsg: String) {
        BaseApplication.getInstance().isGetTokenFlag = false
        continuation.resume(null)
    }

    override fun onSuccess(t: BaseResponse<TokenBean>?) {
        val token = t?.data?.token
        // A null or empty token skips storing anything, yet onSuccess still resumes with t?.data.
        // The caller can therefore receive a bean whose token is empty.
        if (token?.isNotEmpty() == true) {
            MyApplication.getInstance().setToken(token)
            // A missing expireTime falls back to the fixed string "86400000". The current time is
            // stored in the same bean, next to the expire time.
            val expireTime = t?.data?.expireTime ?: "86400000"
            val systemTimeMillis = System.currentTimeMillis()
            val tokenBean = TokenBean(token, expireTime, systemTimeMillis)
            TPUtils.put(
                MyApplication.getInstance(),
                "app_token",
                GsonUtils.formatString(tokenBean)
            )
        }
        ULog.d(TokenObtainHolder.TAG, "刷新token: $token")
        BaseApplication.getInstance().isGetTokenFlag = false
        continuation.resume(t?.data)
    }
}
