/*
 * Runs the feedback screen's network work for this device, keyed by its Android ID: it loads past
 * feedback, clears the unread count and submits new feedback. Submitting runs in stages. Any
 * images are uploaded first, and the returned file ids are joined into the feedback request. Once
 * that request succeeds, a log upload races a 10 s timer, and only the first of them to finish
 * reports to the view. Each request composes the view's bindToLife() and a scheduler switch before
 * subscribing, so it needs an attached view and context. Each failed step calls
 * submitFeedbackSuccess(null), except clearUnreadMsg, which only logs.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.datahelper.TPUtils
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.contract.UserFeedbackContract
import cn.com.cynoro.iot.light.pages.home.entity.FeedbackBean
import cn.com.cynoro.iot.light.pages.home.entity.UploadFileResponseBean
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.DialogHelper
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.iot.light.utils.formatDate
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.interceptor.Transformer
import cn.com.cynoro.network.observer.CommonObserver
import cn.com.cynoro.tool.utils.ResponseBodyUtil
import cn.com.cynoro.tracker.AutoTracker
import cn.com.cynoro.tracker.LogUploadCallback

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.observers.DisposableObserver

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

class UserFeedbackPresenter : BasePresenter<UserFeedbackContract.View>(), UserFeedbackContract.Presenter {
    /**
     * The fully qualified class name, used as the tag for every log call in this presenter.
     */
    private val TAG = UserFeedbackPresenter::class.java.name

    override fun feedbackList() {
        val params: MutableMap<String, Any> = mutableMapOf()
        // A null Android ID is sent as an empty string rather than leaving the key out.
        params["userId"] = PhoneUtils.getAndroidID(context!!)?: ""

        val call =  CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java).feedbackList(params)
        call.compose(view?.bindToLife()!!)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CommonObserver<BaseResponse<List<FeedbackBean>>>() {
                override fun onSuccess(t: BaseResponse<List<FeedbackBean>>?) {
                    // A null body or null data becomes an empty list, so the view gets null only
                    // from onError and can tell "no feedback yet" apart from "request failed".
                    view?.setFeedbackList(t?.data?: mutableListOf())
                }

                override fun onError(errorMsg: String?) {
                    ULog.e(TAG, "feedbackList errorMsg:$errorMsg")
                    view?.setFeedbackList(null)
                }
            })
    }

    /**
     * A null or empty images list skips the upload, and the feedback is sent without a picture
     * field.
     */
    override fun submitFeedback(type: String, images: List<File>?, desc: String, contactInformation: String) {
        val uploadImageUrl = ConfigUtil.baseIot + "/device/innerapi/business/uploadOss"
        if (!images.isNullOrEmpty()) {
            val imagePaths = images.map { it.path }
            // All image paths go out in one request under the form field "file", with no extra
            // parameters.
            val call = CynoroNetClient.uploadImagesWithParams(uploadImageUrl, "file", mutableMapOf(), imagePaths)
            call.compose(view?.bindToLife()!!)
                .compose(Transformer.switchSchedulers())
                .subscribe(object : DisposableObserver<ResponseBody>(){
                    override fun onNext(responseBody: ResponseBody) {
                        // The body is read into a string once, so it can be both parsed and logged
                        // below.
                        val jsonStr : String? = ResponseBodyUtil.getString(responseBody)

                        try {
                            val uploadFileType = object : TypeToken<BaseResponse<List<UploadFileResponseBean>>>() {}.type
                            val result = Gson().fromJson<BaseResponse<List<UploadFileResponseBean>>>(jsonStr, uploadFileType)
                            // The feedback request is sent only after this parse succeeds; an
                            // exception here is printed and reported to the view as a failure.
                            toSubmitFeedback(result.data, type, desc, contactInformation)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A null code is the failure signal used throughout this presenter; a
                            // non-null code reaches the view only from uploadedComplete.
                            view?.submitFeedbackSuccess(null)
                        }

                        // This success log also runs after a parse failure, because it sits
                        // outside the try block.
                        ULog.d(TAG,"上传反馈图片成功：$jsonStr")
                    }

                    // Left empty because all handling happens in onNext.
                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        ULog.e(TAG, "submitFeedback error message:${e.message}")
                        view?.submitFeedbackSuccess(null)
                    }

                })
        } else {
            // With no images, the flow goes straight to the feedback request.
            toSubmitFeedback(null, type, desc, contactInformation)
        }
    }

    override fun clearUnreadMsg() {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["userId"] = PhoneUtils.getAndroidID(context!!)?: ""

        val call =  CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java).clearUnreadMsg(params)
        call.compose(view?.bindToLife()!!)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : CommonObserver<BaseResponse<Boolean>>() {
                override fun onSuccess(t: BaseResponse<Boolean>?) {
                    // The data is passed on as is, so the view may receive null here.
                    view?.setClearUnreadMsg(t?.data)
                }

                override fun onError(errorMsg: String?) {
                    // A failure is only logged; the view is not told.
                    ULog.e(TAG, "clearUnreadMsg errorMsg:$errorMsg")
                }
            })
    }

    private fun toSubmitFeedback(images: List<UploadFileResponseBean>?, type: String, desc: String, contactInformation: String) {
        // Form fields for the feedback request: the user's input plus fixed customer and platform
        // strings and details of the device and app.
        val params = HashMap<String, Any>()
        params["problemClassify"] = type
        params["description"] = desc
        params["contactInfo"] = contactInformation
        params["userId"] = PhoneUtils.getAndroidID(context!!)?: ""
        params["customer"] = "ilamp_app"
        params["appVersion"] = PhoneUtils.getVersionName(MyApplication.getInstance())
        params["phoneModel"] = PhoneUtils.getPhoneModel()
        params["platform"] = "android"
        params["systemVersion"] = PhoneUtils.getSystemVersion()

        // Null images, including an upload response whose data was null, leave out the picture
        // field. For example, fileIds 11 and 12 give "11,12", and an empty list gives an empty
        // string.
        if (images != null) {
            val fileIds = images.map { it.fileId }
            val fileIdsStr = fileIds.joinToString(",")
            params["picture"] = fileIdsStr
            ULog.d(TAG, "picture:$fileIdsStr")
        }

        val call = CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java).submitFeedback(params)
        call.compose(view?.bindToLife()!!)
            .compose(Transformer.switchSchedulers())
            .subscribe(object : CommonObserver<BaseResponse<Any>>(){
                override fun onSuccess(t: BaseResponse<Any>?) {
                    ULog.d(TAG,"提交反馈成功")
                    // Success is not sent to the view here; submitLog decides what the view
                    // receives and when.
                    submitLog(t)
                }

                override fun onError(errorMsg: String?) {
                    ULog.e(TAG, "submitFeedback errorMsg:$errorMsg")
                    view?.submitFeedbackSuccess(null)
                }

            })
    }

    /**
     * t is used only to pass its code on to the view once the log upload finishes.
     */
    private fun submitLog(t: BaseResponse<Any>?) {
        // This flag records that a result has reached the view, so only the first of the upload
        // callbacks and the 10 s timer below reports it.
        var hasSubmitSuccess = false
        // Uploads logs to ConfigUtil.uploadLogUrl. The two callbacks below are the complete and
        // partial outcomes, and both dismiss the loading dialog.
        AutoTracker.defaultApiUpload(context, ConfigUtil.uploadLogUrl, object:
            LogUploadCallback {
            override fun uploadedComplete(files: List<File>) {
                DialogHelper.dismissLoadingDialog()
                val currTime = formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                // Stores today's date, formatted as yyyy-MM-dd, under "log_upload_date" in local
                // preferences.
                TPUtils.put(context, "log_upload_date", currTime)
                ULog.d(TAG, "uploadedComplete 上传日志完成")
                if (!hasSubmitSuccess) {
                    view?.submitFeedbackSuccess(t?.code)
                }
                // Set even when a result was already reported, so any later callback or the timer
                // stays silent.
                hasSubmitSuccess = true
            }

            override fun uploadedNotComplete(
                allFiles: Array<out File>,
                files: List<File>
            ) {
                // A partial log upload is reported as a failure, even though the feedback itself
                // was accepted.
                DialogHelper.dismissLoadingDialog()
                DebugLog.d(TAG, "uploadedNotComplete: 日志未全部上传成功")
                if (!hasSubmitSuccess) {
                    view?.submitFeedbackSuccess(null)
                }
                hasSubmitSuccess = true
            }

        })

        // Fallback after 10 s in case the log upload has not reported success
        activityLifecycleScope.launch {
            // Waits 10000 ms without blocking, inside activityLifecycleScope.
            delay(10000)
            // The flag is checked and the view is touched on the main dispatcher.
            withContext(Dispatchers.Main) {
                if (!hasSubmitSuccess) {
                    view?.submitFeedbackSuccess(null)
                }
                hasSubmitSuccess = true
                // Dismissed again whatever happened, so the dialog closes even if neither upload
                // callback ever runs.
                DialogHelper.dismissLoadingDialog()
            }
        }
    }
}
