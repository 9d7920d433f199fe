/*
 * Handles RxJava retryWhen errors by refreshing the app token on a TokenException and then
 * resubscribing the source after a delay. apply first compares the stored TokenBean's age with its
 * expiry. tryStartRefresh then uses the shared isGetTokenFlag so that only one refresh starts at a
 * time. A blocking getToken call stores the new token in TPUtils and BaseApplication. Any other
 * error, a refused refresh or too many attempts is passed on as an error, which ends the retry
 * chain.
 */
package cn.com.cynoro.iot.light.network

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.BaseApplication
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.bean.TokenBean
import cn.com.cynoro.iot.light.network.sign.NewSignatureHelper
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.dateDiffHourByLong
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.utils.GsonUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class RetryWhenToken(
    private var maxRetries: Int,
    private val retryDelayMillis: Int
) : Function<Observable<Throwable>, ObservableSource<Any>> {
    /**
     * Counts refresh attempts for this instance. It rises only when no refresh is in flight, and
     * nothing here resets it.
     */
    var retryCount: Long = 0
    private val TAG: String = this::class.java.name

    private fun tryStartRefresh(): Boolean {
        // Locking on the class object makes the check-and-set of isGetTokenFlag atomic across
        // instances, since RxTransformer creates a new RetryWhenToken for each chain.
        synchronized(RetryWhenToken::class.java) {
            val app = BaseApplication.getInstance()
            // A refresh is already running, so none is started here and the caller forwards the
            // original error.
            if (app.isGetTokenFlag) return false
            retryCount++
            if (retryCount > maxRetries) return false
            app.isGetTokenFlag = true
            return true
        }
    }

    override fun apply(observable: Observable<Throwable>): ObservableSource<Any> {
        return observable.flatMap { throwable ->
            if (throwable is TokenException) {
                var isAllowRequestToken = false
                val tokenBean = TPUtils.getObject(
                    MyApplication.getInstance(),
                    "app_token",
                    TokenBean::class.java
                )
                tokenBean?.let {
                    val saveTime = dateDiffHourByLong(
                        it.saveTime,
                        System.currentTimeMillis(),
                        "yyyy-MM-dd HH:mm:ss"
                    )
                    // 令牌有效期（毫秒）换算为小时
                    val tokenTimeout = (it.expireTime ?: "86400000").toLong() / 60 / 60 / 1000
                    // saveTime is the token's age in hours. With the default expiry, 86400000 / 60
                    // / 60 / 1000 gives a tokenTimeout of 24, so a token saved 24 or more hours
                    // ago may be refreshed. An age that cannot be computed (null) also allows a
                    // refresh.
                    isAllowRequestToken = (saveTime == null || saveTime >= tokenTimeout)
                    ULog.d("${TAG}","token saveTime:${saveTime},tokenTimeout:${tokenTimeout},isAllowRequestToken:${isAllowRequestToken}")
                }
                // When no token is stored at all, a refresh is tried regardless of age.
                if (isAllowRequestToken || tokenBean == null) {
                    if (tryStartRefresh()) {
                        val bodyJson = NewSignatureHelper.optParams()
                        val body = bodyJson.toRequestBody("application/json;charset=utf-8".toMediaType())
                        // blockingSubscribe runs the request on the io scheduler but blocks the
                        // current thread until it ends. As a result, the new token is stored
                        // before the retry timer is returned.
                        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java)
                            .getToken(body)
                            .subscribeOn(Schedulers.io())
                            .blockingSubscribe(object :
                                CustomCommonObserver<BaseResponse<TokenBean>>() {
                                override fun onError(errorMsg: String?) {
                                    // Clearing the flag on failure lets a later TokenException
                                    // start another refresh.
                                    BaseApplication.getInstance().isGetTokenFlag = false
                                    ULog.e(TAG, "刷新toke onError: $errorMsg")
                                }

                                override fun onSuccess(t: BaseResponse<TokenBean>?) {
                                    val tmpToken = t?.data?.token
                                    tmpToken?.let {
                                        // A missing server expiry falls back to the same 86400000
                                        // default that is used when the stored token is read.
                                        val expireTime = if (t?.data?.expireTime == null) {
                                            "86400000"
                                        } else {
                                            t?.data?.expireTime
                                        }
                                        val saveTime = System.currentTimeMillis()
                                        val appToken = TokenBean(
                                            token = tmpToken,
                                            expireTime = expireTime,
                                            saveTime = saveTime
                                        )
                                        TPUtils.put(
                                            MyApplication.getInstance(),
                                            "app_token",
                                            GsonUtils.formatString(appToken)
                                        )
                                    }
                                    // The in-memory token becomes an empty string when the
                                    // response carries no token.
                                    BaseApplication.getInstance().token = tmpToken ?: ""
                                    ULog.e(TAG, "刷新token: $tmpToken")
                                    // The flag is cleared only after the token is persisted, so
                                    // other retries see the refresh as in progress until then.
                                    BaseApplication.getInstance().isGetTokenFlag = false
                                }
                            })
                        // 休眠指定的延时后，重试
                        return@flatMap Observable.timer(retryDelayMillis.toLong(), TimeUnit.MILLISECONDS)
                    }
                }
            }

            // 重试不成功
            return@flatMap Observable.error<Any>(throwable)
        }
    }
}
