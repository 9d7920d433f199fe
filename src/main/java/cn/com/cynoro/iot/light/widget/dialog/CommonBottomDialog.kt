/*
 * Bottom-anchored, full-width variant of CommonDialog whose theme defaults to CommonBottomDialog;
 * @JvmOverloads gives Java callers a constructor without the theme.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager

import androidx.annotation.LayoutRes

import cn.com.cynoro.iot.light.R

open class CommonBottomDialog @JvmOverloads constructor(
    context: Context,
    @LayoutRes layoutRes: Int,
    themeResId: Int? = R.style.CommonBottomDialog
) : CommonDialog(
    context, layoutRes, width = WindowManager.LayoutParams.MATCH_PARENT,
    gravity = Gravity.BOTTOM, themeResId
)
