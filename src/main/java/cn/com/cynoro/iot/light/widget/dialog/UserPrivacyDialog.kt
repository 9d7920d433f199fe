/*
 * Builds a centred consent dialog for the privacy terms. Its two buttons dismiss it and report
 * refusal or agreement to an optional listener. setTvPrivacyLink must be called to fill the link
 * text. Each of its two clickable spans shows a loading dialog and fetches a policy configuration
 * over the network. On a successful reply the matching URL, with a language parameter appended,
 * opens in a web view activity, and the loading dialog is dismissed on both success and error.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogCommonCenterBinding
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.interceptor.Transformer
import cn.com.cynoro.tool.dialog.DialogHelper
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.tool.widget.span.AppClickSpanBuilder

import lt.neworld.spanner.Spans
import lt.neworld.spanner.Spanner

import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.bean.PolicyConfigInfo
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.observer.CommonObserver
import cn.com.cynoro.network.utils.ToastUtils

class UserPrivacyDialog(context: Context) : TestCommonCenterDialog(context) {
    /**
     * Null until setOnAgreeResultListener runs; the button handlers use a safe call, so without a
     * listener a tap only dismisses the dialog.
     */
    private var onAgreeResultListener: OnAgreeResultListener? = null

    init {
        setDialogTitle(R.string.privacy_title)
        setLeftTextColor(R.color.tool_textColorThirdly)
        // Both buttons dismiss first and then report the choice: false here, true on the right
        // button.
        setLeftBtn(R.string.not_agree) { dialog, _ ->
            dismiss()
            onAgreeResultListener?.onAgree(false)
        }
        setRightBtn(R.string.agree, { _, _ ->
            dismiss()
            onAgreeResultListener?.onAgree(true)
        })
    }

    /**
     * Fills tv_privacy_link only when called, since the init block does not call it;
     * LinkMovementMethod is set after the text so the click spans react to taps.
     */
    fun setTvPrivacyLink() {
        val privacyPolicy = context.getString(R.string.privacy_policy)
        val userAgreement = context.getString(R.string.user_agreement)
        val spanner = Spanner()
        spanner.append(privacyPolicy, Spans.custom(
            AppClickSpanBuilder(context) {
                DialogHelper.showLoadingDialog(context)
                getPolicyUrl("privacyPolicy")
            }
        )).append(context.getString(R.string.and))
            .append(userAgreement, Spans.custom(
                AppClickSpanBuilder(context) {
                    DialogHelper.showLoadingDialog(context)
                    getPolicyUrl("userAgreement")
                }
            ))
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_privacy_link).text = spanner
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_privacy_link).movementMethod =
            LinkMovementMethod.getInstance()
    }

    fun setOnAgreeResultListener(onAgreeResultListener: OnAgreeResultListener) {
        this.onAgreeResultListener = onAgreeResultListener
    }

    interface OnAgreeResultListener {
        fun onAgree(hasAgreed: Boolean)
    }

    /**
     * requestType privacyPolicy userAgreement
     */
    private fun getPolicyUrl(requestType: String) {
        val webFixedLanguage = PhoneUtils.getWebFixedLanguage()
        // Any requestType other than userAgreement gets the privacy policy title.
        val title =
            context.getString(if (requestType.equals("userAgreement")) R.string.user_agreement else R.string.privacy_policy)
        CynoroNetClient.createApi(
            ConfigUtil.getBaseIotMicroservices(),
            ConfigUtil.getBaseIotMicroservices(),
            ApiService::class.java
        ).queryOtherConfig().compose(Transformer.switchSchedulers()).subscribe(
            object : CommonObserver<BaseResponse<PolicyConfigInfo>>() {
                override fun onError(errorMsg: String?) {
                    DialogHelper.dismissLoadingDialog()
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(t: BaseResponse<PolicyConfigInfo>?) {
                    DialogHelper.dismissLoadingDialog()
                    // Only code 0 counts as success; any other code shows the server message in a
                    // toast.
                    if ((t?.code) == 0) {
                        // Any requestType other than privacyPolicy selects the userAgreement URL.
                        // The language is joined with an ampersand, not a question mark, so a
                        // configured p?id=1 becomes p?id=1&language=<lang>.
                        val url = if (requestType.equals("privacyPolicy")) {
                            t.data?.configJson?.privacyPolicy?.url + "&language=" + webFixedLanguage
                        } else {
                            t.data?.configJson?.userAgreement?.url + "&language=" + webFixedLanguage
                        }
                        ULog.d("url for policy$requestType$webFixedLanguage-------$url")
                        BaseWebViewActivity.start(context, url, title)
                    } else {
                        ToastUtils.showToast(t?.msg)
                    }
                }
            }
        )
    }
}
