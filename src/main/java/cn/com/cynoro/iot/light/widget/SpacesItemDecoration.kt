package cn.com.cynoro.iot.light.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between list items: [bottomSpace] px below each item and [rightSpace] px to its right.
 */
class SpacesItemDecoration(private val bottomSpace: Int, private val rightSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = bottomSpace
        outRect.right = rightSpace
    }
}
