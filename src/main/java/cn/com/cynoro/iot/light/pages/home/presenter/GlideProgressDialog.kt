package cn.com.cynoro.iot.light.pages.home.presenter

import cn.com.cynoro.iot.light.utils.DialogHelper

/**
 * The progress shown while a scene's devices are checked: the app-wide loading dialog.
 */
object GlideProgressDialog {
    fun dismissProgress() = DialogHelper.dismissLoadingDialog()
}
