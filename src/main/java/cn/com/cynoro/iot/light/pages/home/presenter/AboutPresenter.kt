package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.bean.PolicyConfigInfo
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.pages.home.contract.AboutContract
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.interceptor.Transformer
import cn.com.cynoro.network.observer.CommonObserver
import cn.com.cynoro.network.utils.ToastUtils

/**
 * Presenter of the Mine tab: the unread feedback answers and the policy pages.
 */
class AboutPresenter : BasePresenter<AboutContract.View>(), AboutContract.Presenter {
    private val TAG = AboutPresenter::class.java.name

    /**
     * Asks whether this user (the Android ID) has unread answers to feedback; a failure is only
     * logged, so the badge stays as it is.
     */
    override fun findUnreadMsg() {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["userId"] = PhoneUtils.getAndroidID(context) ?: ""

        val call = CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java).findUnreadMsg(params)
        call.compose(view?.bindToLife()!!)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : CommonObserver<BaseResponse<Boolean>>() {
                override fun onSuccess(t: BaseResponse<Boolean>?) {
                    view?.setFindUnreadMsg(t?.data)
                }

                override fun onError(errorMsg: String?) {
                    ULog.e(TAG, "findUnreadMsg errorMsg:$errorMsg")
                }
            })
    }

    /**
     * The same cloud query as the consent dialog: the policy config is fetched on every tap and
     * the page of the requested type ("privacyPolicy", otherwise the user agreement) opens in the
     * web screen, in the app's web language.
     */
    override fun getPolicyUrl(privacy: String?) {
        val webFixedLanguage = PhoneUtils.getWebFixedLanguage()
        val title =
            context.getString(if (privacy.equals("userAgreement")) R.string.user_agreement else R.string.privacy_policy)
        CynoroNetClient.createApi(
            ConfigUtil.baseIotMicroservices,
            ConfigUtil.baseIotMicroservices,
            ApiService::class.java
        ).queryOtherConfig()
            .compose(view?.bindToLife()!!)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : CommonObserver<BaseResponse<PolicyConfigInfo>>() {
                override fun onError(errorMsg: String?) {
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(t: BaseResponse<PolicyConfigInfo>?) {
                    if ((t?.code) == 0) {
                        val url = if (privacy.equals("privacyPolicy")) {
                            t.data?.configJson?.privacyPolicy?.url + "&language=" + webFixedLanguage
                        } else {
                            t.data?.configJson?.userAgreement?.url + "&language=" + webFixedLanguage
                        }
                        ULog.d("url for policy$privacy$webFixedLanguage-------$url")
                        BaseWebViewActivity.start(context, url, title)
                    } else {
                        ToastUtils.showToast(t?.msg)
                    }
                }
            })
    }
}
