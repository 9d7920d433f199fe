/*
 * A fixed-width centre dialog with a title, a message area, a close icon and up to two buttons. It
 * is built on CommonDialog with the common-center layout and a 300dp width converted to pixels.
 * The message area shows either the built-in text view or a custom layout inflated into a
 * ViewStub. Setters return the dialog for chaining. setRightBtn also decides the left button's
 * background: paired when a right label exists, single when it does not.
 */
package cn.com.cynoro.tool.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.databinding.ToolDialogCommonCenterBinding
import cn.com.cynoro.tool.utils.DensityUtils

open class TestCommonCenterDialog @JvmOverloads constructor(context: Context, customMsgLayoutId: Int? = null) :
    CommonDialog<ToolDialogCommonCenterBinding>(
        context,
        R.layout.tool_dialog_common_center,
        DensityUtils.dp2px(300f)
    ) {

    /**
     * The handler receives the dialog along with the clicked view, so it can dismiss or inspect
     * the dialog; the buttons never dismiss it themselves.
     */
    interface OnDialogBtnClickListener {
        fun onBtnClick(dialog: Dialog, view: View)
    }

    init {
        // A custom message layout replaces the default text view, which is hidden so the two never
        // appear together.
        if (customMsgLayoutId != null) {
            binding.tvCommonCenterDialogMsg.visibility = View.GONE
            // The calls are null-checked because the binding's stub proxy drops its ViewStub once
            // inflated, which makes a second inflate a no-op.
            binding.commonCenterDialogMsgStub.viewStub?.layoutResource = customMsgLayoutId
            binding.commonCenterDialogMsgStub.viewStub?.inflate()
        } else {
            binding.tvCommonCenterDialogMsg.visibility = View.VISIBLE
        }
        binding.ivCommonCenterDialogClose.setOnClickListener { dismiss() }
    }

    fun setCommonCenterDialogMsgStub(customMsgLayoutId: Int?) {
        // Unlike the constructor path, this leaves the default message text visible, and it does
        // nothing if the stub was already inflated.
        if (customMsgLayoutId != null) {
            binding.commonCenterDialogMsgStub.viewStub?.layoutResource = customMsgLayoutId
            binding.commonCenterDialogMsgStub.viewStub?.inflate()
        }
    }

    fun setDialogTitle(@StringRes titleResId: Int): TestCommonCenterDialog =
        setDialogTitle(context.getString(titleResId))

    /**
     * The content frame is hidden, leaving a dialog with only a title, for example a plain heading
     * above the buttons.
     */
    fun setDialogOnlyTitle(@StringRes titleResId: Int): TestCommonCenterDialog {
        binding.frContent.visibility = View.GONE
        return setDialogTitle(context.getString(titleResId))
    }

    fun setDialogTitle(title: String): TestCommonCenterDialog {
        // An empty title hides the title view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            binding.tvCommonCenterDialogTitle.visibility = View.GONE
        } else {
            binding.tvCommonCenterDialogTitle.visibility = View.VISIBLE
            binding.tvCommonCenterDialogTitle.text = title
        }
        return this
    }

    fun setMessage(@StringRes msgResId: Int): TestCommonCenterDialog =
        setMessage(context.getString(msgResId))

    /**
     * This takes a Gravity value, for example Gravity.CENTER, and applies it to the default
     * message text only, not to a custom stub layout.
     */
    fun setMesGravity(gravity: Int): TestCommonCenterDialog {
        binding.tvCommonCenterDialogMsg.gravity = gravity
        return this
    }

    fun setMessage(msg: String): TestCommonCenterDialog {
        binding.tvCommonCenterDialogMsg.text = msg
        return this
    }

    fun setMessageColor(@ColorRes colorResId: Int): TestCommonCenterDialog {
        binding.tvCommonCenterDialogMsg.setTextColor(ContextCompat.getColor(context, colorResId))
        return this
    }

    fun setCloseVisible(visible: Boolean): TestCommonCenterDialog {
        binding.ivCommonCenterDialogClose.visibility =
            if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * The divider and the button row always change together, so no divider is left over when the
     * buttons are hidden.
     */
    fun setBtnLayoutVisible(visible: Boolean): TestCommonCenterDialog {
        binding.commonCenterDialogBtnLayoutDivider.visibility =
            if (visible) View.VISIBLE else View.GONE
        binding.commonCenterDialogBtnLayout.visibility =
            if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Only a String reaches the custom title view. A SpannableString or null becomes "", which
     * hides the title, though the window title is still set by super.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        setDialogTitle(title as? String ?: "")
    }

    fun setLeftBtn(
        @StringRes textResId: Int,
        clickListener: OnDialogBtnClickListener
    ): TestCommonCenterDialog =
        setLeftBtn(context.getString(textResId), clickListener)

    @SuppressLint("ClickableViewAccessibility")
    fun setLeftBtn(
        text: String,
        clickListener: OnDialogBtnClickListener
    ): TestCommonCenterDialog {
        binding.tvCommonCenterDialogLeft.text = text
        // The listener is replaced on each call, and tapping the button does not close the dialog.
        binding.tvCommonCenterDialogLeft.setOnClickListener { view ->
            clickListener.onBtnClick(this, view)
        }
        return this
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setRightBtn(
        @StringRes textResId: Int,
        clickListener: OnDialogBtnClickListener,
        bold: Boolean? = true
    ): TestCommonCenterDialog = setRightBtn(context.getString(textResId), clickListener, bold)

    fun setRightBtn(
        text: String,
        clickListener: OnDialogBtnClickListener, bold: Boolean? = true
    ): TestCommonCenterDialog {
        binding.tvCommonCenterDialogRight.text = text
        binding.tvCommonCenterDialogRight.setOnClickListener { view ->
            clickListener.onBtnClick(this, view)
        }
        // For example, setRightBtn("OK", l) shows the right button and gives the left one its
        // paired background, while setRightBtn("", l) hides the right button and gives the left
        // one the single-button background.
        if (!TextUtils.isEmpty(text)) {
            binding.tvCommonCenterDialogLeft.setBackgroundResource(R.drawable.tool_bg_common_center_dialog_left)
            binding.tvCommonCenterDialogRight.visibility = View.VISIBLE
            // Only an explicit false changes the weight; true or null keep whatever typeface the
            // layout already gives the right button.
            if (bold == false) {
                // The current typeface is recreated with NORMAL style to remove boldness while
                // keeping the font family.
                binding.tvCommonCenterDialogRight.setTypeface(
                    Typeface.create(
                        binding.tvCommonCenterDialogRight.typeface,
                        Typeface.NORMAL
                    ), Typeface.NORMAL
                )
                binding.tvCommonCenterDialogRight.invalidate()
            }
        } else {
            binding.tvCommonCenterDialogLeft.setBackgroundResource(R.drawable.tool_bg_common_center_dialog_single)
            binding.tvCommonCenterDialogRight.visibility = View.GONE
        }

        return this
    }

    /**
     * The colour resource is resolved through ContextCompat for the dialog's own context and
     * theme.
     */
    fun setLeftTextColor(@ColorRes colorResId: Int): TestCommonCenterDialog {
        binding.tvCommonCenterDialogLeft.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        return this
    }

    fun setLeftTextVisibility(isVisibility: Boolean): TestCommonCenterDialog {
        binding.tvCommonCenterDialogLeft.visibility =
            if (isVisibility) View.VISIBLE else View.GONE
        return this
    }

    /**
     * This overrides the visibility set by setRightBtn, but it does not swap the left button's
     * background.
     */
    fun setRightVisibility(isVisibility: Boolean): TestCommonCenterDialog {
        binding.tvCommonCenterDialogRight.visibility =
            if (isVisibility) View.VISIBLE else View.GONE
        return this
    }

    fun setRightTextColor(@ColorRes colorResId: Int): TestCommonCenterDialog {
        binding.tvCommonCenterDialogRight.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        return this
    }

}
