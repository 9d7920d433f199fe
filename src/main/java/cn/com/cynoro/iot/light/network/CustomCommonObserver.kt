/*
 * Adapts BaseObserver for callers that only want results. Each emitted item goes to onSuccess, and
 * each error message is logged with DebugLog and then passed on to onError.
 */
package cn.com.cynoro.iot.light.network

import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.network.base.BaseObserver
import io.reactivex.rxjava3.disposables.Disposable

abstract class CustomCommonObserver<T>(var hasShowTimeOut: Boolean? = true) : BaseObserver<T>() {

    override fun doOnNext(t: T) {
        onSuccess(t)
    }

    override fun doOnError(errorMsg: String) {
        DebugLog.d("CustomCommonObserver", "doOnError: $errorMsg"+"<->Network Exception")
        if (hasShowTimeOut == true) {
        }
        onError(errorMsg)
    }

    override fun doOnSubscribe(d: Disposable) {
    }

    override fun doOnCompleted() {
    }

}
