// Stand-in for the face SDK's camera overlay (app.ui.widget.FaceLiveView): the face box drawn over
// the preview, its frame and tip colours and the tip text. No camera preview here: preview and
// screen coordinates are the same.
package app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

public class FaceLiveView extends TextView {
    private final RectF faceBgRect = new RectF();
    private RectF faceRect;
    private int frameColor;

    public FaceLiveView(Context context) {
        super(context);
    }

    /** The on-screen box the face must stay in. */
    public RectF getFaceBgRect() {
        return faceBgRect;
    }

    public void setFaceBgRect(RectF box) {
        faceBgRect.set(box);
    }

    public RectF toScreenRect(Rect previewRect) {
        return new RectF(previewRect);
    }

    /**
     * Only stores the box and asks for a redraw; this stub has no onDraw, so no face box appears,
     * unlike the SDK view, which draws it over the preview.
     */
    public void drawFaceRect(RectF rect) {
        faceRect = rect;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setTipTextColor(int color) {
        setTextColor(color);
    }

    public void setTipText(int resId) {
        setText(resId);
    }

    public void showAngleInfo(String info) {
    }

    public void showFaceRatioInfo(String info) {
    }
}
