/*
 * An item decoration for a staggered grid. It reserves space below every item and to the right of
 * each item outside the last column, then paints those gaps in one color. Both the offsets and the
 * drawing use lastColumn, so the lines fill exactly the reserved space.
 */
package com.gallenia.dhroster.widget.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格分割线：每项下方一条，非最后一列的右侧一条，线宽 1dp
 */
public class RosterClassDivider extends RecyclerView.ItemDecoration {

	private final int spanCount;
	private final int size;
	private final Paint paint = new Paint();

	public RosterClassDivider(Context context, int spanCount, int color) {
		this.spanCount = spanCount;
		// Line thickness is the density cut to whole pixels, with at least 1 px: density 2.75
		// gives 2 px, and density 0.75 gives 1 px.
		this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
		paint.setColor(color);
	}

	private boolean lastColumn(View view) {
		// Needs the RecyclerView to use StaggeredGridLayoutManager, because the cast fails
		// otherwise. Span indices count columns from 0.
		StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view
				.getLayoutParams();
		return lp.getSpanIndex() == spanCount - 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, lastColumn(view) ? 0 : size, size);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The bottom line runs size pixels past the right edge to fill the corner where it
			// meets the right-hand line.
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size,
					child.getBottom() + size, paint);
			if (!lastColumn(child)) {
				c.drawRect(child.getRight(), child.getTop(), child.getRight() + size,
						child.getBottom(), paint);
			}
		}
	}
}
