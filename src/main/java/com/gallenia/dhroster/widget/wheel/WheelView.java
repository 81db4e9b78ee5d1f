/*
 * Draws a vertical picker that shows five rows built by the adapter, with the current item centred
 * between two lines. On every measure and draw, buildItems rebuilds seven rows around currentItem
 * into a LinearLayout that is never attached, reusing the previous row views. onDraw then shifts
 * the canvas so the middle row sits at the centre, moved by scrollingOffset. Drags go through
 * scrollBy, which steps currentItem each time the offset passes half a row, and taps jump straight
 * to the tapped row. Each change of currentItem reaches the listeners, and lifting the finger
 * drops the offset so the current row snaps back to the centre.
 */
package com.gallenia.dhroster.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gallenia.dhroster.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示 5 项，当前项在中间两条线之间；上下拖动换项，点上下的项直接选中，
 * 松手时对齐到最近的一项。当前项变化时通知 OnWheelChangedListener。
 * Wheel picker: drag or tap to change the current item
 */
public class WheelView extends View {

    /**
     * The measured height is this many row heights.
     */
    private static final int VISIBLE_ITEMS = 5;
    /** 多排一项在上下两边，拖动半项时边缘不留白 */
    private static final int BUILT_ITEMS = VISIBLE_ITEMS + 2;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** 拖动中的偏移（像素），向下为正，松手归零 */
    private int scrollingOffset = 0;

    /**
     * buildItems measures and lays this out by hand and onDraw paints it onto this view's canvas;
     * its first child's measured height is the row height used everywhere.
     */
    private final LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(0xFFCCCCCC);
        // One dp wide: for example 2 px at density 2.0.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so negating it makes a downward
                // drag a positive dy, the same sign as scrollingOffset.
                scrollBy((int) -distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int itemHeight = getItemHeight();
                if (itemHeight > 0) {
                    // Counts rows from the centre row, which spans center ± h/2. With height 250
                    // and rows of 50 px (center 125), a tap at y=190 gives floor(90/50)=1, the
                    // next item, and a tap at y=60 gives floor(-40/50)=-1, the previous one; floor
                    // rounds the negative case away from zero.
                    int delta = (int) Math.floor((e.getY() - getHeight() / 2f + itemHeight / 2f) / itemHeight);
                    // Taps on the blank rows past either end give an out-of-range index, which
                    // setCurrentItem ignores.
                    setCurrentItem(currentItem + delta);
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The measured size depends on the adapter's rows, so the view must be measured again.
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 超出 0..项数-1 的 index 不处理。animated 只为兼容调用方，这里总是直接跳到该项。
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        // Cleared even mid-drag so the chosen item is drawn exactly centred.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // A listener added twice is notified twice.
        changingListeners.add(listener);
    }

    /**
     * Called synchronously from setCurrentItem and scrollBy, in the order the listeners were
     * added.
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /** 拖动 dy 像素：每过半项就换到相邻项，到两端后不再越过 */
    private void scrollBy(int dy) {
        int itemHeight = getItemHeight();
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Rows 50 px high, current 3, dy +60: offset 60 > 25, so index becomes 2 and offset 10. A
        // downward drag moves to earlier items, and the loops stop at 0 and count - 1.
        int offset = scrollingOffset + dy;
        int index = currentItem;
        while (offset > itemHeight / 2 && index > 0) {
            index--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2 && index < count - 1) {
            index++;
            offset += itemHeight;
        }
        // At an end the loops cannot step, so the offset is held to half a row: at index 0 a
        // further +60 leaves 25.
        scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
        // One notification per call, even when a fast drag skipped several rows.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            // Without an adapter the touch is left to other views.
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Drops the half-row offset left by the drag, so the current row jumps back to the centre.
        // scrollBy has already switched rows at each half-row, so this row is the nearest one.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrollingOffset = 0;
            invalidate();
        }
        return true;
    }

    /** 按当前项重建要画的各项：当前项前后各 3 项，越界的用空项 */
    private void buildItems(int width) {
        List<View> old = new ArrayList<View>();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            old.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        // BUILT_ITEMS / 2 is 3, so the rows cover currentItem-3 to currentItem+3 and child 3 is
        // the current item.
        int first = currentItem - BUILT_ITEMS / 2;
        for (int i = 0; i < BUILT_ITEMS; i++) {
            int index = first + i;
            // Views are reused by position, not by item index; the adapter rebinds the text.
            View convertView = i < old.size() ? old.get(i) : null;
            // Positions before 0 or past the last item get blank rows, so the ends show empty
            // space instead of wrapping.
            View item = index >= 0 && index < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(index, convertView, itemsLayout)
                    : viewAdapter.getEmptyItem(convertView, itemsLayout);
            itemsLayout.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Width 0 means no width is known, and the rows then measure to their own content width.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    private int getItemHeight() {
        return itemsLayout.getChildCount() == 0 ? 0 : itemsLayout.getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewAdapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // An unspecified width is passed as 0, so buildItems measures the rows at their content
        // width.
        buildItems(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0
                : MeasureSpec.getSize(widthMeasureSpec));
        // For example, 50 px rows ask for 250 px, which resolveSize then fits to the parent's
        // spec.
        setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        // Rebuilt on every frame so the rows follow currentItem after a drag or a tap.
        buildItems(getWidth());
        int itemHeight = getItemHeight();
        float center = getHeight() / 2f;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Height 250, rows 50, center 125: the 350 px layout starts at 125-175 = -50 (plus the
        // offset), so child 3 spans 100 to 150, centred on 125, and child 0 stays above the top
        // until the wheel is dragged.
        canvas.translate(0, center - itemHeight * BUILT_ITEMS / 2f + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // Drawn after restore, so the lines stay fixed at the centre row's edges while the rows
        // move.
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }
}
