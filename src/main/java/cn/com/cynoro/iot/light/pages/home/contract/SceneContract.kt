/*
 * Pairs a Presenter typed on this View with the View; neither adds members.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView

interface SceneContract {

    interface Presenter : IPresenter<View> {

    }

    interface View : IView {

    }
}
