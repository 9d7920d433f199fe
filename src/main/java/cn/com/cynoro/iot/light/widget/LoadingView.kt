/*
 * Draws a three-quarter circle outline and spins the whole view with a rotation animator that
 * callers start and stop.
 */
package cn.com.cynoro.iot.light.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A spinning arc that shows work in progress while its animation runs.
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = Color.parseColor("#2DCAB3")
    }
    private val arc = RectF()
    /**
     * Turns the view's own rotation from 0 to 360 degrees once a second, linearly and endlessly;
     * cancel leaves the view at its current angle.
     */
    private val animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    override fun onDraw(canvas: Canvas) {
        // Insets the oval by the stroke width so the stroke stays inside the view, e.g. a 100 px
        // view gets an oval spanning 6 to 94.
        arc.set(paint.strokeWidth, paint.strokeWidth, width - paint.strokeWidth, height - paint.strokeWidth)
        // Starts at 3 o'clock and sweeps 270 degrees, so the gap shows the turning.
        canvas.drawArc(arc, 0f, 270f, false, paint)
    }

    fun startAnimation() {
        animator.start()
    }

    fun stopAnimation() {
        animator.cancel()
    }
}
