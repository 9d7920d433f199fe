/*
 * Shows a download's percentage and a version and size line inside the layout of
 * TestCommonCenterDialog, finding each view by id under the binding root.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogCommonCenterBinding
import cn.com.cynoro.iot.light.pages.home.entity.AppUpdateInfo
import cn.com.cynoro.iot.light.utils.AppUtils

class AppUpdateProgressDialog(
    context: Context,
    var appUpdateInfo: AppUpdateInfo,
) : TestCommonCenterDialog(context) {

    /**
     * Writes one value to both the label and the bar without clamping, so 42 gives "42%" and
     * progress 42; the cast throws if the binding is not a DialogCommonCenterBinding.
     */
    fun setProgress(progress: Int) {
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_app_update_down_progress).text = "${progress}%"
        (binding as DialogCommonCenterBinding).root.findViewById<ProgressBar>(R.id.app_update_down_progress).progress = progress
    }

    /**
     * Hides the buttons and fills the version line from the current appUpdateInfo, so reassign
     * that field before calling.
     */
    fun setAppUpdateDownProgressVersion() {
        setBtnLayoutVisible(false)
        (binding as DialogCommonCenterBinding).root.findViewById<TextView>(R.id.tv_app_update_down_progress_version).text =
            context.getString(
                R.string.app_update_down_progress_version,
                appUpdateInfo.versionName,
                AppUtils.getReadableFileSize(appUpdateInfo.fileLength)
            )
    }
}
