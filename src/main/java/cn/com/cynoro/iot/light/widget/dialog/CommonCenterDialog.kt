/*
 * Builds a centered prompt dialog, 300dp wide, on top of CommonDialog, with an optional title, a
 * message or a custom content layout, up to two bottom buttons and an optional close icon. Callers
 * construct it and then chain setters, each writing into the shared DialogCommonCenterBinding and
 * returning the same dialog. Button and close clicks go to an OnDialogBtnClickListener together
 * with the dialog, so the listener decides whether to dismiss. The left button's background is
 * chosen only inside setRightBtn, depending on whether the right button got text.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.GravityInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogCommonCenterBinding
import cn.com.cynoro.iot.light.utils.DensityUtils

/**
 * 居中提示弹窗
 */
open class CommonCenterDialog : CommonDialog {

    constructor(context: Context) : this(context, null)

    /**
     * @param customMsgLayoutId 自定义布局资源id ，使用{@param customMsgLayoutId}为自定义内容布局时，需要使用dataBinding
     */
    constructor(context: Context, customMsgLayoutId: Int? = null)
            : super(context, R.layout.dialog_common_center, DensityUtils.dp2px(300f)) {
        // With a custom layout id, the stock message TextView is hidden and the ViewStub is given
        // that layout and inflated here, so setMessage and setContentGravity afterwards only touch
        // the hidden TextView.
        if (customMsgLayoutId != null) {
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogMsg.visibility = View.GONE
            (binding as DialogCommonCenterBinding).commonCenterDialogMsgStub.viewStub?.layoutResource = customMsgLayoutId
            (binding as DialogCommonCenterBinding).commonCenterDialogMsgStub.viewStub?.inflate()
        } else {
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogMsg.visibility = View.VISIBLE
        }
    }

    /**
     * Being a fun interface lets callers pass a lambda; it receives this dialog and the clicked
     * view, and nothing is dismissed unless the listener does it.
     */
    fun interface OnDialogBtnClickListener {
        fun onBtnClick(dialog: Dialog, v: View?)
    }

    /**
     * Shows or hides the button row and its divider together, so the divider never remains without
     * buttons.
     */
    @SuppressLint("CheckResult")
    fun setBtnLayoutVisible(visible: Boolean): CommonCenterDialog {
        (binding as DialogCommonCenterBinding).commonCenterDialogBtnLayoutDivider.visibility = if (visible) View.VISIBLE else View.GONE
        (binding as DialogCommonCenterBinding).commonCenterDialogBtnLayout.visibility  = if (visible) View.VISIBLE else View.GONE
        return this
    }

    @SuppressLint("CheckResult")
    fun setDialogTitle(@StringRes titleResId: Int): CommonCenterDialog {
        // Resolves the resource and delegates, so the empty-text rule of the String overload
        // applies here too.
        val title = context.getString(titleResId)
        return setDialogTitle(title)
    }

    @SuppressLint("CheckResult")
    fun setDialogTitle(title: String): CommonCenterDialog {
        // An empty title hides the title view instead of leaving a blank line; non-empty text
        // makes it visible again and sets it.
        if (TextUtils.isEmpty(title)) {
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogTitle.visibility = View.GONE
        } else {
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogTitle.visibility = View.VISIBLE
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogTitle.text = title
        }
        return this
    }

    @SuppressLint("CheckResult")
    fun setMessage(@StringRes msgResId: Int): CommonCenterDialog {
        val msg: String = context.getString(msgResId)
        return setMessage(msg)
    }

    @SuppressLint("CheckResult")
    fun setMessage(msg: String): CommonCenterDialog {
        // Empty text hides the message view; non-empty text only replaces the shown text.
        if (msg.isEmpty()) {
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogMsg.visibility = View.GONE
        } else {
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogMsg.text = msg
        }
        return this
    }

    /**
     * Gravity is applied to the stock message TextView only, not to any custom content layout.
     */
    @SuppressLint("CheckResult")
    fun setContentGravity(@GravityInt gravity: Int): CommonCenterDialog {
        (binding as DialogCommonCenterBinding).tvCommonCenterDialogMsg.gravity = gravity
        return this
    }

    /**
     * The framework title is kept as well, but only a String reaches the layout title; null or any
     * other CharSequence, such as styled text, maps to "" and so hides the title view.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        setDialogTitle(title as? String ?: "")
    }

    @SuppressLint("CheckResult")
    fun setLeftBtn(@StringRes textResId: Int, clickListener: OnDialogBtnClickListener): CommonCenterDialog {
        val btnText = context.getString(textResId)
        return setLeftBtn(btnText, clickListener)
    }

    /**
     * Empty text hides the left button and returns before a listener is attached; a null listener
     * leaves a button whose clicks do nothing.
     */
    @SuppressLint("CheckResult")
    fun setLeftBtn(text: String, clickListener: OnDialogBtnClickListener? = null): CommonCenterDialog {
        if (text.isEmpty()) {
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogLeft.visibility = View.GONE
            return this
        }
        (binding as DialogCommonCenterBinding).tvCommonCenterDialogLeft.text = text

        (binding as DialogCommonCenterBinding).tvCommonCenterDialogLeft.setOnClickListener {
            // Inside this lambda `this` is the enclosing dialog, which is what the listener
            // receives.
            clickListener?.onBtnClick(this, it)
        }
        return this
    }

    /**
     * Only an explicit false for bold changes the typeface; true and null both keep the style from
     * the layout.
     */
    @SuppressLint("CheckResult")
    fun setRightBtn(
            @StringRes textResId: Int,
            clickListener: OnDialogBtnClickListener,
            bold: Boolean? = true
    ): CommonCenterDialog {
        val text = context.getString(textResId)
        return setRightBtn(text, clickListener, bold)
    }

    @SuppressLint("CheckResult")
    fun setRightBtn(
            text: String,
            clickListener: OnDialogBtnClickListener,
            bold: Boolean? = true
    ): CommonCenterDialog {
        (binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.visibility = View.VISIBLE
        (binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.text = text
        (binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.setOnClickListener {
            // The listener is attached even for empty text, but the view is hidden further down in
            // that case.
            clickListener.onBtnClick(this, it)
        }
        // Example: setRightBtn("", l) hides the right button and gives the left one the
        // single-button background, while setRightBtn("OK", l) shows both and gives the left one
        // the paired background.
        if (!TextUtils.isEmpty(text)) {
            //有右侧按钮，设置左侧按钮背景样式
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogLeft.setBackgroundResource(R.drawable.bg_common_center_dialog_left)
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.visibility = View.VISIBLE
            // Typeface.create keeps the current family and drops only the style to NORMAL;
            // invalidate asks for a redraw with the new typeface.
            if (bold == false) {
                (binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.setTypeface(
                        Typeface.create((binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.typeface, Typeface.NORMAL),
                        Typeface.NORMAL
                )
                (binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.invalidate()
            }
        } else {
            //无右侧按钮，设置左侧按钮背景样式
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogLeft.setBackgroundResource(R.drawable.bg_common_center_dialog_single)
            (binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.visibility = View.GONE
        }
        return this
    }

    /**
     * A null res keeps the current icon; the click listener is attached whether or not the button
     * is shown.
     */
    @SuppressLint("CheckResult")
    fun setVisibleCloseBtn(isShow: Boolean, res: Int?, clickListener: OnDialogBtnClickListener): CommonCenterDialog {
        res?.let { (binding as DialogCommonCenterBinding).ivCommonCenterDialogClose.setImageResource(it) }
        (binding as DialogCommonCenterBinding).ivCommonCenterDialogClose.visibility = if (isShow) View.VISIBLE else View.GONE
        (binding as DialogCommonCenterBinding).ivCommonCenterDialogClose.setOnClickListener {
            clickListener.onBtnClick(this, it)
        }
        return this
    }

    /**
     * 关闭按钮颜色
     */
    fun setVisibleCloseColor(@ColorRes colorResId: Int): CommonCenterDialog {
        (binding as DialogCommonCenterBinding).ivCommonCenterDialogClose.setColorFilter(ContextCompat.getColor(context, colorResId))
        return this
    }

    /**
     * 左边按钮颜色
     */
    fun setLeftTextColor(@ColorRes colorResId: Int): CommonCenterDialog {
        (binding as DialogCommonCenterBinding).tvCommonCenterDialogLeft.setTextColor(ContextCompat.getColor(context, colorResId))
        return this
    }

    /**
     * 右边按钮颜色
     */
    fun setRightTextColor(@ColorRes colorResId: Int): CommonCenterDialog {
        (binding as DialogCommonCenterBinding).tvCommonCenterDialogRight.setTextColor(ContextCompat.getColor(context, colorResId))
        return this
    }

}
