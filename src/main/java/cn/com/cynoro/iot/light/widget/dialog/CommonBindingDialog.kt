/*
 * Same setup as BindingCommonDialog, except that the window height is also a parameter and
 * defaults to wrap-content. The layout is inflated and set as content, and the window is sized and
 * positioned before the QMUI skin manager is attached.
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

open class CommonBindingDialog<VDB> @JvmOverloads constructor(
    context: Context,
    @LayoutRes layoutRes: Int,
    width: Int? = WindowManager.LayoutParams.MATCH_PARENT,
    height: Int? = WindowManager.LayoutParams.WRAP_CONTENT,
    gravity: Int? = Gravity.CENTER,
    themeResId: Int? = null
) : QMUIBaseDialog(context, themeResId ?: R.style.CommonDialog) {

    var skinManage: Void? = null

    /**
     * The property initializer runs before init, so binding exists when its root is installed.
     */
    @Suppress("UNCHECKED_CAST")
    protected var binding: VDB =
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutRes, null, false) as VDB

    init {
        val binding = binding as ViewDataBinding
        setContentView(binding.root)
        val params = window?.attributes
        params?.width = width!!
        // Each size value must be non-null, because !! throws otherwise.
        params?.height = height!!
        params?.gravity = gravity!!
        window?.attributes = params
        setSkinManager(QMUISkinManager.defaultInstance(context))
    }

}
