/*
 * Hit-tests touch events against views in screen coordinates. One method checks whether an event
 * lies outside a given view, and the other walks a view tree to find the leaf view under the
 * event.
 */
package cn.com.cynoro.tool.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class ViewUtils {
    companion object {
        fun isOutsideOfView(v: View?, event: MotionEvent?): Boolean {
            // A null view or event counts as inside and gives false.
            if (v != null && event != null) {
                val location = intArrayOf(0, 0)
                v.getLocationOnScreen(location)
                val left = location[0]
                val top = location[1]
                // The bounds use the measured size, which is only set once the view has been
                // measured.
                val bottom = top + v.measuredHeight
                val right = left + v.measuredWidth
                // Edges count as inside. The event's raw (screen) coordinates are compared with
                // on-screen bounds.
                return !(event.rawX >= left && event.rawX <= right && event.rawY >= top && event.rawY <= bottom)
            }
            return false
        }

        fun findTouchView(parent: View?, event: MotionEvent?): View? {
            if (parent == null || event == null) {
                return null
            }
            if (parent is ViewGroup) {
                // Children are tried from last to first, so when siblings overlap the one drawn on
                // top wins. The search goes depth first.
                for (i in parent.childCount - 1 downTo 0) {
                    val child = parent.getChildAt(i)
                    val touchChild = findTouchView(child, event)
                    if (touchChild != null) {
                        return touchChild
                    }
                }
            } else {
                val mRect = Rect()
                // Only the visible on-screen part counts, so clipped or scrolled-away areas do not
                // match.
                parent.getGlobalVisibleRect(mRect)
                if (mRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    return parent
                }
            }
            // A ViewGroup itself is never returned, only a non-group descendant, and an empty
            // group gives null.
            return null
        }
    }
}
