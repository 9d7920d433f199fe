/*
 * A loading dialog that sizes itself to its content, centres on screen and spins a progress image
 * while shown. As an ILoadingView, callers drive it only through showLoadingView and
 * hideLoadingView. Both post their work to the main looper, so they can be called from any thread.
 * Each show loads a fresh rotation into the animation field before showing the dialog, and each
 * hide clears it before dismissing.
 */
package cn.com.cynoro.tool.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.com.cynoro.network.interfaces.ILoadingView
import cn.com.cynoro.tool.R
import cn.com.cynoro.tool.databinding.ToolDialogPageLoadingBinding

class LoadingDialog(context: Context) : Dialog(context, R.style.tool_LoadingDialog),
    ILoadingView {
    var animation: Animation? = null
    private var binding: ToolDialogPageLoadingBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.tool_dialog_page_loading,
            null,
            false
        )
        setContentView(binding.root)
        // The window params are edited and reassigned so the dialog wraps its content and sits in
        // the centre of the screen.
        val lp = window?.attributes
        lp?.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        lp?.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
    }

    fun startAni() {
        // The animation is reloaded on every start, so a stop followed by a start never reuses a
        // cleared instance.
        animation = AnimationUtils.loadAnimation(context, R.anim.tool_progress_rotate)
        animation?.interpolator = LinearInterpolator() // 匀速
        binding.ivProgress.startAnimation(animation)
    }

    fun stopAni() {
        binding.ivProgress.clearAnimation()
        animation = null
    }

    override fun showLoadingView() {
        // The post hops to the UI thread, where both the view animation and the dialog show have
        // to run.
        Handler(Looper.getMainLooper()).post {
            startAni()
            this.show()
        }
    }

    override fun hideLoadingView() {
        Handler(Looper.getMainLooper()).post {
            stopAni()
            this.dismiss()
        }
    }
}
