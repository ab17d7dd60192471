/*
 * Wraps one root view for repeated lookups; every setter finds its view through findView, which
 * searches below the root on each call.
 */
package app.shared.view;

import android.view.View;
import android.widget.TextView;

/**
 * Finds views under one root by id and sets their text, colour, background and visibility.
 */
public class ViewHelper {
    private final View root;

    public ViewHelper(View root) {
        this.root = root;
    }

    /**
     * The return type follows the caller's variable, unchecked. A missing id gives null, and the
     * setters then throw NullPointerException; a view of the wrong kind throws ClassCastException.
     */
    public <T extends View> T findView(int id) {
        return root.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
    }

    public void setBackground(int id, int drawableRes) {
        findView(id).setBackgroundResource(drawableRes);
    }

    /** visible → VISIBLE, else GONE. */
    public void setVisible(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
