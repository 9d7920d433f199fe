/*
 * Provides a modal loading dialog whose layout is inflated through data binding and whose window
 * is sized and centred at construction. After that, setTips shows or hides a tip line, and
 * setTextViewListener passes clicks on a text view to the caller's callback.
 */
package cn.com.cynoro.iot.light.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogPageLoadingBinding
import cn.com.cynoro.iot.light.utils.DensityUtils

class LoadingDialog(context: Context, width: Float = 300f) : Dialog(context, R.style.LoadingDialog) {
    private lateinit var binding: DialogPageLoadingBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent, then cast to the generated binding class. The cast throws if
        // the layout yields a different binding class.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.dialog_page_loading, null, false)

        this.binding = binding as DialogPageLoadingBinding
        val view: View = binding.root
        setContentView(view)
        val dialogWindow: Window? = window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        // Width is given in dp and converted to pixels, with 300 as the default. Height follows
        // the content.
        lp?.width = DensityUtils.dp2px(width)
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        // Switches to a style without animation, so the dialog appears and disappears at once.
        window?.setWindowAnimations(R.style.NoAnimationDialog)
    }

    fun setTips(tips: String?) {
        // Null and empty tips both hide the text view, so no blank line is shown.
        if (TextUtils.isEmpty(tips)) {
            binding.tvLoadingTips.visibility = View.GONE
        } else {
            binding.tvLoadingTips.visibility = View.VISIBLE
            binding.tvLoadingTips.text = tips
        }
    }

    fun setTextViewListener(clickListener: ClickListener) {
        binding.tvProgressBt.setOnClickListener {
            clickListener.onClick()
        }
    }

    interface ClickListener {
        fun onClick()
    }

}
