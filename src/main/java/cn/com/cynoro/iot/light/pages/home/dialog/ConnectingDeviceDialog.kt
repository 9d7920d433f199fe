/*
 * Centered dialog that spins its connecting image from construction onward and lets a caller store
 * a click listener.
 */
package cn.com.cynoro.iot.light.pages.home.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.databinding.DialogCommonCenterBinding
import cn.com.cynoro.iot.light.widget.dialog.CommonCenterDialog

class ConnectingDeviceDialog(context: Context)
    : CommonCenterDialog(context, R.layout.dialog_connecting_device) {

    init {
        (binding as DialogCommonCenterBinding).apply {
            // Rotation runs from 0 to 360000 degrees over 1,000,000 ms, which is 1000 turns at one
            // turn per second, linear, repeating forever.
            val animator = ObjectAnimator.ofFloat(root.findViewById<View>(R.id.iv_ble_connecting),
                "rotation", 0f, 360f * 1000)
            animator.duration = 1000 * 1000L
            animator.interpolator = LinearInterpolator()
            animator.repeatCount = ObjectAnimator.INFINITE
            animator.start()
            // Restarts the spin when the image is attached again and cancels it on detach, so the
            // endless animator stops once the view leaves the window.
            root.findViewById<View>(R.id.iv_ble_connecting)
                .addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        if (!animator.isStarted) animator.start()
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        animator.cancel()
                    }
                })
        }
    }

    /**
     * Only stores the listener in clickListener; nothing in this class invokes it.
     */
    fun setTvClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    interface ClickListener {
        fun onClick()
    }

    var clickListener: ClickListener? = null
}
