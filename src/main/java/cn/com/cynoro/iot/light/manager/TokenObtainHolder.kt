/*
 * Requests a fresh token from the IoT API and turns the Rx call into a suspend function.
 * fetchToken sets the application's isGetTokenFlag, then subscribes a TokenObtainObserver that
 * holds the continuation. That observer clears the flag, stores the token and resumes with the
 * response data or null. If building or starting the request throws, this code clears the flag and
 * the caller gets null.
 */
package cn.com.cynoro.iot.light.manager

import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.sign.NewSignatureHelper
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.interceptor.Transformer

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 *
 * Desc:    token获取
 *
 */
object TokenObtainHolder {
    internal val TAG = this::class.java.name

    /**
     *刷新token
     */
    suspend fun fetchToken(): TokenBean? = suspendCoroutine {
        // The coroutine stays suspended until it is resumed with the response data or null.
        try {
            // The body is the output of NewSignatureHelper.optParams, sent as UTF-8 JSON.
            val body = NewSignatureHelper.optParams().toRequestBody(
                "application/json;charset=utf-8".toMediaType()
            )
            // The flag is set only after the body is built. It is cleared again either by the
            // catch block below or by the observer's callbacks, so it marks a token request in
            // flight.
            BaseApplication.getInstance().isGetTokenFlag = true
            CynoroNetClient.createApi("", ConfigUtil.getBaseIot(), ApiService::class.java).getToken(
                body
            ).compose(Transformer.switchSchedulers()).subscribe(TokenObtainObserver(it))
        } catch (e: Exception) {
            ULog.d(TAG, "刷新token Exception: $e")
            e.printStackTrace()
            BaseApplication.getInstance().isGetTokenFlag = false
            it.resume(null)
        }
    }
}
