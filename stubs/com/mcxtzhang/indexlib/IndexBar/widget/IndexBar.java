/*
 * Unlike the library, which sets each item's letter from the pinyin of its getTarget text and
 * sorts the list, this stub only reads the letters the items already carry and keeps their order,
 * so an item without a tag gets no letter.
 */
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IndexBar library's IndexBar (not served): the index letters of the given
 * items down the side; touching a letter scrolls the list to its first item.
 */
public class IndexBar extends View {
    private final List<String> indexes = new ArrayList<>();
    private List<? extends BaseIndexBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private boolean needRealIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) { this(context, null); }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(30);
        paint.setColor(0xFF666666);
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) { this.needRealIndex = needRealIndex; return this; }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) { mLayoutManager = layoutManager; return this; }

    /** With the real index, only the letters the items carry are listed, else A-Z and #. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexBean> datas) {
        mSourceDatas = datas;
        indexes.clear();
        if (!needRealIndex) for (char c = 'A'; c <= 'Z'; c++) indexes.add(String.valueOf(c));
        for (BaseIndexBean bean : datas) {
            if (bean.getBaseIndexTag() != null && !indexes.contains(bean.getBaseIndexTag())) indexes.add(bean.getBaseIndexTag());
        }
        if (!needRealIndex && !indexes.contains("#")) indexes.add("#");
        invalidate();
        return this;
    }

    public List<String> getIndexes() { return indexes; }

    /** Scrolls to the first item of the letter; -1 when no item carries it. */
    public int scrollToIndex(String tag) {
        if (mSourceDatas == null) return -1;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                if (mLayoutManager != null) mLayoutManager.scrollToPositionWithOffset(i, 0);
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty() || getHeight() == 0) return false;
        int i = (int) (event.getY() / ((float) getHeight() / indexes.size()));
        scrollToIndex(indexes.get(Math.max(0, Math.min(indexes.size() - 1, i))));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) return;
        float h = (float) getHeight() / indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            canvas.drawText(indexes.get(i), (getWidth() - paint.measureText(indexes.get(i))) / 2, h * i + h * 0.7f, paint);
        }
    }
}
