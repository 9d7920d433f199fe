/*
 * A loading dialog that cannot be cancelled and shows the percent-loading layout. It sizes itself
 * to its content and centres on screen. The binding is typed only as ViewDataBinding, so a caller
 * must cast it to reach the layout's views.
 */
package cn.com.cynoro.tool.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.com.cynoro.tool.R

class PercentLoadingDialog(context: Context, themeStyle: Int) : Dialog(context, themeStyle) {
    protected var binding: ViewDataBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.tool_dialog_percent_loading,
        null,
        false
    )

    init {
        // Neither the back key nor a touch outside closes it, so the owning code has to dismiss it
        // explicitly.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(binding.root)
        val lp = window?.attributes
        lp?.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        lp?.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
    }
}
