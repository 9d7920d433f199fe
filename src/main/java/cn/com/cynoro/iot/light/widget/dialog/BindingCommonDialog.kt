/*
 * Inflates a data-binding layout, makes its root the content view and sizes the window to the
 * caller's width, wrap-content height and the caller's gravity; a null theme falls back to
 * CommonDialog.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.com.cynoro.iot.light.R

import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog

open class BindingCommonDialog<VDB> @JvmOverloads constructor(
    context: Context,
    @LayoutRes layoutRes: Int, width: Int? = WindowManager.LayoutParams.MATCH_PARENT,
    gravity: Int? = Gravity.CENTER, themeResId: Int? = null
) : QMUIBaseDialog(context, themeResId ?: R.style.CommonDialog) {

    var skinManage: Void? = null

    /**
     * VDB is unbounded, so this cast is unchecked and a wrong type fails only where binding is
     * used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    protected var binding: VDB =
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutRes, null, false) as VDB

    init {
        val binding = binding as ViewDataBinding
        setContentView(binding.root)
        val params = window?.attributes
        // Width and gravity must be non-null because !! throws on an explicit null; a null window
        // skips the sizing.
        params?.width = width!!
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = gravity!!
        window?.attributes = params
        setSkinManager(QMUISkinManager.defaultInstance(context))
    }

}
