/*
 * Binds a View and Presenter that declare nothing beyond IView and IPresenter<View>.
 */
package cn.com.cynoro.iot.light.pages.home.contract

import cn.com.cynoro.iot.light.base.mvp.IPresenter
import cn.com.cynoro.iot.light.base.mvp.IView

interface LightControlPanelContract {

    interface View : IView

    interface Presenter : IPresenter<View>

}
