/*
 * Pairs a template screen's view, which receives TResp responses, with a presenter that accepts
 * posted Int data.
 */
package cn.com.cynoro.iot.light.pages.template

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView

interface TMVPContract {
    interface View : IView {
        fun onDataResponse (resp: TResp)
    }

    interface Presenter : IPresenter<View> {
        fun postData (data: Int)
    }
}
