/*
 * Binds an on-screen keyboard view to one EditText. The constructor loads the key layout, attaches
 * keyActionListener and builds the slide animations; each key press then edits the text at the
 * cursor, and the done key hides the keyboard and calls OnDoneListener. show and hide toggle
 * visibility and play the matching slide.
 */
package keyboard;

import app.resource.drawable3.XmlRes;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.cytalor.common.keyboard.MyKeyboardView;

/**
 * Soft-keyboard-view helper
 */
public class KeyboardHelper {
    public EditText editText;
    public MyKeyboardView keyboardView;
    /**
     * Optional; set directly by callers and skipped when null.
     */
    public OnDoneListener listener;
    public Keyboard keyboard;

    public KeyboardHelper(Context context, MyKeyboardView keyboardView, EditText editText) {
        this.editText = editText;
        this.keyboard = new Keyboard(context, XmlRes.keyboards);
        this.keyboardView = keyboardView;
        this.keyboardView.setContext(context);
        this.keyboardView.setKeyboard(keyboard);
        this.keyboardView.setPreviewEnabled(false);
        // The field initializer for keyActionListener runs before this constructor body, so the
        // listener is already non-null here.
        this.keyboardView.setOnKeyboardActionListener(keyActionListener);
        // Slides the view from one full own height below up to its resting place.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F,Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        showAnimation.setDuration(200);
        // The reverse slide, from resting place to one own height below.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F,Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F);
        hideAnimation.setDuration(200);
    }

    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] arg1) {
            Editable editable = editText.getText();
            // All edits are made relative to the selection start.
            int start = editText.getSelectionStart();

            switch (primaryCode) {
                case -5: {
                    // Deletes the character before the cursor; does nothing on empty text or with
                    // the cursor at 0.
                    if (editable != null && editable.length() > 0) {
                        if (start > 0 ) {
                            editable.delete(start - 1, start);
                        }
                    }
                    break;
                }
                case Keyboard.KEYCODE_DONE: {
                    // Hides first, then notifies the listener.
                    hide();
                    if (listener != null) {
                        listener.onDone();
                    }
                    break;
                }
                // clear the whole text
                case 9995: {
                    editText.setText("");
                    break;
                }
                // move the cursor one position left
                case 9994: {
                    if (start > 0) {
                        // Moves left only while the cursor is past the start.
                        editText.setSelection(start - 1);
                    }
                    break;
                }
                // move the cursor one position right
                case 9996: {
                    // Moves right only while the cursor is before the end of the text.
                    if (start < editText.length()) {
                        editText.setSelection(start + 1);
                    }
                    break;
                }
                default: {
                    // The key code is cast to a single char and inserted at the cursor.
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
        }
        // The remaining callbacks are required by the interface and do nothing here.
        @Override
        public void onText(CharSequence arg0) {
        }
        @Override
        public void onPress(int primaryCode) {
        }
        @Override
        public void onRelease(int arg0) {
        }
        @Override
        public void swipeDown() {
        }
        @Override
        public void swipeLeft() {
        }
        @Override
        public void swipeRight() {
        }
        @Override
        public void swipeUp() {
        }
    };


    public final TranslateAnimation showAnimation;
    public final TranslateAnimation hideAnimation;
    /**
     * Show keyboard
     */
    public void show() {
        // Does nothing when already visible, so the show slide does not restart.
        if (keyboardView.getVisibility() != View.VISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.startAnimation(showAnimation);
        }
    }
    /**
     * Hide keyboard
     */
    public void hide() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // Visibility is set to GONE before the hide slide starts, and the field loses focus.
            keyboardView.setVisibility(View.GONE);
            keyboardView.startAnimation(hideAnimation);
            editText.clearFocus();
        }
    }

    /**
     * Get input method state
     * @return -> true|false
     */
    public boolean isShowing() {
        // Showing means only that the keyboard view is VISIBLE.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public interface OnDoneListener {
        void onDone();
    }

}
