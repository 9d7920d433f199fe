/*
 * Forwards an Rx request result to a bridge callback: each response body is read as a string,
 * logged and passed on, while an error passes only its message, which may be null. Completion is
 * only logged under the activity's TAG.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.tool.utils.ResponseBodyUtil
import com.github.lzyzsd.jsbridge.CallBackFunction
import io.reactivex.rxjava3.observers.DisposableObserver
import okhttp3.ResponseBody

class RealRequestObserver(
    private val callback: CallBackFunction,
    private val activity: LightControlPanelActivity
) :
    DisposableObserver<ResponseBody>() {
    override fun onError(e: Throwable) {
        callback.onCallBack(e.message)
    }

    override fun onComplete() {
        ULog.d(activity.TAG, "onComplete: ")
    }

    override fun onNext(t: ResponseBody) {
        DebugLog.d("leeee", "onNext() returned: ${ResponseBodyUtil.getString(t)}")
        callback.onCallBack(ResponseBodyUtil.getString(t))
    }

}
