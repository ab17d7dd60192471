/*
 * A KeyboardView inflated through the two-argument constructor, which also stores the context;
 * setContext replaces it later.
 */
package com.cytalor.common.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/** The in-page number keyboard (ID and card numbers); {@link keyboard.KeyboardHelper} drives it. */
public class MyKeyboardView extends KeyboardView {
    private Context context;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
