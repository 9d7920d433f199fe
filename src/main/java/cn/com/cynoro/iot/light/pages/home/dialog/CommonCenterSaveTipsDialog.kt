/*
 * Centered tip dialog with one text line and a loading animation, configured through chained
 * setters that return the dialog.
 */
package cn.com.cynoro.iot.light.pages.home.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.widget.LoadingView
import cn.com.cynoro.iot.light.widget.dialog.BindingCommonCenterDialog

class CommonCenterSaveTipsDialog(context: Context) :
    BindingCommonCenterDialog(context, R.layout.dialog_common_center_save_tip) {

    private var tvContent: TextView = binding.root.findViewById(R.id.tv_content)

    private var pbLoading: LoadingView = binding.root.findViewById(R.id.pb_loading)

    fun setContent(content: String): CommonCenterSaveTipsDialog {
        tvContent.text = content
        return this
    }

    /**
     * The loading view is made visible in both cases; the flag only chooses between starting and
     * stopping its animation.
     */
    fun showLoading(isShow: Boolean): CommonCenterSaveTipsDialog {
        pbLoading.visibility = View.VISIBLE
        if (isShow) {
            pbLoading.startAnimation()
        } else {
            pbLoading.stopAnimation()
        }
        return this
    }

    /**
     * Stops the animation after the dialog closes so it does not keep running once hidden.
     */
    override fun dismiss() {
        super.dismiss()
        pbLoading.stopAnimation()
    }
}
