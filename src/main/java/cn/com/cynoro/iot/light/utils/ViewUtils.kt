/*
 * Hit-tests touch events against views using raw screen coordinates. isOutsideOfView compares an
 * event with one view's on-screen bounds, and findTouchView walks a view tree for the leaf view
 * whose visible area contains the touch.
 */
package cn.com.cynoro.iot.light.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class ViewUtils {
    companion object {
        fun isOutsideOfView(v: View?, event: MotionEvent?): Boolean {
            if (v != null && event != null) {
                val location = intArrayOf(0, 0)
                v.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                val h = v.measuredHeight
                val w = v.measuredWidth
                // Edges count as inside: a 100×50 view at (10, 20) treats rawX 110, rawY 70 as
                // inside. Null input returns false.
                return !(event.rawX >= x && event.rawX <= x + w && event.rawY >= y && event.rawY <= y + h)
            }
            return false
        }

        fun findTouchView(parent: View?, event: MotionEvent?): View? {
            if (parent == null || event == null) {
                return null
            }
            if (parent is ViewGroup) {
                val group = parent
                // Children are scanned last to first, so the topmost drawn child wins; only leaf
                // views are returned, never a ViewGroup.
                for (i in group.childCount - 1 downTo 0) {
                    val child = group.getChildAt(i)
                    val view = findTouchView(child, event)
                    if (view != null) return view
                }
            } else {
                val field = Rect()
                parent.getGlobalVisibleRect(field)
                if (field.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    return parent
                }
            }
            return null
        }
    }
}
