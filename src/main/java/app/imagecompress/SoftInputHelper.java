/*
 * Moves an activity's content view up when the soft keyboard opens, so the focused text field
 * stays above it, and animates it back down when the keyboard closes. register hooks a
 * global-layout listener on the content FrameLayout; on each layout pass it re-measures the
 * keyboard height and, on a change, calls every listener in the static map. observeSoftInput
 * supplies the listener that does the moving. All state is static, so only the latest
 * registration's layout listener is tracked.
 */
package app.imagecompress;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cytalor.base.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Soft Input View Helper
 */
public class SoftInputHelper {
    /**
     * Holds only the listener from the most recent register call; unregister removes that one.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Compared with each new measure so listeners fire only when the height actually changes.
     */
    public static int previousHeight;// last reported keyboard height
    /**
     * Gap measured while the keyboard is closed, subtracted from later measures: with 120 stored,
     * an open gap of 920 reports 800.
     */
    public static int navigationOffset = 0;

    public interface OnSoftInputChangedListener {
        void onHeightChanged(int height);
    }

    /**
     * 100 dp converted to pixels with the application context, once, at class load.
     */
    public static final int maxTranslation = AutoSizeUtils.dp2px(BaseApplication.getSApp(), 100.0F);

    /**
     * Keyed by content FrameLayout, so registering the same content again replaces its listener.
     */
    public static HashMap<View, OnSoftInputChangedListener> listeners = new HashMap<>();

    public static HashMap getListeners() {
        return listeners;
    }

    public static int getKeyboardHeight(Activity activity) {
        return computeKeyboardHeight(activity);
    }

    public static int computeKeyboardHeight(Activity activity) {

        View decorView = activity.getWindow().getDecorView();

        // Without a decor view the last reported height is returned unchanged.
        if (decorView == null) return previousHeight;

        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);

        int keyboardHeight = Math.abs(decorView.getBottom() - outRect.bottom);

        // A gap no larger than the navigation bar counts as keyboard closed; it is stored in
        // navigationOffset and 0 is reported.
        if (keyboardHeight <= getNavigationBarHeight()) {
            navigationOffset = keyboardHeight;
            return 0;
        }

        return (keyboardHeight - navigationOffset);
    }

    public static int getNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        // Returns 0 when the system has no such dimension resource.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId != 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Returns early when the activity has no content view.
     */
    public static void unregister(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);

        if (content == null) return;
        content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        listeners.remove(content);
    }

    public static void observeSoftInput(final Activity activity) {
        final FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);

        OnSoftInputChangedListener listener = new OnSoftInputChangedListener() {
            @Override
            public void onHeightChanged(int height) {
                Log.d("onSoftInputChanged", "height =" + height);
                if (height == 0){
                    //键盘收起的时候需要动画返回
                    layout.animate()
                            .translationY(0)
                            .setInterpolator(new OvershootInterpolator(0.0f))
                            .setDuration(200)
                            .start();
                }else {
                    // Any nonzero height shifts the content; see adjustLayoutForInput.
                    adjustLayoutForInput(height, activity);
                }
            }
        };
        register(activity, listener);
    }

    public static void register(final Activity activity, OnSoftInputChangedListener listener) {

        // The flag is cleared only when set, before the first height reading below.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);

        // Seeds the baseline so the first layout pass notifies only on a real change.
        previousHeight = computeKeyboardHeight(activity);
        listeners.put(content, listener);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newKeyboardHeight = getKeyboardHeight(activity);

                if (previousHeight != newKeyboardHeight) {
                    for (OnSoftInputChangedListener inputChangedListener : (Collection<OnSoftInputChangedListener>) getListeners().values()) {
                        inputChangedListener.onHeightChanged(newKeyboardHeight);
                    }
                    // Updated after notifying, so listeners see the new height while
                    // previousHeight still holds the old one.
                    previousHeight = newKeyboardHeight;
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Adjust layout for Soft input method
     *
     * @param keyboardHeight -> height
     * @param activity       activity current
     */
    public static void adjustLayoutForInput(int keyboardHeight, Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        ArrayList<EditText> editTextList = new ArrayList<EditText>();
        // Collects visible EditTexts depth-first; the first focused one in that order is the
        // target.
        collectEditTexts(editTextList, content);

        EditText editTemp = null;
        for (EditText edit : editTextList) {
            if (edit.isFocused()) {
                editTemp = edit;
                break;
            }
        }

        int screenHeight = getScreenHeight(activity);

        int viewTop = 0;
        int viewBottom = 0;

        if (editTemp != null) {
            int[] location = new int[2];
            editTemp.getLocationOnScreen(location);
            viewTop = location[1];
            viewBottom = viewTop + editTemp.getMeasuredHeight();
        }

        // Example: screen 2000, maxTranslation 300, field top 1500 and height 100, keyboard 800
        // gives 1600 + 800 + 300 - 2000 = 700.
        int offset = viewBottom + keyboardHeight + maxTranslation - screenHeight;

        // cap the translation at maxTranslation
        if (offset >= 0 && offset >= maxTranslation) {
            // Offsets at or above the cap become the cap, or 0 when no field is focused; 700
            // becomes 300.
            if (editTemp != null && maxTranslation > 0) {
                offset = maxTranslation;
            } else {
                offset = 0;
            }
        }

        // Limits the shift so the field's top ends no closer to the screen top than the navigation
        // bar height: min(1500 - 120, 300) = 300.
        offset = Math.min(viewTop - getNavigationBarHeight(), offset);

        // A negative offset, such as a field already high on screen or no focused field, leaves
        // the layout where it is.
        if (offset < 0) return;

        // Sets an absolute translation, so repeated calls replace rather than add up.
        content.animate()
                .translationY(-offset)
                .setDuration(200)
                .setInterpolator(new OvershootInterpolator(0.0f))
                .start();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Pixel height of the default display, used as the bottom reference for the offset.
        return wm.getDefaultDisplay().getHeight();
    }

    public static void collectEditTexts(ArrayList<EditText> editTextList, ViewGroup owner) {

        // Descends into every ViewGroup regardless of its visibility; only the EditTexts
        // themselves are checked for VISIBLE.
        for (int i = 0; i < owner.getChildCount(); i++) {
            View child = owner.getChildAt(i);
            if (child instanceof EditText && child.getVisibility() == View.VISIBLE) {
                editTextList.add((EditText) child);
            } else if (child instanceof ViewGroup) {
                collectEditTexts(editTextList, (ViewGroup) child);
            }
        }
    }
}
