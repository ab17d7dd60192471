/*
 * Lays out RecyclerView items left to right in rows, wraps to a new row when an item no longer
 * fits, and scrolls the result vertically. onMeasure does the real work: it recycles all views,
 * binds and measures every item, stores each view in viewCache and its frame in rectCache, and
 * derives totalHeight and visibleHeight. onLayoutChildren then places the cached views at their
 * frames shifted up by scrollOffset, so it depends on onMeasure having run first.
 * scrollVerticallyBy keeps scrollOffset between zero and totalHeight minus visibleHeight.
 */
package com.cytalor.wallet.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    public final String TAG = FlowLayoutManager.class.getName();
    /**
     * 总高度
     */
    public int totalHeight = 0;

    /**
     * 可用宽度
     */
    public int availableWidth;
    /**
     * 滚动indexY y轴的偏移量
     */
    public int scrollOffset;
    /**
     * Height inside the padding, set in onMeasure; totalHeight minus this value is the largest
     * scrollOffset allowed.
     */
    public int visibleHeight;
    /**
     * 缓存所有item的view
     */
    public SparseArray<View> viewCache = new SparseArray<>();
    /**
     * 缓存所有itemRect
     */
    public SparseArray<Rect> rectCache = new SparseArray<>();
    /**
     * 是否处理滑动事件
     */
    public boolean consumeAllScroll;




    public FlowLayoutManager(Context context,boolean consumeAllScroll) {
       this.consumeAllScroll=consumeAllScroll;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        for (int i = 0; i < getItemCount(); i++) {
            View view = viewCache.get(i);
            Rect frame = rectCache.get(i);
            // Subtracting scrollOffset keeps the current scroll position when layout runs again,
            // since the cached frames are in unscrolled content coordinates.
            layoutDecorated(view, frame.left, frame.top - scrollOffset, frame.right, frame.bottom - scrollOffset);
        }

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);


        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        if (widthMode == View.MeasureSpec.EXACTLY) {
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
        } else if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            Log.d(TAG, "WidthMode is unspecified.");
        }
        // Every view is detached and the view cache emptied before rebuilding, so each measure
        // pass binds all items again, while rectCache keeps its Rect objects and reuses them by
        // position.
        removeAndRecycleAllViews(recycler);
        recycler.clear();
        viewCache.clear();
        totalHeight = 0;
        // 竖直
        //1. 宽度 正常宽度即可
        // 高度最后统计出来
        availableWidth = widthSize - getPaddingRight() - getPaddingLeft();
        int offsetX = getPaddingLeft();
        int offsetY = getPaddingTop();
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            viewCache.put(i, child);
        }

        // 当前行的顶部, offsetY 记录已摆放item的最大底部
        int rowTop = offsetY;
        for (int i = 0; i < getItemCount(); i++) {
            View view = viewCache.get(i);

            int childWidth = getDecoratedMeasuredWidth(view);
            int childHeight = getDecoratedMeasuredHeight(view);
            // Wrap check: with availableWidth 300, no padding and widths 120, 120, 120, the third
            // item sees 120 > 300 - 240 and so starts a new row at the left.
            if (childWidth > availableWidth - offsetX) {
                offsetX = getPaddingLeft();
                rowTop = offsetY;
            }

            Rect frame = rectCache.get(i);
            if (frame == null) {
                frame = new Rect();
            }
            frame.set(offsetX, rowTop, offsetX + childWidth, rowTop + childHeight);
            rectCache.put(i, frame);
            // offsetY tracks the lowest bottom so far, so the next row starts below the tallest
            // item of the current row; heights 40 and 50 on one row put the next row's top at 50.
            if (frame.bottom >= offsetY) {
                offsetY = frame.bottom;
            }
            offsetX += childWidth;

        }

        totalHeight = offsetY- getPaddingTop();
        // 子View总高度超出RecyclerView的高度时,则使用RecyclerView的高度
        int childrenHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        // AT_MOST caps the height at the offered size, EXACTLY keeps it, and UNSPECIFIED takes the
        // content height; content 90 tall under AT_MOST 60 gives 60, which leaves 30 to scroll.
        if (heightMode == View.MeasureSpec.AT_MOST) {
            heightSize = childrenHeight > heightSize ?heightSize : childrenHeight;
        } else if (heightMode != View.MeasureSpec.EXACTLY) {
            heightSize = childrenHeight;
        }
        visibleHeight = heightSize - getPaddingTop() - getPaddingBottom();
        setMeasuredDimension(widthSize, heightSize);





    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int travel = 0;

        // Nothing moves when the content fits. Example: totalHeight 90, visibleHeight 60,
        // scrollOffset 20 and dy 25 would overshoot 30, so travel is 10 and scrollOffset ends at
        // 30.
        if (totalHeight - visibleHeight > 0) {
            travel = dy;
            // 如果滑动到最顶部
            if (scrollOffset + dy < 0) {
                travel = -scrollOffset;
            } else if (scrollOffset + dy > totalHeight - visibleHeight) {// 如果滑动到最底部
                travel = totalHeight - visibleHeight - scrollOffset;
            }

            //将竖直方向的偏移量+travel
            offsetChildrenVertical(-travel);
            scrollOffset+=travel;
        }
        // With consumeAllScroll the full dy is reported as used even when it was clamped, so none
        // is left for a parent to scroll.
        return consumeAllScroll?dy:travel;
    }
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Reports all horizontal movement as consumed while moving no views.
        return dx;
    }
}
