/*
 * Bottom-anchored CommonDialog: full width, gravity BOTTOM, and the bottom dialog style unless
 * another theme is passed; a null theme falls back to CommonDialog's default style.
 */
package cn.com.cynoro.tool.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.LayoutRes
import cn.com.cynoro.tool.R

open class CommonBottomDialog <VDB> @JvmOverloads constructor(
    context: Context,
    @LayoutRes layoutRes: Int,
    themeResId: Int? = R.style.tool_CommonBottomDialog
) : CommonDialog<VDB>(
    context,
    layoutRes,
    WindowManager.LayoutParams.MATCH_PARENT,
    Gravity.BOTTOM,
    themeResId
)
