/*
 * Draws the scan overlay from an MNScanConfig and draws nothing until one is set; setting one
 * redraws the view. The frame is a square centred in the view and sized from its shorter side.
 * Four rectangles tint the area around it, then come a stroked border, a line across the middle
 * and the hint text centred below.
 */
package cn.com.cynoro.iot.light.widget.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import cn.com.cynoro.iot.light.widget.core.model.MNScanConfig

/**
 * The scanner's overlay: the dimmed background, the square scan frame with its laser line, and the hint below it.
 */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var config: MNScanConfig? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setScanConfig(config: MNScanConfig) {
        this.config = config
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val config = config ?: return
        // E.g. a 1080×1920 view at scale 0.7 gives size 756, left 162 and top 582.
        val size = minOf(width, height) * config.scanFrameSizeScale
        val left = (width - size) / 2
        val top = (height - size) / 2
        paint.style = Paint.Style.FILL
        // Null colours fall back to these defaults; a malformed string makes parseColor throw.
        paint.color = Color.parseColor(config.bgColor ?: "#33FFFFFF")
        // The four rectangles above, below, left and right cover everything but the frame, so the
        // frame itself stays untinted.
        canvas.drawRect(0f, 0f, width.toFloat(), top, paint)
        canvas.drawRect(0f, top + size, width.toFloat(), height.toFloat(), paint)
        canvas.drawRect(0f, top, left, top + size, paint)
        canvas.drawRect(left + size, top, width.toFloat(), top + size, paint)
        paint.color = Color.parseColor(config.scanColor ?: "#60ae2e")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        canvas.drawRect(left, top, left + size, top + size, paint)
        // The laser is a fixed line through the frame's centre, redrawn only when the view is
        // invalidated.
        canvas.drawLine(left, top + size / 2, left + size, top + size / 2, paint)
        config.scanHintText?.let {
            paint.style = Paint.Style.FILL
            paint.color = Color.parseColor(config.scanHintTextColor ?: "#FFFFFFFF")
            paint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, config.scanHintTextSize.toFloat(), resources.displayMetrics
            )
            paint.textAlign = Paint.Align.CENTER
            // The baseline sits twice the text size below the frame's bottom edge.
            canvas.drawText(it, width / 2f, top + size + paint.textSize * 2, paint)
        }
    }
}
