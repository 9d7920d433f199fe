package cn.com.cynoro.tool.dialog

import android.content.Context
import cn.com.cynoro.tool.component.AppHolder

/**
 * One loading dialog for the whole app: shown over the given context, or over the current activity.
 */
object DialogHelper {

    private var loadingDialog: LoadingDialog? = null

    fun showLoadingDialog(context: Context) {
        dismissLoadingDialog()
        loadingDialog = LoadingDialog(context).also { it.showLoadingView() }
    }

    fun showLoadingDialog() {
        AppHolder.currentActivity?.get()?.let { showLoadingDialog(it) }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.hideLoadingView()
        loadingDialog = null
    }
}
