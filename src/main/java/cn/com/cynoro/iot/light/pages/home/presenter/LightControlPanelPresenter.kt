/*
 * Binds the light control panel view to BasePresenter, adding no behaviour of its own.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.pages.home.contract.LightControlPanelContract

class LightControlPanelPresenter : BasePresenter<LightControlPanelContract.View>(),
    LightControlPanelContract.Presenter
