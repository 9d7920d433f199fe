/*
 * MVP pair in which findUnreadMsg's answer reaches the view as a nullable Boolean through
 * setFindUnreadMsg. getPolicyUrl has no matching view callback.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView

interface AboutContract {

    interface View : IView {
        fun setFindUnreadMsg(data: Boolean?)
    }

    interface Presenter : IPresenter<View> {
        fun findUnreadMsg()

        fun getPolicyUrl(privacy: String?)
    }

}
