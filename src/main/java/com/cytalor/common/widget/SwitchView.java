/*
 * Draws an animated on/off toggle directly on a canvas. onSizeChanged turns the view size and
 * padding into track and thumb geometry kept in fields, which onDraw and buildThumbPath read on
 * each frame. A tap in a resting state moves to a pressed state and calls the state listener,
 * whose default calls animateTo to settle in the opposite resting state. setState keeps the
 * previous state so computeThumbTranslateX can pick the thumb's motion from the difference. Taps
 * and animateTo set two progress values to 1, and onDraw lowers each by 0.1 per frame,
 * invalidating until both are 0; only the opened flag is saved and restored.
 */
package com.cytalor.common.widget;

import com.cytalor.zyb.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SwitchView extends View {
    /**
     * With factor 2 this maps t to t to the fourth power. Because the progress values run down
     * from 1 to 0, each motion starts fast and slows near its end.
     */
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);

    /**
     * Shared by every drawing step; onDraw resets it at the end, so each step sets style, color
     * and shader again.
     */
    public final Paint paint = new Paint();
    public final Path trackPath = new Path();
    /**
     * Rebuilt on every frame by buildThumbPath, while trackPath is built only in onSizeChanged.
     */
    public final Path thumbPath = new Path();
    /**
     * Its top and bottom are set once in onSizeChanged, and buildThumbPath changes only left and
     * right, so those vertical bounds must stay untouched between calls.
     */
    public final RectF rectF = new RectF();

    public int primaryColor;
    public int primaryColorDark;
    public boolean hasShadow;
    /**
     * Last resting side; setState changes it only on reaching STATE_OPENED or STATE_CLOSED, so it
     * keeps its value through the pressed states.
     */
    public boolean isOpened;
    public int state;
    /**
     * Previous value of state, written by setState and onTouchEvent; state minus lastState selects
     * the thumb motion in computeThumbTranslateX.
     */
    public int lastState;

    public int viewWidth;
    public int viewHeight;
    /**
     * False when padding leaves no room, and then onDraw draws nothing.
     */
    public boolean isLayoutValid = false;
    /**
     * Track color animation: set to 1 at the start and lowered by 0.1 per drawn frame down to 0,
     * so a change runs for about ten frames.
     */
    public float animationProgress;
    /**
     * Thumb slide and stretch animation, run down the same way as animationProgress.
     */
    public float thumbProgress;

    public int trackRight;
    public int trackLeft;
    public int trackTop;
    public int trackBottom;
    /**
     * Gap between the track edge and the capsule band, 9% of the track height; it is also how far
     * the thumb shadow is drawn below the thumb.
     */
    public float thumbTranslateY;

    public float centerX;
    public float centerY;
    public float leftArcX;
    public float arcTopY;
    public float arcBottomY;
    public float trackRightX;

    public float leftX;
    public float rightX;
    public float topY;
    public float bottomY;

    public float radius;
    public float strokeWidth;
    public float shadowOffset;

    /**
     * Thumb left edges: rightPos is the opened position and closedPos the closed one. leftPos and
     * pressedPos lie one shadowOffset inward from them and are used while the thumb is stretched.
     */
    public float rightPos;
    public float pressedPos;
    public float leftPos;
    public float closedPos;

    public float thumbWidth;
    public float thumbSize;
    /**
     * Scale of the white inner track when fully closed, leaving a border of strokeWidth around it.
     */
    public float shadowScale;

    public RadialGradient shadowGradient;

    public OnClickListener clickListener;
    /**
     * Completes each tap by animating to the requested side; replacing it through
     * setOnStateChangedListener removes that step.
     */
    public OnStateChangedListener stateChangedListener = new OnStateChangedListener() {
        @Override
        public void onOpened(SwitchView switchView) {
            animateTo(true);
        }

        @Override
        public void onClosed(SwitchView switchView) {
            animateTo(false);
        }
    };

    public boolean isOpened() {
        return isOpened;
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    /**
     * Reads colors, shadow and initial side from attributes, and starts with lastState equal to
     * state so the first draw shows the thumb at rest.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common_SwitchView);
        primaryColor = a.getColor(R.styleable.common_SwitchView_common_primaryColor, 0xFF4BD763);
        primaryColorDark = a.getColor(R.styleable.common_SwitchView_common_primaryColorDark, 0xFF3AC652);
        hasShadow = a.getBoolean(R.styleable.common_SwitchView_common_hasShadow, true);
        isOpened = a.getBoolean(R.styleable.common_SwitchView_common_isOpened, false);
        state = isOpened ? STATE_OPENED : STATE_CLOSED;
        lastState = state;
        a.recycle();

        // Theme colors replace the defaults only when both attributes resolved to exactly the
        // built-in values, which also happens if a layout sets those same values explicitly. A
        // theme value of 0 is ignored.
        if (primaryColor == 0xFF4BD763 && primaryColorDark == 0xFF3AC652) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final TypedValue primary = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
                    if (primary.data != 0) primaryColor = primary.data;

                    final TypedValue primaryDark = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, primaryDark, true);
                    if (primaryDark.data != 0) primaryColorDark = primaryDark.data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each frame paints the track in the primary color or grey, lowers both progress values, and
     * draws a white copy of the track scaled about a moving pivot. It then draws the optional
     * shadow and the outlined thumb, and invalidates again while any progress remains.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isLayoutValid) return;
        // Set on every frame because paint.reset at the end clears anti-aliasing.
        paint.setAntiAlias(true);
        int state = this.state;
        boolean opened = state == STATE_OPENED_PRESSED || state == STATE_OPENED;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? primaryColor : 0xFFE3E3E3);
        canvas.drawPath(trackPath, paint);

        // Lowered before use, so the first frame after a change already uses 0.9, which the
        // interpolator turns into about 0.66.
        animationProgress = animationProgress - 0.1f > 0 ? animationProgress - 0.1f : 0;
        thumbProgress = thumbProgress - 0.1f > 0 ? thumbProgress - 0.1f : 0;

        float progress = interpolator.getInterpolation(animationProgress);
        float ttProgress = interpolator.getInterpolation(thumbProgress);
        // When opened, the white cover shrinks toward 0 to reveal the colored track; when closed,
        // it grows back to shadowScale. The pivot moves toward the right end while opening and
        // back to the center while closing.
        float scale = shadowScale * (opened ? progress : 1 - progress);
        float distance = (trackRightX - centerX - radius) * (opened ? 1 - progress : progress);

        canvas.save();
        canvas.scale(scale, scale, centerX + distance, centerY);
        paint.setColor(Color.WHITE);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        canvas.save();
        float dx = computeThumbTranslateX(ttProgress);
        float dy = thumbTranslateY;
        canvas.translate(dx, dy);
        // In pressed states the stretch grows as ttProgress runs down, so the thumb stays
        // elongated while pressed; otherwise it shrinks back to a circle.
        float pathProgress = (state == STATE_CLOSED_PRESSED || state == STATE_OPENED_PRESSED) ? 1 - ttProgress : ttProgress;
        buildThumbPath(pathProgress);
        if (hasShadow) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF333333);
            paint.setShader(shadowGradient);
            canvas.drawPath(thumbPath, paint);
            paint.setShader(null);
        }

        // Undoes the vertical offset so the white thumb is drawn above its shadow, which stays dy
        // lower, and then shrinks it slightly by 0.98.
        canvas.translate(0, -dy);
        canvas.scale(0.98F, 0.98F, thumbSize / 2, thumbSize / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(thumbPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * 0.5f);
        paint.setColor(opened ? primaryColorDark : 0xFFBFBFBF);

        canvas.drawPath(thumbPath, paint);
        canvas.restore();
        paint.reset();
        // Keeps the frame loop running until both animations reach 0.
        if (animationProgress > 0 || thumbProgress > 0) invalidate();
    }

    /** Horizontal thumb offset from the closed position, depending on the last state transition. */
    public final float computeThumbTranslateX(float progress) {
        // Positions are absolute left edges; subtracting closedPos gives the offset, because the
        // thumb path is built at the closed position. For example, with closedPos 26 and rightPos
        // 92, a closed-to-opened jump at progress 0.25 gives 92 - 66 * 0.25 = 75.5, returned as
        // 49.5.
        float destination = 0;
        // The state constants are ordered closed, closed-pressed, opened-pressed, opened (1 to 4),
        // so the sign and size of the difference identify the transition.
        int distance = state - lastState;
        switch (distance) {
            case 3:
                // Progress runs from 1 to 0, so this slides from closedPos to rightPos.
                destination = rightPos - (rightPos - closedPos) * progress;
                break;
            case 2:
                if (state == STATE_OPENED)
                    destination = rightPos - (rightPos - closedPos) * progress;
                else if (state == STATE_OPENED)
                    destination = leftPos - (leftPos - closedPos) * progress;
                break;
            case 1:
                if (state == STATE_CLOSED_PRESSED)
                    destination = closedPos;
                else if (state == STATE_OPENED) {
                    // From the stretched opened-pressed thumb back to rest: this moves from
                    // leftPos to rightPos.
                    destination = rightPos - (rightPos - leftPos) * progress;
                }
                break;
            case -1:
                if (state == STATE_OPENED_PRESSED) {
                    // A press while opened moves the thumb from rightPos to leftPos while its
                    // right side stretches by the same shadowOffset, so its right edge stays put.
                    destination = leftPos + (rightPos - leftPos) * progress;
                } else if (state == STATE_CLOSED) {
                    destination = closedPos;
                }
                break;
            // From opened-pressed to closed: the thumb moves from leftPos back to closedPos.
            case -2:
                if (state == STATE_CLOSED)
                    destination = closedPos + (leftPos - closedPos) * progress;
                else if (state == STATE_CLOSED_PRESSED)
                    destination = pressedPos + (rightPos - pressedPos) * progress;
                break;
            case -3:
                destination = closedPos + (rightPos - closedPos) * progress;
                break;
            // With equal states, the thumb rests at its side.
            default:
                if (state == STATE_CLOSED)
                    destination = closedPos;
                else if (state == STATE_OPENED)
                    destination = rightPos;
                break;
        }
        return destination - closedPos;
    }

    /**
     * Without an exact width, the switch asks for 56dp plus horizontal padding (for example 112 px
     * at density 2). Height follows as 68% of the width plus vertical padding, and AT_MOST caps
     * each at the offered size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            int density = (int) (getResources().getDisplayMetrics().density * 56 + 0.5f);
            int minWidth = density + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(minWidth, width);
            } else width = minWidth;
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int minHeight = (int) (width * 0.68f) + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(minHeight, height);
            } else height = minHeight;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Expects the Parcelable produced by onSaveInstanceState, since any other type fails the cast.
     * It jumps straight to the saved side without animation and leaves lastState as it was.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        isOpened = SavedState.getOpened(savedState);
        this.state = isOpened ? STATE_OPENED : STATE_CLOSED;
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        SavedState.setOpened(ss, isOpened);
        return ss;
    }

    /**
     * Fits a track whose height is 0.68 times its width inside the padded area and centers it. For
     * example, a 200 by 100 view without padding is too wide, so trackLeft is (int)(200 - 147.06)
     * / 2 = 26 and trackRight is 174.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
        isLayoutValid = viewWidth > getPaddingLeft() + getPaddingRight() && viewHeight > getPaddingTop() + getPaddingBottom();
        if (isLayoutValid) {
            int trackWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            int trackHeight = viewHeight - getPaddingTop() - getPaddingBottom();
            if (trackWidth * 0.68f < trackHeight) {
                trackLeft = getPaddingLeft();
                trackRight = viewWidth - getPaddingRight();
                trackTop = getPaddingTop() + (int) (trackHeight - (trackWidth * 0.68f)) / 2;
                trackBottom = getHeight() - getPaddingBottom() - (int) (trackHeight - (trackWidth * 0.68f)) / 2;
            } else {
                trackLeft = getPaddingLeft() + (int) (trackWidth - (trackHeight / 0.68f)) / 2;
                trackRight = getWidth() - getPaddingRight() - (int) (trackWidth - (trackHeight / 0.68f)) / 2;
                trackTop = getPaddingTop();
                trackBottom = getHeight() - getPaddingBottom();
            }

            // For a 100 px high track this gives an inset of 9, a capsule band from 9 to 91,
            // thumbSize 82, radius 38.95, shadowOffset 7.79, strokeWidth 4.1 and shadowScale 0.95.
            thumbTranslateY = (int) (0.09f * (trackBottom - trackTop));
            leftArcX = trackLeft;
            arcTopY = thumbTranslateY + trackTop;
            trackRightX = trackRight;
            arcBottomY = trackBottom - thumbTranslateY;
            thumbWidth = arcBottomY - arcTopY;
            centerX = (trackRightX + leftArcX) / 2;
            centerY = (arcBottomY + arcTopY) / 2;

            leftX = leftArcX;
            topY = arcTopY;
            bottomY = arcBottomY;
            thumbSize = arcBottomY - arcTopY;
            rightX = leftArcX + thumbSize;
            radius = (thumbSize / 2) * 0.95f;
            shadowOffset = radius * 0.2f;
            strokeWidth = (thumbSize / 2 - radius) * 2;

            rightPos = trackRightX - thumbSize;
            leftPos = rightPos - shadowOffset;
            closedPos = leftX;
            pressedPos = closedPos + shadowOffset;

            shadowScale = 1 - strokeWidth / thumbWidth;
            trackPath.reset();
            RectF rectF = new RectF();
            rectF.top = arcTopY;
            rectF.bottom = arcBottomY;
            rectF.left = leftArcX;
            rectF.right = rectF.left + thumbWidth;
            // A left half circle, then a right half circle, each of diameter thumbWidth; close
            // joins them into a capsule.
            trackPath.arcTo(rectF, 90, 180);
            rectF.left = trackRightX - thumbWidth;
            rectF.right = trackRightX;
            trackPath.arcTo(rectF, 270, 180);
            trackPath.close();

            // These top and bottom values are the only vertical bounds buildThumbPath uses.
            rectF = this.rectF;
            rectF.left = leftX;
            rectF.right = rightX;
            rectF.top = topY + strokeWidth / 2;
            rectF.bottom = bottomY - strokeWidth / 2;

            // Centered on the thumb at rest; the translation in onDraw moves it along with the
            // thumb.
            shadowGradient = new RadialGradient((rectF.right + rectF.left) / 2, (bottomY + topY) / 2, radius,
                    0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
        }
    }

    /**
     * Acts only in a resting state and once at least one progress value has reached 0, so taps are
     * ignored while both animations run. DOWN is consumed so that UP arrives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if ((state == STATE_OPENED || state == STATE_CLOSED) && animationProgress * thumbProgress == 0) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    lastState = state;
                    thumbProgress = 1f;
                    // setState records the resting state as lastState. With the default listener,
                    // animateTo then moves on to the opposite side, giving a difference of 2 or
                    // -2.
                    if (state == STATE_CLOSED) {
                        setState(STATE_CLOSED_PRESSED);
                        stateChangedListener.onOpened(this);
                    } else if (state == STATE_OPENED) {
                        setState(STATE_OPENED_PRESSED);
                        stateChangedListener.onClosed(this);
                    }

                    if (clickListener != null)
                        clickListener.onClick(this);
                    break;
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    /**
     * A replacement must itself move the switch out of the pressed state, for example with
     * animateTo. Otherwise taps stay blocked, because onTouchEvent acts only in resting states.
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) throw new IllegalArgumentException("empty listener");
        stateChangedListener = listener;
    }

    /**
     * Changes side at once with no animation; a call for the current side does nothing.
     */
    public void setOpened(boolean isOpened) {
        int state = isOpened ? STATE_OPENED : STATE_CLOSED;
        if (state == this.state) return;
        setState(state);
    }

    public void setShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        invalidate();
    }

    /**
     * The track color animates only when crossing from one side to the other, so leaving a pressed
     * state on the same side just restarts the thumb animation.
     */
    public void animateTo(boolean isOpen){
        int state = isOpen?STATE_OPENED:STATE_CLOSED;
        if (state==this.state) return;
        if (state==STATE_OPENED&&(this.state==STATE_CLOSED||this.state==STATE_CLOSED_PRESSED)){
            animationProgress = 1;
        } else if (state==STATE_CLOSED&&(this.state==STATE_OPENED||this.state==STATE_OPENED_PRESSED)){
            animationProgress = 1;
        }
        thumbProgress = 1;
        setState(state);
    }

    /**
     * postInvalidate queues the redraw instead of drawing now; the next frame picks up the new
     * state.
     */
    public final void setState(int state) {
        if (!isOpened && state == STATE_OPENED) isOpened = true;
        else if (isOpened && state == STATE_CLOSED) isOpened = false;
        lastState = this.state;
        this.state = state;
        postInvalidate();
    }

    /**
     * The left half circle stays fixed while the right one shifts by progress times shadowOffset,
     * so at progress 1 the thumb is 7.79 px wider in the 100 px example.
     */
    public final void buildThumbPath(float progress) {
        thumbPath.reset();
        RectF rectF = this.rectF;
        rectF.left = leftX + strokeWidth / 2;
        rectF.right = rightX - strokeWidth / 2;
        thumbPath.arcTo(rectF, 90, 180);
        rectF.left = leftX + progress * shadowOffset + strokeWidth / 2;
        rectF.right = rightX + progress * shadowOffset - strokeWidth / 2;
        thumbPath.arcTo(rectF, 270, 180);
        thumbPath.close();
    }

    /**
     * onDraw treats 3 and 4 as the opened side for colors.
     */
    private static final int STATE_OPENED = 4;
    private static final int STATE_CLOSED = 1;
    private static final int STATE_CLOSED_PRESSED = 2;
    private static final int STATE_OPENED_PRESSED = 3;

    /**
     * Carries only the opened flag, written as 1 or 0 and read back as opened when it is 1.
     */
    @SuppressLint("ParcelCreator")
    public static final class SavedState extends BaseSavedState {
        public boolean opened;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        private SavedState(Parcel in) {
            super(in);
            opened = in.readInt() == 1;
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public static boolean getOpened(SavedState savedState){
            return savedState.opened;
        }

        public static boolean setOpened(SavedState savedState, boolean isOpened){
            return savedState.opened = isOpened;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened?1:0);
        }
    }

    /**
     * Called on a tap with the side the user asked for, while the switch is still in the pressed
     * state.
     */
    public interface OnStateChangedListener {

        void onOpened(SwitchView switchView);

        void onClosed(SwitchView switchView);
    }
}
