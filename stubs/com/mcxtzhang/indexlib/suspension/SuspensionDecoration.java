/*
 * Titles here scroll away with their rows: unlike the library, which also pins the current
 * letter's title to the top of the list, this stub draws no sticky title.
 */
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/**
 * Stand-in for the IndexBar library's SuspensionDecoration (not served): a title row with the
 * index letter above the first item of each letter.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorTitleBg, colorTitleFont, titleHeight = 60;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) { mDatas = datas; }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) { mDatas = datas; return this; }

    public SuspensionDecoration setColorTitleBg(int color) { colorTitleBg = color; return this; }

    public SuspensionDecoration setColorTitleFont(int color) { colorTitleFont = color; return this; }

    public SuspensionDecoration setTitleFontSize(int size) { paint.setTextSize(size); return this; }

    public SuspensionDecoration setmTitleHeight(int height) { titleHeight = height; return this; }

    private boolean startsGroup(int pos) {
        if (mDatas == null || pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension()) return false;
        String tag = mDatas.get(pos).getSuspensionTag();
        return pos == 0 || tag != null && !tag.equals(mDatas.get(pos - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (!startsGroup(pos)) continue;
            paint.setColor(colorTitleBg);
            c.drawRect(parent.getPaddingLeft(), child.getTop() - titleHeight, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            paint.setColor(colorTitleFont);
            c.drawText(mDatas.get(pos).getSuspensionTag(), child.getPaddingLeft() + 30, child.getTop() - titleHeight / 3f, paint);
        }
    }
}
