/*
 * A RecyclerView that items and scrolling can't react to by touch, while changes made from code
 * still apply.
 */
package cn.com.cynoro.tool.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NoTouchRecyclerView : RecyclerView {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Intercepting every event keeps it from child items, and returning false below leaves the
     * gesture unconsumed, so the parent gets it.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return true
    }


    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }
}
