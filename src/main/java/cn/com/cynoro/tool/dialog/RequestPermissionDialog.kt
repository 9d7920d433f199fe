/*
 * A bottom sheet asking for a permission, with a title built from the app name and builder-style
 * setters that each return the dialog for chaining. Each button passes true for confirm or false
 * for cancel to the click block and then dismisses. A back-key or outside cancel runs only the
 * optional cancel block, and the click block does not run. An empty string passed to any text
 * setter hides that view.
 */
package cn.com.cynoro.tool.dialog

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.databinding.ToolDialogRequestPermissionBinding

class RequestPermissionDialog(context: Context, appName: String) :
    CommonBottomDialog<ToolDialogRequestPermissionBinding>(context, R.layout.tool_dialog_request_permission) {
    /**
     * setClickListener must be called before either button is tapped; otherwise reading this
     * lateinit block throws.
     */
    private lateinit var block: (Boolean) -> Unit
    private var onCancelBlock: (() -> Unit)? = null

    init {
        binding.tvTitle.text = context.getString(R.string.home_str_need_permissions_title, appName)
        binding.btCancel.setOnClickListener {
            block(false)
            dismiss()
        }
        binding.btConfirm.setOnClickListener {
            block(true)
            dismiss()
        }
        // Cancelling is separate from the button taps, because dismiss() does not fire the cancel
        // listener.
        setOnCancelListener {
            onCancelBlock?.invoke()
        }
    }

    fun setClickListener(block: (Boolean) -> Unit): RequestPermissionDialog {
        this.block = block
        return this
    }

    fun setPermissionName(name: String): RequestPermissionDialog {
        binding.tvPermissionName.visibility =
            if (name.isEmpty()) View.GONE else View.VISIBLE
        binding.tvPermissionName.text = name
        return this
    }

    fun setPermissionDesc(desc: String): RequestPermissionDialog {
        binding.tvPermissionNameDesc.visibility =
            if (desc.isEmpty()) View.GONE else View.VISIBLE
        binding.tvPermissionNameDesc.text = desc
        return this
    }

    fun setPermissionOnCancelListener(block: (() -> Unit)?): RequestPermissionDialog {
        onCancelBlock = block
        return this
    }

    fun setBtConfirm(
        text: String,
        @DrawableRes bgResId: Int? = R.drawable.tool_shape_bg_ec6a38_corner_25
    ): RequestPermissionDialog {
        binding.btConfirm.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        // With empty text the button is just hidden, and its background is left unchanged.
        if (text.isEmpty()) return this
        binding.btConfirm.text = text
        // A non-empty text needs a non-null bgResId, since the value is force-unwrapped here.
        binding.btConfirm.setBackgroundResource(bgResId!!)
        return this
    }

    fun setBtCancel(
        text: String,
        @DrawableRes bgResId: Int? = R.drawable.tool_shape_bg_f6f6f6_corner_25
    ): RequestPermissionDialog {
        binding.btCancel.visibility =
            if (text.isEmpty()) View.GONE else View.VISIBLE
        if (text.isEmpty()) return this
        binding.btCancel.text = text
        binding.btCancel.setBackgroundResource(bgResId!!)
        return this
    }

    fun setTitleDesc(desc: String): RequestPermissionDialog {
        binding.tvTitleDesc.visibility =
            if (desc.isEmpty()) View.GONE else View.VISIBLE
        binding.tvTitleDesc.text = desc
        return this
    }
}
