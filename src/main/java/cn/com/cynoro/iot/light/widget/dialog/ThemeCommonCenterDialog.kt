/*
 * Builds a centered themed dialog on top of CommonDialog, giving it a fixed layout and a width of
 * 300dp converted to pixels. Every setter casts the shared binding to
 * DialogThemeCommonCenterBinding and then changes one part of it: the title, message, close icon,
 * warning icon, optional message stub or the left and right buttons. Most setters return the
 * dialog itself, so calls can be chained before the dialog is shown. The string-resource overloads
 * look up the text through the context and pass it to the String versions. Button clicks go to an
 * OnDialogBtnClickListener, which gets this dialog and the clicked view, and only the close icon
 * dismisses the dialog on its own.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogThemeCommonCenterBinding
import cn.com.cynoro.iot.light.utils.DensityUtils

/**
 * Each cast to DialogThemeCommonCenterBinding in this class succeeds only if the binding that
 * CommonDialog holds comes from the layout passed here.
 */
class ThemeCommonCenterDialog constructor(context: Context) :
    CommonDialog(
        context, R.layout.dialog_theme_common_center,
        DensityUtils.dp2px(300f)
    ) {
    /**
     * The close icon dismisses the dialog by default, and setCloseVisible can hide it.
     */
    init {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.ivCommonCenterDialogClose.setOnClickListener { dismiss() }
    }

    /**
     * 设置中间显示文字信息的内容视图ViewStub
     *
     * @param customMsgLayoutId 自定义的layoutId
     */
    fun setCommonCenterDialogMsgStub(customMsgLayoutId: Int?) {
        // A null id leaves the stub uninflated, so the default message view stays in use.
        if (null != customMsgLayoutId) {
            var commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
            val commonCenterDialogMsgStub = commonCenterDialogBinding.commonCenterDialogMsgStub
            // The data-binding ViewStubProxy returns null once the stub has been inflated, so a
            // second call changes nothing and the first layout stays. The layout resource must be
            // set before inflate, or the stub's default layout is inflated instead.
            if (commonCenterDialogMsgStub.viewStub != null) {
                commonCenterDialogMsgStub.viewStub?.layoutResource = customMsgLayoutId
            }
            commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
            // Inflate only while the stub still exists, so the custom layout replaces the stub
            // once.
            if (commonCenterDialogBinding.commonCenterDialogMsgStub.viewStub != null) {
                commonCenterDialogBinding.commonCenterDialogMsgStub.viewStub?.inflate()
            }
        }
    }

    /**
     * 设置对话框标题
     *
     * @param titleResId 标题文字res id
     * @return [ThemeCommonCenterDialog]
     */
    fun setDialogTitle(@StringRes titleResId: Int): ThemeCommonCenterDialog {
        return setDialogTitle(context.getString(titleResId))
    }

    /**
     * 设置对话框标题
     *
     * @param title 标题文字
     * @return [ThemeCommonCenterDialog]
     */
    fun setDialogTitle(title: String): ThemeCommonCenterDialog {
        // An empty title hides the title view, so no blank row is left above the message.
        if (TextUtils.isEmpty(title)) {
            val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
            commonCenterDialogBinding.tvCommonCenterDialogTitle.visibility = View.GONE
        } else {
            val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
            commonCenterDialogBinding.tvCommonCenterDialogTitle.visibility = View.VISIBLE
            commonCenterDialogBinding.tvCommonCenterDialogTitle.text = title
        }
        return this
    }

    /**
     * 设置对话框显示内容
     *
     * @param msgResId 显示内容的文字res id
     * @return [ThemeCommonCenterDialog]
     */
    fun setMessage(@StringRes msgResId: Int): ThemeCommonCenterDialog {
        return setMessage(context.getString(msgResId))
    }

    /**
     * 设置显示内容的对齐方式
     */
    fun setMesGravity(gravity: Int): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.tvCommonCenterDialogMsg.gravity = gravity
        return this
    }

    /**
     * 设置对话框显示内容
     *
     * @param msg 显示内容的文字
     * @return [ThemeCommonCenterDialog]
     */
    fun setMessage(msg: String): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.tvCommonCenterDialogMsg.text = msg
        return this
    }

    /**
     * 设置对话框文字信息颜色
     *
     * @param colorResId 文字颜色res id
     * @return [ThemeCommonCenterDialog]
     */
    fun setMessageColor(@ColorRes colorResId: Int): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        // ContextCompat.getColor turns the resource id into a color int. Passing the id straight
        // to setTextColor would be read as a raw color.
        commonCenterDialogBinding.tvCommonCenterDialogMsg.setTextColor(ContextCompat.getColor(context, colorResId))
        return this
    }

    /**
     * 设置关闭按钮是否可见
     *
     * @param visible 关闭图标是否可见
     * @return [ThemeCommonCenterDialog]
     */
    fun setCloseVisible(visible: Boolean): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.ivCommonCenterDialogClose.visibility =
            if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 设置按钮区域是否显示
     *
     * @param visible 按钮视图是否显示
     */
    fun setBtnLayoutVisible(visible: Boolean): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        // The divider and the button row are switched together, so hiding the buttons leaves no
        // line behind.
        commonCenterDialogBinding.commonCenterDialogBtnLayoutDivider.visibility =
            if (visible) View.VISIBLE else View.GONE
        commonCenterDialogBinding.commonCenterDialogBtnLayout.visibility =
            if (visible) View.VISIBLE else View.GONE
        return this
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Routes the framework title into the custom title view. Any CharSequence that is not a
        // String, for example a SpannableString, becomes an empty string, which hides the title
        // view.
        setDialogTitle(title as? String ?: "")
    }

    /**
     * 设置左按钮信息
     *
     * @param textResId     按钮文字res id
     * @param clickListener 点击事件
     * @return [ThemeCommonCenterDialog]
     */
    fun setLeftBtn(
        @StringRes textResId: Int,
        clickListener: OnDialogBtnClickListener
    ): ThemeCommonCenterDialog {
        return setLeftBtn(context.getString(textResId), clickListener)
    }

    /**
     * 设置左按钮信息
     *
     * @param text          按钮文字
     * @param clickListener 点击事件
     * @return [ThemeCommonCenterDialog]
     */
    fun setLeftBtn(text: String, clickListener: OnDialogBtnClickListener): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.tvCommonCenterDialogLeft.text = text
        // The listener receives this dialog and the clicked view, and the dialog is not dismissed
        // for it.
        commonCenterDialogBinding.tvCommonCenterDialogLeft.setOnClickListener { v ->
            clickListener.onBtnClick(this, v)
        }
        return this
    }

    /**
     * 设置右按钮信息
     *
     * @param textResId     按钮文字res id
     * @param clickListener 点击事件
     * @return [ThemeCommonCenterDialog]
     */
    fun setRightBtn(
        @StringRes textResId: Int,
        clickListener: OnDialogBtnClickListener,
        bold: Boolean? = true
    ): ThemeCommonCenterDialog {
        // bold may be null, and null acts like true because only false is checked below.
        return setRightBtn(context.getString(textResId), clickListener, bold)
    }

    /**
     * 设置右按钮信息
     *
     * @param text          按钮文字
     * @param clickListener 点击事件
     * @return [ThemeCommonCenterDialog]
     */
    fun setRightBtn(
        text: String,
        clickListener: OnDialogBtnClickListener,
        bold: Boolean? = true
    ): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.tvCommonCenterDialogRight.text = text
        // The listener is attached even when the text is empty, but the button is then hidden.
        commonCenterDialogBinding.tvCommonCenterDialogRight.setOnClickListener { v ->
            clickListener.onBtnClick(this, v)
        }
        // Visibility here depends on the text, so setRightBtn("", l) leaves the button GONE and
        // setRightBtn("OK", l) shows it again even after setRightVisibility(false). Call the
        // visibility setters after this method.
        if (!TextUtils.isEmpty(text)) {
            commonCenterDialogBinding.tvCommonCenterDialogRight.visibility = View.VISIBLE
            // Only false changes the typeface. True or null keeps whatever typeface the view
            // already has, so a later call with true does not bring back bold once NORMAL has been
            // applied.
            if (bold == false) {
                // Typeface.create keeps the current font family and sets the style to NORMAL,
                // which drops any bold from the layout.
                commonCenterDialogBinding.tvCommonCenterDialogRight.setTypeface(
                    Typeface.create(
                        commonCenterDialogBinding.tvCommonCenterDialogRight.typeface,
                        Typeface.NORMAL
                    ), Typeface.NORMAL
                )
                commonCenterDialogBinding.tvCommonCenterDialogRight.invalidate()
            }
        } else {
            commonCenterDialogBinding.tvCommonCenterDialogRight.visibility = View.GONE
        }
        return this
    }

    /**
     * 修改左按钮文字颜色
     *
     * @param colorResId 文字颜色
     */
    fun setLeftTextColor(@ColorRes colorResId: Int): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.tvCommonCenterDialogLeft.setTextColor(ContextCompat.getColor(context, colorResId))
        return this
    }

    /**
     * This changes only visibility and leaves the text and listener set by setLeftBtn as they are.
     */
    fun setLeftTextVisibility(isVisibility: Boolean): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.tvCommonCenterDialogLeft.visibility =
            if (isVisibility) View.VISIBLE else View.GONE
        return this
    }

    /**
     * A later setRightBtn call resets this visibility from its text.
     */
    fun setRightVisibility(isVisibility: Boolean): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.tvCommonCenterDialogRight.visibility =
            if (isVisibility) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 修改右按钮文字颜色
     *
     * @param colorResId 文字颜色
     * @return [ThemeCommonCenterDialog]
     */
    fun setRightTextColor(@ColorRes colorResId: Int): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.tvCommonCenterDialogRight.setTextColor(ContextCompat.getColor(context, colorResId))
        return this
    }

    /**
     * show controls only visibility. A non-null resId replaces the image even when show is false,
     * and null keeps the current image.
     */
    fun setWarnTitleIcon(show: Boolean, resId: Int? = null): ThemeCommonCenterDialog {
        val commonCenterDialogBinding = binding as DialogThemeCommonCenterBinding
        commonCenterDialogBinding.ivWarn.visibility = if (show) View.VISIBLE else View.GONE
        resId?.let { commonCenterDialogBinding.ivWarn.setImageResource(resId) }
        return this
    }

    /**
     * 对话框按钮点击事件
     */
    interface OnDialogBtnClickListener {
        /**
         * 点击事件回调
         */
        fun onBtnClick(dialog: Dialog, v: View)
    }
}
