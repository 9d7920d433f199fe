/*
 * Center dialog with a fixed frame of title, close icon and two buttons, 300dp wide, into which
 * the caller's layout is inflated through a view stub during construction. Setters configure the
 * title, close icon and buttons and return the dialog for chaining. Clicks go to
 * OnDialogBtnClickListener, and none of these handlers dismisses the dialog on its own.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogBindingCommonCenterBinding
import cn.com.cynoro.iot.light.manager.QDSkinManager
import cn.com.cynoro.iot.light.utils.DensityUtils

open class BindingCommonCenterDialog(context: Context,
                                             @LayoutRes viewSubLayoutResId: Int) :
    BindingCommonDialog<DialogBindingCommonCenterBinding>(
        context, R.layout.dialog_binding_common_center,
        DensityUtils.dp2px(300f)
    ) {


    init {
        // layoutResource must be set before inflate; the safe calls skip both steps if the stub is
        // absent.
        binding.commonCenterDialogMsgStub.viewStub?.layoutResource = viewSubLayoutResId
        binding.commonCenterDialogMsgStub.viewStub?.inflate()
        // Skin value 1 picks common_center_dialog_divider; any other value picks the alternate
        // divider.
        binding.commonCenterDialogBtnLayout.dividerDrawable =
            if (QDSkinManager.getCurrentSkin() == 1) {
                ContextCompat.getDrawable(context, R.drawable.common_center_dialog_divider)
            } else {
                ContextCompat.getDrawable(context, R.drawable.common_center_dialog_divider_1affffff)
            }
    }

    /**
     * Receives the dialog and the clicked view, so one listener can serve several buttons and
     * dismiss the dialog itself.
     */
    interface OnDialogBtnClickListener {
        fun onBtnClick(dialog: Dialog, view: View)
    }

    fun setDialogTitle(title: String): BindingCommonCenterDialog {
        binding.tvTitle.text = title
        return this
    }

    /**
     * isShow decides whether the close icon is shown and whether the click listener is
     * attached.
     */
    fun showClose(isShow: Boolean, listener: OnDialogBtnClickListener? = null): BindingCommonCenterDialog {
        // Hiding leaves any earlier listener attached, but the icon is GONE and cannot be tapped;
        // a null listener makes taps do nothing.
        binding.ivClose.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            binding.ivClose.setOnClickListener {
                listener?.onBtnClick(this, it)
            }
        }
        return this
    }

    fun showBottomBtn(isShow: Boolean): BindingCommonCenterDialog {
        // Hides the whole button row, whatever each button's own visibility is.
        binding.commonCenterDialogBtnLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun setLeftBtn(
        text: String,
        listener: OnDialogBtnClickListener? = null
    ): BindingCommonCenterDialog {
        // Empty text hides the button and keeps its old listener; otherwise the text and listener
        // are replaced. setRightBtn follows the same rules.
        if (text.isEmpty()) {
            binding.btLeft.visibility = View.GONE
        } else {
            binding.btLeft.visibility = View.VISIBLE
            binding.btLeft.text = text
            binding.btLeft.setOnClickListener {
                listener?.onBtnClick(this, it)
            }
        }
        return this
    }

    fun setRightBtn(
        text: String,
        listener: OnDialogBtnClickListener? = null
    ): BindingCommonCenterDialog {
        if (text.isEmpty()) {
            binding.btRight.visibility = View.GONE
        } else {
            binding.btRight.visibility = View.VISIBLE
            binding.btRight.text = text
            binding.btRight.setOnClickListener {
                listener?.onBtnClick(this, it)
            }
        }
        return this
    }

}
