/*
 * Base dialog that inflates a data-binding layout as its content, sizes and places the window from
 * constructor arguments, and exposes the binding for subclasses to cast to their generated type.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.com.cynoro.iot.light.R

import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog

open class CommonDialog : QMUIBaseDialog {

    var skinManage: Void? = null

    var binding: ViewDataBinding
        protected set

    @JvmOverloads
    constructor(
        context: Context,
        layoutRes: Int,
        width: Int? = ViewGroup.LayoutParams.MATCH_PARENT,
        gravity: Int? = Gravity.CENTER,
        themeResId: Int? = null
    ) : super(context, themeResId ?: R.style.CommonDialog) {
        // Inflated without a parent, so the window attributes below decide the root's size.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), layoutRes, null, false
        )
        setContentView(binding.root)
        val params = window?.attributes
        // Defaults apply only when an argument is omitted; an explicit null width or gravity
        // throws here.
        params?.width = width!!
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = gravity!!
        window?.attributes = params

        setSkinManager(QMUISkinManager.defaultInstance(context))
    }
}
