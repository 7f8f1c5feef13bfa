package com.melvonex.whilelife.tools

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid: [spacingDp] between columns and rows. A full-width item
 * (a span size equal to [spanCount], such as a date header) gets only the row gap.
 */
class GridSpacingDecoration(private val spanCount: Int, spacingDp: Int) : RecyclerView.ItemDecoration() {

    private val spacing = (spacingDp * Resources.getSystem().displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lm = parent.layoutManager as? GridLayoutManager
        val lookup = lm?.spanSizeLookup
        if (lookup != null && lookup.getSpanSize(position) >= spanCount) {
            outRect.set(0, 0, 0, spacing)
            return
        }
        val column = lookup?.getSpanIndex(position, spanCount) ?: (position % spanCount)
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.bottom = spacing
    }
}
