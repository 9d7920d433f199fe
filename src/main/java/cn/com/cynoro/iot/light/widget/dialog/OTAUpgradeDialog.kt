/*
 * Builds a confirmation dialog for firmware upgrades from the dialog_ota_upgrade layout, with a
 * title, an optional tips icon, a message and left and right buttons. Callers construct it and
 * then chain the setters, each of which returns the same dialog. Each setter casts the inherited
 * binding to DialogOtaUpgradeBinding before touching a view. The left and right button setters
 * share the button row's layout params and the dialog's single dismiss listener. Whichever of the
 * two runs last therefore decides the row margins and which listener hears onDismiss.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogOtaUpgradeBinding
import cn.com.cynoro.iot.light.utils.DensityUtils

open class OTAUpgradeDialog @JvmOverloads constructor(context: Context, customMsgLayoutId: Int? = null) :
    CommonDialog(context, R.layout.dialog_ota_upgrade) {

    /**
     * @param customMsgLayoutId 自定义的提示内容的布局id，当不为null时此typeAlertDialog提示内容的TextView将不显示
     */
    init {
        // Only whether the argument is null matters here: non-null hides the message TextView, and
        // null shows it.
        if (customMsgLayoutId != null) {
            (binding as DialogOtaUpgradeBinding).tvContent.visibility = View.GONE
        } else {
            (binding as DialogOtaUpgradeBinding).tvContent.visibility = View.VISIBLE
        }
    }

    /**
     * 设置常用Dialog的标题
     */
    fun setDialogTitle(titleResId: Int): OTAUpgradeDialog {
        val title = context.getString(titleResId)
        // Resolves the string resource and delegates, so both overloads apply the same empty-hides
        // rule.
        return setDialogTitle(title)
    }

    /**
     * 设置常用Dialog的标题
     */
    fun setDialogTitle(title: String): OTAUpgradeDialog {
        // An empty title hides the title view instead of showing a blank line. Calling this again
        // with text makes it visible again.
        if (TextUtils.isEmpty(title)) {
            (binding as DialogOtaUpgradeBinding).tvTitle.visibility = View.GONE
        } else {
            (binding as DialogOtaUpgradeBinding).tvTitle.visibility = View.VISIBLE
            (binding as DialogOtaUpgradeBinding).tvTitle.text = title
        }
        return this
    }

    /**
     * Only toggles visibility between VISIBLE and GONE; the icon image itself comes from the
     * layout.
     */
    fun showTipsIcon(isShow: Boolean): OTAUpgradeDialog {
        (binding as DialogOtaUpgradeBinding).ivTips.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return this
    }

    /**
     * 设置常用Dialog的提示内容
     */
    fun setMessage(msgResId: Int): OTAUpgradeDialog {
        val msg = context.getString(msgResId)
        return setMessage(msg)
    }

    /**
     * 设置常用Dialog的提示内容
     */
    fun setMessage(msg: String): OTAUpgradeDialog {
        (binding as DialogOtaUpgradeBinding).tvContent.text = msg
        return this
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // The platform title is kept and also mirrored into the custom title view. A null title or
        // any CharSequence that is not a String, such as styled text, becomes "" and so hides the
        // custom title.
        setDialogTitle(title as? String ?: "")
    }

    /**
     * 设置常用Dialog的左边按钮的文字
     */
    fun setLeftBtn(
        textResId: Int,
        clickListener: OnDialogBtnClickListener
    ): OTAUpgradeDialog {
        val text = context.getString(textResId)
        // Uses a default drawable for the left button's background; the String overload takes it
        // explicitly.
        return setLeftBtn(text, clickListener, R.drawable.shape_bg_1aff3333_corner_19)
    }

    /**
     * 设置常用Dialog的左边按钮的文字
     */
    fun setLeftBtn(
        text: String,
        clickListener: OnDialogBtnClickListener, leftBg: Int
    ): OTAUpgradeDialog {
        val dialog: Dialog = this
        (binding as DialogOtaUpgradeBinding).btLeft.text = text
        // The row gets 29 dp side margins when the left button is set. A later setRightBtn call
        // resets them to 0.
        val margin = DensityUtils.dp2px(29f)
        (binding as DialogOtaUpgradeBinding).btLeft.setBackgroundResource(leftBg)
        val params =
            (binding as DialogOtaUpgradeBinding).llButton.layoutParams as LinearLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.leftMargin = margin
        params.rightMargin = margin
        (binding as DialogOtaUpgradeBinding).llButton.layoutParams = params
        // This replaces any dismiss listener set earlier, including the one from setRightBtn.
        setOnDismissListener { clickListener.onDismiss(dialog) }
        (binding as DialogOtaUpgradeBinding).btLeft.setOnClickListener { v ->
            clickListener.onBtnClick(
                dialog,
                v
            )
        }
        // The click handler does not dismiss the dialog; the listener receives the dialog so it
        // can do so.
        return this
    }

    /**
     * 设置常用Dialog的右边按钮的文字
     */
    fun setRightBtn(
        textResId: Int,
        clickListener: OnDialogBtnClickListener
    ): OTAUpgradeDialog {
        val text = context.getString(textResId)
        return setRightBtn(text, clickListener, R.drawable.shape_bg_eeeeee_corner_19)
    }

    /**
     * 设置常用Dialog的右边按钮的文字
     */
    fun setRightBtn(
        text: String,
        clickListener: OnDialogBtnClickListener, rightBg: Int
    ): OTAUpgradeDialog {
        val dialog: Dialog = this
        (binding as DialogOtaUpgradeBinding).btRight.text = text
        (binding as DialogOtaUpgradeBinding).btRight.setOnClickListener { v ->
            clickListener.onBtnClick(
                dialog,
                v
            )
        }
        // A margin of 0 dp here undoes the 29 dp margins a previous setLeftBtn call applied to the
        // button row.
        val margin = DensityUtils.dp2px(0f)
        val params =
            (binding as DialogOtaUpgradeBinding).llButton.layoutParams as LinearLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.leftMargin = margin
        params.rightMargin = margin
        (binding as DialogOtaUpgradeBinding).llButton.layoutParams = params
        // This replaces the dismiss listener from setLeftBtn. If both buttons are set, only the
        // listener passed last gets onDismiss.
        setOnDismissListener { clickListener.onDismiss(dialog) }

        // Empty text hides the right button entirely, and its background is applied only when the
        // button is shown.
        if (!TextUtils.isEmpty(text)) {
            (binding as DialogOtaUpgradeBinding).btRight.visibility = View.VISIBLE
            (binding as DialogOtaUpgradeBinding).btRight.setBackgroundResource(rightBg)
        } else {
            (binding as DialogOtaUpgradeBinding).btRight.visibility = View.GONE
        }
        return this
    }

    /**
     * 设置常用Dialog的左边按钮的文字颜色
     */
    fun setLeftTextColor(colorResId: Int): OTAUpgradeDialog {
        (binding as DialogOtaUpgradeBinding).btLeft.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        return this
    }

    /**
     * 设置常用Dialog的右边按钮的文字颜色
     */
    fun setRightTextColor(colorResId: Int): OTAUpgradeDialog {
        (binding as DialogOtaUpgradeBinding).btRight.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        return this
    }

    /**
     * 按钮事件监听器
     */
    interface OnDialogBtnClickListener {

        fun onBtnClick(dialog: Dialog, view: View?)

        /**
         * The default body is empty, so implementers only have to provide onBtnClick.
         */
        fun onDismiss(dialog: Dialog) {}
    }
}
