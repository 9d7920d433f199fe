/*
 * Declares a presenter that submits feedback with optional image files, loads a feedback list and
 * clears unread messages, and a view that receives each result. Presenter methods with bodies and
 * all view callbacks default to doing nothing, so implementers override only what they use.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView
import cn.com.cynoro.iot.light.pages.home.entity.FeedbackBean
import java.io.File

interface UserFeedbackContract {

    interface Presenter : IPresenter<View> {

        fun submitFeedback(
            type: String,
            images: List<File>?,
            desc: String,
            contactInformation: String
        )

        fun feedbackList() {}

        fun clearUnreadMsg()
    }

    interface View : IView {

        fun submitFeedbackSuccess(code: Int?) {}

        fun setFeedbackList(data: List<FeedbackBean>?) {}

        fun setClearUnreadMsg(data: Boolean?) {}
    }
}
