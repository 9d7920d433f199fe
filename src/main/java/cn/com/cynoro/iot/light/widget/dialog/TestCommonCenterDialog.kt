/*
 * A centred dialog built on CommonDialog with a fixed layout and a width of 300dp converted to
 * pixels. Callers configure the title, message, buttons and visibility through setters that mostly
 * return the dialog, so calls can be chained before showing it. Button clicks go to an
 * OnDialogBtnClickListener, which receives the dialog and the tapped view. Setting the right
 * button with empty text turns the left button into a single full-width button.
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
import cn.com.cynoro.iot.light.databinding.DialogCommonCenterBinding
import cn.com.cynoro.iot.light.utils.DensityUtils

/**
 * 功能: 居中的通用弹窗
 */
open class TestCommonCenterDialog(context: Context) : CommonDialog(context, R.layout.dialog_common_center,  DensityUtils.dp2px(300f)) {

    /**
     * Casts the superclass binding on every access, so it throws ClassCastException if that
     * binding is not a DialogCommonCenterBinding.
     */
    private val mBinding: DialogCommonCenterBinding
        get() = binding as DialogCommonCenterBinding

    /**
     * The close icon dismisses the dialog directly and calls no button listener.
     */
    init {
        mBinding.ivCommonCenterDialogClose.setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * A ViewStub can inflate only once, so later calls do nothing once the stub is gone; a null id
     * leaves the message area unchanged.
     */
    fun setCommonCenterDialogMsgStub(customMsgLayoutId: Int?){
        if (customMsgLayoutId != null){
            val viewStub = mBinding.commonCenterDialogMsgStub.viewStub
            viewStub?.layoutResource = customMsgLayoutId
            viewStub?.inflate()
        }
    }

    fun setDialogTitle(@StringRes titleResId: Int): TestCommonCenterDialog {
        val title = context.getString(titleResId)
        return setDialogTitle(title)
    }

    /**
     * An empty title hides the title view entirely rather than showing a blank line.
     */
    fun setDialogTitle(title: String): TestCommonCenterDialog {
        if (TextUtils.isEmpty(title)) {
            mBinding.tvCommonCenterDialogTitle.visibility = View.GONE
        } else {
            mBinding.tvCommonCenterDialogTitle.visibility = View.VISIBLE
            mBinding.tvCommonCenterDialogTitle.text = title
        }
        return this
    }

    fun setMessage(@StringRes msgResId: Int): TestCommonCenterDialog {
        val msg = context.getString(msgResId)
        return setMessage(msg)
    }

    /**
     * Takes android.view.Gravity flags, for example Gravity.START to left-align a long message.
     */
    fun setMesGravity(gravity: Int): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogMsg.gravity = gravity
        return this
    }

    fun setMessage(msg: String): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogMsg.text = msg
        return this
    }

    fun setMessageColor(@ColorRes colorResId: Int): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogMsg.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        return this
    }

    fun setCloseVisible(visible: Boolean): TestCommonCenterDialog {
        mBinding.ivCommonCenterDialogClose.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * The divider and the button row are always shown or hidden together.
     */
    fun setBtnLayoutVisible(visible: Boolean): TestCommonCenterDialog {
        mBinding.commonCenterDialogBtnLayoutDivider.visibility =
            if (visible) View.VISIBLE else View.GONE
        mBinding.commonCenterDialogBtnLayout.visibility =
            if (!visible) View.GONE else View.VISIBLE
        return this
    }

    /**
     * Only a String reaches the custom title view, so null or another CharSequence such as spanned
     * text becomes "" and hides it.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        setDialogTitle(title as? String?: "")
    }

    fun setLeftBtn(
        @StringRes textResId: Int,
        clickListener: OnDialogBtnClickListener
    ): TestCommonCenterDialog {
        val text = context.getString(textResId)
        return setLeftBtn(text, clickListener)
    }

    /**
     * The listener does not dismiss the dialog; it must call dismiss on the passed dialog itself.
     * Calling this again replaces the earlier listener.
     */
    fun setLeftBtn(text: String, clickListener: OnDialogBtnClickListener): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogLeft.text = text
        mBinding.tvCommonCenterDialogLeft.setOnClickListener { v ->
            clickListener.onBtnClick(
                this,
                v
            )
        }
        return this
    }

    fun setRightBtn(
        @StringRes textResId: Int,
        clickListener: OnDialogBtnClickListener,
        bold: Boolean? = true
    ): TestCommonCenterDialog {
        val text = context.getString(textResId)
        return setRightBtn(text, clickListener, bold)
    }

    fun setRightBtn(
        text: String,
        clickListener: OnDialogBtnClickListener,
        bold: Boolean? = true
    ): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogRight.text = text
        mBinding.tvCommonCenterDialogRight.setOnClickListener { v ->
            clickListener.onBtnClick(
                this,
                v
            )
        }
        // Empty right text means one button: for example, setRightBtn("", l) hides the right view
        // and gives the left view the single-button background.
        if (!TextUtils.isEmpty(text)) {
            mBinding.tvCommonCenterDialogLeft.setBackgroundResource(R.drawable.bg_common_center_dialog_left)
            mBinding.tvCommonCenterDialogRight.visibility = View.VISIBLE
            // Only an explicit false switches the right button back to a normal weight
            if (false == bold) {
                // Creating from the current typeface keeps its family and drops only the bold
                // style.
                mBinding.tvCommonCenterDialogRight.setTypeface(
                    Typeface.create(mBinding.tvCommonCenterDialogRight.typeface, Typeface.NORMAL),
                    Typeface.NORMAL
                )
                mBinding.tvCommonCenterDialogRight.invalidate()
            }
        } else {
            mBinding.tvCommonCenterDialogLeft.setBackgroundResource(R.drawable.bg_common_center_dialog_single)
            mBinding.tvCommonCenterDialogRight.visibility = View.GONE
        }
        return this
    }

    fun setLeftTextColor(@ColorRes colorResId: Int): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogLeft.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        return this
    }

    fun setLeftTextVisibility(isVisibility:Boolean): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogLeft.visibility = if (isVisibility) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Unlike setRightBtn, this leaves the left button's background unchanged.
     */
    fun setRightVisibility(isVisibility:Boolean): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogRight.visibility = if (isVisibility) View.VISIBLE else View.GONE
        return this
    }
    fun setRightTextColor(@ColorRes colorResId: Int): TestCommonCenterDialog {
        mBinding.tvCommonCenterDialogRight.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        return this
    }

    /**
     * A fun interface, so callers can pass a Kotlin lambda where a listener is expected.
     */
    fun interface OnDialogBtnClickListener {
        fun onBtnClick(dialog: Dialog?, view: View?)
    }

}
