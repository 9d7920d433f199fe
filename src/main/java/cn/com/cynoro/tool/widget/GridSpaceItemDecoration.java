/*
 * Adds row and column gaps to a grid RecyclerView, assuming each item spans one column, so the
 * column is the position modulo the span count.
 */
package cn.com.cynoro.tool.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final String TAG = "GridSpaceItemDecoration";

    private int mRowSpacing;
    private int mColumnSpacing;

    private int mSpanCount;

    /**
     * 网格间距装饰品
     *
     * @param spanCount     span计数
     * @param mRowSpacing   mRow间距
     * @param mColumnSpacing 列间距
     */
    public GridSpaceItemDecoration(int spanCount, int mRowSpacing, int mColumnSpacing) {
        this.mSpanCount = spanCount;
        this.mRowSpacing = mRowSpacing;
        this.mColumnSpacing = mColumnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        //<editor-fold desc="数据准备">
        int position = parent.getChildAdapterPosition(view);
        // If the adapter position is unknown, the layout position is used instead; if both are
        // unknown, the offsets are left untouched.
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // item column
        int column = position % mSpanCount;
        //</editor-fold>

        outRect.left = column * mColumnSpacing / mSpanCount;
        // With 3 columns and spacing 30, the three columns get left/right offsets of 0/20, 10/10
        // and 20/0, so each gap between neighbours sums to 30.
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;

        Log.e(TAG, "position:" + position + "    columnIndex: " + column + "    left,right ->" + outRect.left + "," + outRect.right);
        // Only rows after the first get a top gap.
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing; // item top
        }
    }
}
