/*
 * Builds an ObservableTransformer that subscribes upstream on io, shows and hides an optional
 * loading view, and delivers results on the main thread. A BaseResponse with code 34 clears the
 * stored app token and becomes a TokenException. The RetryWhenToken stage turns that exception
 * into a token refresh and a resubscription of the whole upstream.
 */
package cn.com.cynoro.iot.light.network

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.interfaces.ILoadingView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

object RxTransformer {
    private val TAG: String = this::class.java.name
    fun <T : Any> switchSchedulers(): ObservableTransformer<T, T> {
        return switchSchedulers(null)
    }
    fun <T : Any> switchSchedulers(loadingView: ILoadingView?): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe { loadingView?.showLoadingView() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it is BaseResponse<*>) {
                        if (it.code == 34) {
                            ULog.e(TAG, "clear app token")
                            // Removing the stored token means RetryWhenToken finds no TokenBean
                            // and attempts a refresh whatever the token's age.
                            TPUtils.remove(MyApplication.getInstance(), "app_token")
                            Observable.error(TokenException(it.code, it.msg))
                        } else {
                            Observable.just(it)
                        }
                    } else {
                        Observable.just(it)
                    }
                }
                .retryWhen(RetryWhenToken(3, 3000))
                .doFinally {
                    // Runs once when the stream completes, fails after the retries or is disposed,
                    // so the loading view is hidden in each case.
                    loadingView?.hideLoadingView()
                }
        }
    }
}
