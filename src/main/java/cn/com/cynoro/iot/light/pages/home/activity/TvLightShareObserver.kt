/*
 * Handles a network response whose payload is a string. When the code is 0, the data is shared as
 * text, with null data becoming an empty string; errors are only logged.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.utils.shareText
import cn.com.cynoro.log.ULog

class TvLightShareObserver(val activity: LightControlPanelActivity) :
    CustomCommonObserver<BaseResponse<String?>>() {

    override fun onSuccess(t: BaseResponse<String?>?) {
        // A null response or a nonzero code is dropped without any feedback to the user.
        if (t != null && t.code == 0) {
            activity.shareText(t.data ?: "")
        }
    }

    override fun onError(errorMsg: String?) {
        ULog.d(activity.TAG, "uagw_openShareView网络请求onError->${errorMsg}")
    }

}
