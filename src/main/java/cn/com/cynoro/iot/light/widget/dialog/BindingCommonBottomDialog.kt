/*
 * Bottom-anchored variant of BindingCommonDialog that is full width by default and uses the
 * CommonBottomDialog theme unless another is passed; a null theme falls back to the base's
 * CommonDialog style.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding

import cn.com.cynoro.iot.light.R

open class BindingCommonBottomDialog<VDB : ViewDataBinding> @JvmOverloads constructor(
    context: Context,
    @LayoutRes layoutRes: Int,
    themeResId: Int? = R.style.CommonBottomDialog,
    width: Int? = WindowManager.LayoutParams.MATCH_PARENT
) : BindingCommonDialog<VDB>(
    context, layoutRes, width,
    Gravity.BOTTOM, themeResId
)
