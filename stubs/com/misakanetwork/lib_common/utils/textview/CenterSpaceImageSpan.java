// Stand-in for lib_common's CenterSpaceImageSpan (com.misakanetwork, private, not served by Maven Central), with only the members this app calls.
package com.misakanetwork.lib_common.utils.textview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image centred on the text line, with space before and after it. */
public class CenterSpaceImageSpan extends ImageSpan {
    private final int marginStart;
    private final int marginEnd;

    public CenterSpaceImageSpan(Drawable drawable, int marginStart, int marginEnd) {
        super(drawable);
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return marginStart + super.getSize(paint, text, start, end, fm) + marginEnd;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float transY = y + (fm.ascent + fm.descent) / 2f - drawable.getBounds().height() / 2f;
        canvas.save();
        canvas.translate(x + marginStart, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
