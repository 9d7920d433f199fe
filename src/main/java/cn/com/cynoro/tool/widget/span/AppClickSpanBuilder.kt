package cn.com.cynoro.tool.widget.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import cn.com.cynoro.tool.R
import lt.neworld.spanner.SpanBuilder

/**
 * A link in running text: each build() gives a new ClickableSpan in the primary colour, without
 * underline, that runs onClick when tapped.
 */
class AppClickSpanBuilder(private val context: Context, private val onClick: () -> Unit) : SpanBuilder {
    override fun build(): Any = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
            ds.isUnderlineText = false
        }
    }
}
