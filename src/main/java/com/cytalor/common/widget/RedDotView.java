/*
 * Shows a badge that is either a bare dot or a text number. Every constructor ends in initView,
 * which inflates one layout and keeps its two child views; showDot and setRedDotNumber then toggle
 * their visibility so only one of the two shows at a time.
 */
package com.cytalor.common.widget;

import com.cytalor.zyb.R;
import app.resource.drawable3.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

public class RedDotView extends FrameLayout {

    @LayoutRes
    public static final int layoutId
            = R.layout.common_view_red_dot;

    public TextView numberText;
    public ImageView dotImage;

    public RedDotView(Context context) {
        this(context, null);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // applied, and addView then gives it the frame's default ones.
        final View root = inflater.inflate(layoutId, null);
        numberText = (TextView) root.findViewById(ViewIds.tv_red_dot_number);
        dotImage = (ImageView) root.findViewById(ViewIds.tv_red_dot);
        addView(root);
    }

    public void showDot() {
        numberText.setVisibility(GONE);
        dotImage.setVisibility(VISIBLE);
    }

    /**
     * There is no range check, so 120 is shown as the text 120.
     */
    public void setRedDotNumber(int num) {
        setRedDotNumber(String.valueOf(num));
    }

    public void setRedDotNumber(String num) {
        numberText.setText(num);
        numberText.setVisibility(VISIBLE);
        dotImage.setVisibility(GONE);
    }
}
