/*
 * Adds no members of its own beyond BasePresenter and SceneContract.Presenter.
 */
package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.base.mvp.BasePresenter
import cn.com.cynoro.iot.light.pages.home.contract.SceneContract

class ScenePresenter : BasePresenter<SceneContract.View>(), SceneContract.Presenter
