/*
 * Base dialog that inflates a data-binding layout, sets its root as the content view, then sizes
 * the window to the given width, wrap-content height and gravity. All of this runs in init, so
 * subclasses can use binding inside their own init blocks.
 */
package cn.com.cynoro.tool.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.com.cynoro.tool.R
import android.app.Dialog

open class CommonDialog<VDB> @JvmOverloads constructor(
    context: Context,
    layoutRes: Int,
    width: Int? = WindowManager.LayoutParams.MATCH_PARENT,
    gravity: Int? = Gravity.CENTER,
    themeResId: Int? = null
) : Dialog(context, themeResId ?: R.style.tool_CommonDialog) {

    var skinManage: Nothing? = null

    protected  var binding: VDB

    init {
        // The cast is unchecked, so VDB must be the binding class generated for layoutRes, or the
        // first use of a typed field fails with ClassCastException.
        binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layoutRes, null, false) as VDB
        this.setContentView((binding as ViewDataBinding).root)
        val window = window
        val layoutParams = window?.attributes
        // The !! calls mean an explicit null width or gravity throws NullPointerException, unlike
        // themeResId, which falls back to tool_CommonDialog.
        layoutParams?.width = width!!
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = gravity!!
        window?.attributes = layoutParams
    }
}
