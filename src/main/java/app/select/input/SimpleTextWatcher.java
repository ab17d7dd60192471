/*
 * Lets a listener react to text changes through afterTextChanged alone: the widget calls all three
 * methods around each edit, and the empty bodies here absorb the ones that are not overridden.
 */
package app.select.input;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose three methods do nothing: subclasses override only what they need.
 * (Java, so subclasses may declare the text parameters nullable or not.)
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
