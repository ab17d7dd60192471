package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeDelMenuLayout's SwipeMenuLayout (not served): the first child is the row,
 * the others are the menu laid out to its right; smoothExpand shows the menu, quickClose hides it.
 */
public class SwipeMenuLayout extends ViewGroup {
    private boolean expanded;

    public SwipeMenuLayout(Context context) { this(context, null); }

    public SwipeMenuLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean isExpanded() { return expanded; }

    public void smoothExpand() { expanded = true; requestLayout(); }

    public void quickClose() { expanded = false; requestLayout(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, i == 0 ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            if (i == 0) width = child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) menuWidth += getChildAt(i).getMeasuredWidth();
        int left = expanded ? -menuWidth : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + w, getMeasuredHeight());
            left += w;
        }
    }
}
