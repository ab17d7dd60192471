package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the X5 SDK's document reader view (a renderer that needs the X5 core): there is no X5
 * core here, so preOpen accepts no file type and the view stays empty.
 */
public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /**
     * The callback is dropped: this stub never calls it, unlike the X5 reader.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** Whether the reader can open files of this type: without the X5 core, none. */
    public boolean preOpen(String fileType, boolean isTemp) {
        return false;
    }

    public void openFile(Bundle params) {
    }

    public void onStop() {
    }
}
